/*
 * A REST client for a remote user management service, built on the Apache Wink client inherited
 * through AbstractRestClientService. The constructor derives every endpoint URL from one base URL,
 * and each service method builds a request on one of those URLs, sends XML or form data, and maps
 * the HTTP status. OK yields a parsed entity, 404 usually becomes BSFNotFoundException, and any
 * other status is passed to the inherited handleError, after which most methods return null if
 * handleError returns. Several group lookup methods are not implemented and throw
 * NoSuchMethodError. The URL fields are the only instance state and are fixed at construction.
 */
package com.hp.sw.bto.security.aum.client;

import com.hp.sw.bto.security.BSFLocalizedException;
import com.hp.sw.bto.security.BSFNotFoundException;
import com.hp.sw.bto.security.BSFPolicyException;
import com.hp.sw.bto.security.authz.domain.AuthzPermission;
import com.hp.sw.bto.security.authz.domain.AuthzSegValueAll;
import com.hp.sw.bto.security.authz.domain.AuthzSegmentValue;
import com.hp.sw.bto.security.authz.internal.AuthzIdentifierAppPermissionWithSegmentsValuesImpl;
import com.hp.sw.bto.security.authz.internal.PermissionsSearchResults;
import com.hp.sw.bto.security.context.builders.GroupBuilder;
import com.hp.sw.bto.security.domain.BSFEntitiesTree;
import com.hp.sw.bto.security.domain.BSFGroup;
import com.hp.sw.bto.security.domain.BSFPrincipal;
import com.hp.sw.bto.security.internal.JaxbQuery;
import com.hp.sw.bto.security.internal.PrincipleImpl;
import com.hp.sw.bto.security.internal.SearchResults;
import com.hp.sw.bto.security.internal.SortCriteria;
import com.hp.sw.bto.security.uum.AttributeUUMFilterArray;
import com.hp.sw.bto.security.uum.AttributeValueUUMFilter;
import com.hp.sw.bto.security.uum.UUMFilter;
import com.hp.sw.bto.security.uum.UUMHint;
import com.hp.sw.bto.security.uum.UUMSortCriteria;
import com.hp.sw.bto.security.uum.UUMSortedChunkSearchResults;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.handlers.ClientHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements UserManagementClientServices over HTTP, so every call needs the remote service to be
 * reachable; this class keeps no local cache of users or groups.
 */
public class UserManagementService extends AbstractRestClientService implements UserManagementClientServices{

	private static final Logger logger = LoggerFactory
			.getLogger(UserManagementService.class);


	/**
	 * Endpoint prefixes set once in the constructor. Prefixes ending in a slash get an id or name
	 * appended directly by string concatenation or as a path segment.
	 */
	private String authzUrl;
	private String usersUrl;
	private String groupsUrl;
	private String groupsFindUrl;
	private String groupsTreeUrl;
	private String ldapCachedGroupsTreeUrl;
	private String groupsTreeOneLevelUrl;

	private String usersUidUrl;

	private String usersFindUrl;

    /**
     * Package-private, so instances are created from within this package. The handlers go to the
     * superclass, which supplies getRestClient(). For a base URL B, usersUrl is "B/users/",
     * authzUrl is "B/users/authz/permissions/" and groupsTreeOneLevelUrl is
     * "B/groups/tree/onelevel/".
     */
    UserManagementService(String baseUrl, ClientHandler ...handlers){
    	super(handlers);
        this.usersUrl = baseUrl+"/users/";
        this.groupsUrl = baseUrl+"/groups/";
        // Assignment order matters: authzUrl, usersUidUrl and usersFindUrl read usersUrl, and
        // groupsTreeOneLevelUrl reads groupsTreeUrl, so those base fields must be set first or the
        // derived URLs would start with "null".
        this.authzUrl = usersUrl + "authz/permissions/";
        this.usersUidUrl = usersUrl + "uid/";
        this.usersFindUrl = usersUrl + "find";
        this.groupsFindUrl = groupsUrl + "find";
        this.groupsTreeUrl = groupsUrl + "tree/";
        this.ldapCachedGroupsTreeUrl = groupsUrl + "printCachedTree/";
        this.groupsTreeOneLevelUrl = groupsTreeUrl + "onelevel/";

    }


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#getPermissionsWithSegmentValues(java.lang.String, java.util.Set, java.util.Set)
	 */
	public Map<String, Map<String, Map<String, Set<String>>>> getPermissionsWithSegmentValues(String appId, Set<String> users,
				Set<String> resourceTypes) throws BSFLocalizedException, BSFNotFoundException{
		// resourceTypes is concatenated into the format string, so its toString runs even when
		// trace logging is off; appId and users use placeholders.
		logger.trace("appId={}, users={}, resourceTypes="+resourceTypes+" ",appId, users);
		// Only null is rejected here; an empty users set passes and simply sends no users
		// parameter.
		if(appId == null){
			throw new IllegalArgumentException("appId");
		}
		if(users==null){
			throw new IllegalArgumentException("users");
		}
		// Presized to the number of requested users, since the server returns at most one entry
		// per identifier in the usual case.
		Map<String, Map<String, Map<String, Set<String>>>> results = new HashMap<String, Map<String, Map<String, Set<String>>>>(users.size());
        // appId is appended by plain concatenation, not as an encoded path segment, so any
        // reserved characters in it become part of the URL as they are.
        Resource resource =  getRestClient().resource(authzUrl+appId);
        if(users.size()>0){
            // The set becomes a repeated "users" query parameter, one value per user id, in the
            // set's iteration order.
            resource.queryParam("users",  users.toArray(new String[users.size()]));
        }
        if(resourceTypes !=null && !resourceTypes.isEmpty()){
            resource.queryParam("resourceTypes",  resourceTypes.toArray(new String[resourceTypes.size()]));
        }
        resource.accept(new String[]{MediaType.APPLICATION_XML});
		ClientResponse response  = resource.get();
		int statusCode = response.getStatusCode();
		if(statusCode == Response.Status.OK.getStatusCode()){
			// The response holds one entry per identifier. Each is turned into a permission map,
			// and a repeated identifier would overwrite the earlier entry in results.
			PermissionsSearchResults<AuthzIdentifierAppPermissionWithSegmentsValuesImpl> entities = response.getEntity(PermissionsSearchResults.class);
			for (AuthzIdentifierAppPermissionWithSegmentsValuesImpl value : entities.getList()) {
				results.put(value.getIdentifier(),populatePermissions(value.getPermissions()));
			}
			return results;
		}
		// Any status other than OK goes to handleError; null is returned only if handleError
		// returns normally.
		handleError(response);
		return null;
	}


	/**
	 * Keys each permission by its unique name, so two permissions with the same name keep only the
	 * last one's segments.
	 */
	private Map<String, Map<String, Set<String>>> populatePermissions(Set<AuthzPermission> permissions) {
		Map<String, Map<String, Set<String>>> results = new HashMap<String, Map<String, Set<String>>>(permissions.size());
		for (AuthzPermission permission : permissions) {
			results.put(permission.getUniqueName(), populateSegments(permission));
		}
		return results;
	}

	/**
	 * Builds segment type to values for one permission. When the segments object is the
	 * AuthzSegValueAll type, a marker key, the singleton's toString, maps to an empty set; the
	 * loop below still runs over the same segments.
	 */
	private Map<String, Set<String>> populateSegments(AuthzPermission permission) {
		Map<String, Set<String>> result = new HashMap<String, Set<String>>();
		if(permission.getSegments() instanceof AuthzSegValueAll){
			result.put(AuthzSegValueAll.getInstance().toString(), Collections.<String>emptySet());
		}
		for (AuthzSegmentValue segmentValue : permission.getSegments()) {
			// Repeated segment types are merged rather than replaced. Segments (T, [a,b]) and (T,
			// [b,c]) give T -> {a,b,c}, with LinkedHashSet keeping first-seen order.
			if(!result.containsKey(segmentValue.getSegmentType().getUniqueName())){
				result.put(segmentValue.getSegmentType().getUniqueName(), new LinkedHashSet<String>());
			}
			result.get(segmentValue.getSegmentType().getUniqueName()).addAll(segmentValue.getValue());
		}
		return result;
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#getUniqueIdByLoginName(java.lang.String)
	 */
	public String getUniqueIdByLoginName(String loginName) throws BSFLocalizedException, BSFNotFoundException, BSFPolicyException{
		logger.trace("loginName: {}", loginName);
		if(loginName == null){
			throw new IllegalArgumentException("loginName");
		}
		// UriBuilder.segment percent-encodes the login name as one path segment, so characters
		// like '/' or space cannot alter the path. The plain-text body is the unique id.
		ClientResponse response = getRestClient().resource(UriBuilder.fromUri(usersUidUrl).segment(loginName).build())
									.accept(new String[]{MediaType.TEXT_PLAIN}).get();
		int statusCode = response.getStatusCode();
		if(statusCode == Response.Status.OK.getStatusCode()){
			return response.getEntity(String.class);
		}else if(statusCode == Response.Status.NOT_FOUND.getStatusCode()){
			// A 404 becomes BSFNotFoundException carrying the login name; other non-OK codes go to
			// handleError.
			throw new BSFNotFoundException(loginName);
		}else{
			handleError(response);
		}
		return null;
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#updateUser(com.hp.sw.bto.security.domain.BSFPrincipal)
	 */
	public void updateUser(BSFPrincipal principal) throws BSFNotFoundException, BSFLocalizedException{
		logger.trace("principal: {}", principal);
		if(principal == null){
			throw new IllegalArgumentException("principal");
		}
		// PUTs the principal as XML to the user URL built from its unique id. Only 404 and 200 are
		// told apart, so any other success code such as 204 also reaches handleError.
		ClientResponse response = getRestClient().resource(usersUrl+principal.getUniqueID())
										.accept(new String[]{MediaType.APPLICATION_XML})
										.contentType(MediaType.APPLICATION_XML).put(principal);
		if(response.getStatusCode() == Response.Status.NOT_FOUND.getStatusCode()){
			throw new BSFNotFoundException();
		}else if(response.getStatusCode() != Response.Status.OK.getStatusCode()){
			handleError(response);
		}
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#getGroup(java.lang.String)
	 */
	public BSFGroup getGroup(String groupUniqueName)
			throws BSFNotFoundException, BSFLocalizedException {
		logger.trace("group: {}", groupUniqueName);
		if(groupUniqueName == null){
			throw new IllegalArgumentException("groupUniqueName");
		}

		// The group name is an encoded path segment. The body is read as GroupBuilder.GroupImpl,
		// the concrete type returned as BSFGroup.
		ClientResponse response = getRestClient().resource(UriBuilder.fromUri(groupsUrl).segment(groupUniqueName).build())
				.contentType(MediaType.APPLICATION_XML)
				.accept(new String[]{MediaType.APPLICATION_XML}).get();
		int statusCode = response.getStatusCode();
		if(statusCode == Response.Status.NOT_FOUND.getStatusCode()){
			throw new BSFNotFoundException(groupUniqueName);
		}else if(statusCode ==  Response.Status.OK.getStatusCode()){
			return response.getEntity(GroupBuilder.GroupImpl.class);
		}
		handleError(response);
		return null;
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findUsersByChunks(java.lang.String[], com.hp.sw.bto.security.uum.UUMFilter, com.hp.sw.bto.security.uum.UUMSortCriteria[], int, int, int, com.hp.sw.bto.security.uum.UUMHint)
	 */
	public UUMSortedChunkSearchResults<BSFPrincipal> findUsersByChunks(
			String[] userAttributeNames, UUMFilter filter,
			UUMSortCriteria[] sortCriteria, int startIndex, int beforeCount, int afterCount,
			UUMHint hint) throws BSFLocalizedException {
		// The three ints arrive here as startIndex, beforeCount and afterCount, matched by
		// position to the interface's count, firstItemIndex and lastItemIndex, and are copied into
		// the query under these names.
		JaxbQuery query = new JaxbQuery();
		// Attributes are set only for a non-empty array; otherwise the query keeps its own
		// default.
		if(userAttributeNames !=null && userAttributeNames.length>0){
			query.setAttributes(Arrays.asList(userAttributeNames));
		}
		List<Map<String,String>> qfilter = null;
		// Each AttributeValueUUMFilter becomes one restriction map: a single filter gives a
		// one-element list, an array gives one map per filter in order, and null, an empty array
		// or any other filter type gives a null filter.
		if(filter instanceof AttributeValueUUMFilter){
			qfilter = Collections.singletonList(((AttributeValueUUMFilter)filter).get_attributeRestrictions());
		}else if(filter instanceof AttributeUUMFilterArray){
			AttributeValueUUMFilter[] filters = ((AttributeUUMFilterArray) filter).get_filters();
			if(filters!=null && filters.length>0){
				qfilter = new ArrayList<Map<String,String>>(filters.length);
				for (AttributeValueUUMFilter f : filters) {
					qfilter.add(f.get_attributeRestrictions());
				}
			}
		}
		query.setFilter(qfilter);
		// Sort criteria are copied in the given order, which the service treats as their
		// significance.
		if(sortCriteria!=null && sortCriteria.length>0){
			List<SortCriteria> sortCriterias = new ArrayList<SortCriteria>(sortCriteria.length);
			for (UUMSortCriteria usc : sortCriteria) {
				SortCriteria sc = new SortCriteria();
				sc.setAttributeName(usc.get_sortAttributeName());
				sc.setAscending(usc.is_sortInAscendingOrder());
				sortCriterias.add(sc);
			}
			query.setSortCriterias(sortCriterias);
		}
		query.setAfterCount(afterCount);
		query.setBeforeCount(beforeCount);
		query.setStartIndex(startIndex);
		ClientResponse response = getRestClient().resource(usersFindUrl).accept(new String[]{MediaType.APPLICATION_XML}).contentType(MediaType.APPLICATION_XML).post(query);
		// 204 No Content means no matches: an empty list with first position -1 is returned
		// without parsing a body.
		if(response.getStatusCode() == Response.Status.NO_CONTENT.getStatusCode()){
			return new UUMSortedChunkSearchResults<BSFPrincipal>(new ArrayList<BSFPrincipal>(0), -1, null);
		}else if(response.getStatusCode() != Response.Status.OK.getStatusCode()){
			handleError(response);
		}
		SearchResults<BSFPrincipal> results = response.getEntity(SearchResults.class);
		List<BSFPrincipal> principalList = results.getList();
		// The chunk identifier slot is always null here; only the list and the server's first
		// position are carried over.
		return new UUMSortedChunkSearchResults<BSFPrincipal>(principalList, results.getFirstPosition(), null);
	}

	/**
	 * Gets the data for user with id.
	 *
	 * @param uid User id.
	 * @return The user.
	 * @throws BSFNotFoundException
	 */
	public BSFPrincipal findUser(String uid, String[] userAttributeNames) throws BSFLocalizedException, BSFNotFoundException{
		logger.trace("uid={}, userAttributeNames={}", uid, userAttributeNames);
		if(uid == null){
			throw new IllegalArgumentException("uid");
		}
		Resource resource =  getRestClient().resource(usersUrl+uid);
        if(userAttributeNames!=null && userAttributeNames.length>0){
        	// The cast spreads the array as varargs, so each attribute becomes its own "a" query
        	// value instead of one value for the whole array.
        	resource.queryParam("a",  (Object[]) userAttributeNames);
        }
        resource.accept(new String[]{MediaType.APPLICATION_XML});
		ClientResponse response  = resource.get();
		int statusCode = response.getStatusCode();
		if(statusCode == Response.Status.NOT_FOUND.getStatusCode()){
			throw new BSFNotFoundException(uid);
		}else if(statusCode == Response.Status.OK.getStatusCode()){
			return response.getEntity(PrincipleImpl.class);
		}
		handleError(response);
		return null;
	}


	public Set<BSFPrincipal> findUsers(Set<String> userIDs, String[] userAttributeNames) throws BSFLocalizedException, BSFNotFoundException {
		logger.trace("uids={}, userAttributeNames={}", userIDs, userAttributeNames);
		// Unlike findUser, a null attribute array is rejected here because every attribute is
		// written into the form body.
		if(userIDs == null){
			throw new IllegalArgumentException("uids");
		}
		if(userAttributeNames==null){
			throw new IllegalArgumentException("userAttributeNames");
		}
		Resource resource = getRestClient().resource(usersUrl);

		// Builds a form-encoded body by hand. Ids {u1,u2} with attributes [x] give
		// "id=u1&id=u2&a=x"; id order follows the set's iteration order.
		StringBuilder body = new StringBuilder();
		Iterator<String> iterator = userIDs.iterator();
		while(iterator.hasNext()){
			body.append("id=");
			body.append(encodeFormValue(iterator.next()));
			if(iterator.hasNext()){
				body.append("&");
			}
		}
		for(int i = 0 ; i< userAttributeNames.length ; i++){
			// Checking the body length, not the index, avoids a leading '&' when the id set is
			// empty: ids {} with attributes [x,y] give "a=x&a=y".
			if(body.length() >0){
				body.append("&");
			}
			body.append("a=");
			body.append(encodeFormValue(userAttributeNames[i]));
		}
		resource.accept(new String[]{MediaType.APPLICATION_XML});
        // The content type must match the hand-built body, or the server would not parse the id
        // and a fields.
        resource.contentType("application/x-www-form-urlencoded");
		ClientResponse response  = resource.post(body.toString());
		int statusCode = response.getStatusCode();
		if(statusCode == Response.Status.OK.getStatusCode()){
			SearchResults<BSFPrincipal> result = response.getEntity(SearchResults.class);
			// The result list is copied into a HashSet, so principals equal by equals collapse
			// into one.
			return new HashSet<BSFPrincipal>(result.getList());
		}

		handleError(response);
		return null;

	}

	// Escapes a value for an application/x-www-form-urlencoded body
	static String encodeFormValue(String value) {
		// String.valueOf turns a null id into the text "null" rather than failing. URLEncoder uses
		// form encoding: "a b&c" becomes "a+b%26c".
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 must be supported by every Java platform, so this only wraps the checked
			// exception that URLEncoder declares.
			throw new IllegalStateException(e);
		}
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findGroupsByChunks(com.hp.sw.bto.security.uum.UUMFilter, com.hp.sw.bto.security.uum.UUMSortCriteria[], int, int, int, com.hp.sw.bto.security.uum.UUMHint)
	 */
	public UUMSortedChunkSearchResults<BSFGroup> findGroupsByChunks(
		UUMFilter filter, UUMSortCriteria[] sortCriteria, int startIndex, int beforeCount, int afterCount,
		UUMHint hint) throws BSFLocalizedException {
		// Same query translation as findUsersByChunks, without an attribute list; the ints are
		// again taken as startIndex, beforeCount and afterCount by position.
		JaxbQuery query = new JaxbQuery();
		List<Map<String,String>> qfilter = null;
		if(filter instanceof AttributeValueUUMFilter){
			qfilter = Collections.singletonList(((AttributeValueUUMFilter)filter).get_attributeRestrictions());
		}else if(filter instanceof AttributeUUMFilterArray){
			AttributeValueUUMFilter[] filters = ((AttributeUUMFilterArray) filter).get_filters();
			if(filters!=null && filters.length>0){
				qfilter = new ArrayList<Map<String,String>>(filters.length);
				for (AttributeValueUUMFilter f : filters) {
					qfilter.add(f.get_attributeRestrictions());
				}
			}
		}
		query.setFilter(qfilter);
		if(sortCriteria!=null && sortCriteria.length>0){
			List<SortCriteria> sortCriterias = new ArrayList<SortCriteria>(sortCriteria.length);
			for (UUMSortCriteria usc : sortCriteria) {
				SortCriteria sc = new SortCriteria();
				sc.setAttributeName(usc.get_sortAttributeName());
				sc.setAscending(usc.is_sortInAscendingOrder());
				sortCriterias.add(sc);
			}
			query.setSortCriterias(sortCriterias);
		}
		query.setAfterCount(afterCount);
		query.setBeforeCount(beforeCount);
		query.setStartIndex(startIndex);
		ClientResponse response = getRestClient().resource(groupsFindUrl).accept(new String[]{MediaType.APPLICATION_XML}).contentType(MediaType.APPLICATION_XML).post(query);
		// As for users, 204 yields an empty chunk at position -1; the list named principalList
		// below holds groups.
		if(response.getStatusCode() == Response.Status.NO_CONTENT.getStatusCode()){
			return new UUMSortedChunkSearchResults<BSFGroup>(new ArrayList<BSFGroup>(0), -1, null);
		}else if(response.getStatusCode() != Response.Status.OK.getStatusCode()){
			handleError(response);
		}
		SearchResults<BSFGroup> results = response.getEntity(SearchResults.class);
		List<BSFGroup> principalList = results.getList();
		return new UUMSortedChunkSearchResults<BSFGroup>(principalList, results.getFirstPosition(), null);
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findParentGroupsOfUser(java.lang.String, boolean)
	 */
	public Set<BSFGroup> findParentGroupsOfUser(String uid,
			boolean isRecursive) throws BSFLocalizedException,
			BSFNotFoundException {
		// NoSuchMethodError is an Error, not an Exception, so callers catching
		// BSFLocalizedException or Exception will not intercept it.
		throw new NoSuchMethodError("Method not implemented yet");
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findParentGroupsOfGroup(java.lang.String, boolean)
	 */
	public Set<BSFGroup> findParentGroupsOfGroup(String groupName,
			boolean isRecursive) throws BSFLocalizedException,
			BSFNotFoundException {
		throw new NoSuchMethodError("Method not implemented yet");
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findGroupsPlain(int)
	 */
	public Set<BSFGroup> findGroupsPlain(int groupCount) throws BSFLocalizedException {
		throw new NoSuchMethodError("Method not implemented yet");
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findSubgroupsInGroupByChunks(java.lang.String, com.hp.sw.bto.security.uum.UUMFilter, com.hp.sw.bto.security.uum.UUMSortCriteria[], int, int, int, com.hp.sw.bto.security.uum.UUMHint)
	 */
	public UUMSortedChunkSearchResults<BSFGroup> findSubgroupsInGroupByChunks(
			String groupName, UUMFilter filter, UUMSortCriteria[] sortCriteria, int startIndex, int beforeCount,
			int afterCount, UUMHint hint) throws BSFNotFoundException, BSFLocalizedException {
		throw new NoSuchMethodError("Method not implemented yet");
	}


	/* (non-Javadoc)
	 * @see com.hp.sw.bto.security.aum.client.UserManagementClientServices#findUsersInGroupByChunks(java.lang.String, java.lang.String[], com.hp.sw.bto.security.uum.UUMFilter, com.hp.sw.bto.security.uum.UUMSortCriteria[], int, int, int, com.hp.sw.bto.security.uum.UUMHint)
	 */
	public UUMSortedChunkSearchResults<BSFPrincipal> findUsersInGroupByChunks(
			String groupName, String[] userAttributeNames, UUMFilter filter, UUMSortCriteria[] sortCriteria, int startIndex, int beforeCount,
			int afterCount, UUMHint hint) throws BSFNotFoundException, BSFLocalizedException {
		throw new NoSuchMethodError("Method not implemented yet");
	}

	public List<BSFGroup> getChildrenGroups(String rootGroupUniqueName) throws BSFLocalizedException, BSFNotFoundException, URISyntaxException {
		// No accept type is set on this request, unlike most methods above.
		Resource resource = getRestClient().resource(groupsTreeOneLevelUrl);
        // The root name is added as an encoded path segment through the resource's URI builder
        // before get() is called.
        resource.getUriBuilder().segment(rootGroupUniqueName);
        ClientResponse response = resource.get();
        int statusCode = response.getStatusCode();
        // 404 means the root group is unknown; OK yields the list of groups one level below it.
        if (statusCode == Response.Status.NOT_FOUND.getStatusCode()) {
            throw new BSFNotFoundException(rootGroupUniqueName);
        } else if (statusCode == Response.Status.OK.getStatusCode()) {
            SearchResults<BSFGroup> results = response.getEntity(SearchResults.class);
            List<BSFGroup> result = results.getList();
            return result;
        }
        handleError(response);
        return null;
	}

    public BSFEntitiesTree<BSFGroup> getGroupsTree(String rootGroupUniqueName, int depth) throws BSFLocalizedException, BSFNotFoundException, URISyntaxException {
        Resource resource = getRestClient().resource(groupsTreeUrl);
        UriBuilder uriBuilder = resource.getUriBuilder();
        uriBuilder.segment(rootGroupUniqueName);
        // depth travels as a query parameter next to the root name segment; its allowed range is
        // decided by the server.
        uriBuilder.queryParam("depth", depth);
        ClientResponse response = resource.get();
        int statusCode = response.getStatusCode();
        if (statusCode == Response.Status.NOT_FOUND.getStatusCode()) {
            // A missing root group raises BSFNotFoundException; other non-OK codes go to
            // handleError before the body is read as a BSFEntitiesTree.
            throw new BSFNotFoundException(rootGroupUniqueName);
        }
        if (statusCode != Response.Status.OK.getStatusCode()) {
            handleError(response);
        }
        BSFEntitiesTree<BSFGroup> result = response.getEntity(BSFEntitiesTree.class);
        return result;
    }

	public void printCachedGroupsTree(String rootGroupUniqueName, int depth) throws BSFLocalizedException, BSFNotFoundException, URISyntaxException {
		// Sends a GET to the cached-tree endpoint and never reads the response body; only a non-OK
		// status leads to handleError.
		Resource resource = getRestClient().resource(ldapCachedGroupsTreeUrl);
		ClientResponse response = resource.get();
		int statusCode = response.getStatusCode();
		if (statusCode != Response.Status.OK.getStatusCode()) {
			handleError(response); // That is because we didn't get a response with OK status
		}
	}


}
