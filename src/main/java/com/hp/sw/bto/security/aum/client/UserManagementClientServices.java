package com.hp.sw.bto.security.aum.client;

import com.hp.sw.bto.security.BSFLocalizedException;
import com.hp.sw.bto.security.BSFNotFoundException;
import com.hp.sw.bto.security.BSFPolicyException;
import com.hp.sw.bto.security.domain.BSFEntitiesTree;
import com.hp.sw.bto.security.domain.BSFGroup;
import com.hp.sw.bto.security.domain.BSFPrincipal;
import com.hp.sw.bto.security.uum.UUMFilter;
import com.hp.sw.bto.security.uum.UUMHint;
import com.hp.sw.bto.security.uum.UUMSortCriteria;
import com.hp.sw.bto.security.uum.UUMSortedChunkSearchResults;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * Client contract for user, group and permission lookups against the user management REST service.
 * UserManagementService implements it. In that class the three int parameters of findUsersByChunks
 * and findGroupsByChunks are bound by position. The value passed as count arrives as startIndex,
 * firstItemIndex as beforeCount and lastItemIndex as afterCount, and they reach the server under
 * those names. Keep callers in this order when changing either side.
 */
public interface UserManagementClientServices{
    /**
     * Gets the permissions per application for the list of users.
     *
     * @param appId the application identifier.
     * @param users a non-null list of user ids. Must contain at least one element.
     * @param resSpecialties optional parameter. If set, the returned list of permissions per application will correspond only to
     *                       spoecified resource specialties; the returned list of permissions will be empty if no permissions
     *                       are found. If null, the resource specialties restriction will not be applied.
     * @return Map [user ID -> Map[ permission -> Map[ segment type -> segment values]]] where:
     * <ul>
     * <li>user ID - uniqueID of the user
     * <li>permission - unique name of a permission
     * <li>segment type - unique name of a segment type of the permission
     * <li>segment values - the values of that segment type granted by the permission
     * </ul>
     */
    Map<String, Map<String, Map<String, Set<String>>>> getPermissionsWithSegmentValues(String appId, Set<String> users, Set<String> resSpecialties) throws BSFLocalizedException, BSFNotFoundException, JAXBException;

    /**
     * Resolves a login name to a user's unique id. In UserManagementService a null name raises
     * IllegalArgumentException. The name is sent as one percent-encoded path segment under
     * users/uid/. A 200 reply returns the plain-text body as the id, and a 404 raises
     * BSFNotFoundException carrying the login name. A name containing braces is read by UriBuilder
     * as a template parameter, so build() throws IllegalArgumentException before any request is
     * made.
     */
    String getUniqueIdByLoginName(String loginName) throws BSFLocalizedException, BSFNotFoundException, BSFPolicyException;

    /**
     * Updates user attributes (except password). 
     * @param principal a non-null instance of user data.
     * @throws BSFNotFoundException if the user could not be found.
     * @throws BSFLocalizedException
     */
    void updateUser(BSFPrincipal principal) throws BSFNotFoundException, BSFLocalizedException;

    /**
     * Get the data for a group by its unique name. 
     * @param groupUniqueName Unique name of the group.
     * @return the group.
     * @throws BSFNotFoundException if the group could not be found.
     * @throws BSFLocalizedException
     */
    BSFGroup getGroup(String groupUniqueName) throws BSFNotFoundException, BSFLocalizedException;

    /**
     * Finds users that match the specified filter criteria using the provided hint.
     * 
     * <p> The search is done by chunks: each chunk is identified by a beginning and ending boundary entity returned from the previous chunk.
     * <p> The search will return an absolute amount of entities in the chunk (according to the <code>count</code> attribute of this filter) that will be marked by the adjacent boundaries.
     * <p> Paging is also supported using the <code>hint</code> property: 
     * the returned chunk will be shifted by the specified amount of entites relative to the marker (beginning or ending based on the paging direction set in the hint).
     * <p> In addition, the search can be performed using case-sensitive or case-insensitive search mode. This behavior is also configured by the hint.
     * <p> Only the attributes listed in the <code>userAttributeNames</code> will be returned.
     * <p> Refer to {@link UUMFilter} for more details on the filtering support provided by this method.<br/>
     * <p><b><u>Filter attributes</u>:</b>
     * <ul>
     * <li>{@link BSFPrincipal#ATTRIBUTE_USER_NAME} - <b>exact search</b> on the entity id or unique name. <b>NO wildcards</b> are supported using exact search.</li>
     * <li>other attributes - <b>partial search</b> using wildcard expression, e.g. "abc*de", "*abc", "..." etc.</li>
     * <li>nested attribute queries - <b>exact search</b> on the entity id or unique name.</li>
     * </ul>
     * </p>
     *
     * @param userAttributeNames user attributes to be returned; if <code>null</code> no attributes are returned. To include all the non-nested attributes - use <i>*</i>.
     * @param filter a filter object that specifies attributes' values based on which the search is to be performed. Main search parameters.
     * @param hint a hint object containing additional search parameters. A non-default hint can be used to optimize the search performance (e.g., using LDAP search hints).
     * @param sortCriteria one ore more sort criteria specifying the sorting rules of the resultant collection. Defines the attributes' significance (in the order of their passing)
     * by which the resultant collection will be ordered.
     * @param count the amount of entities in the chunk represented by the marker. The entities count will be absolute - there can only be more entities than were requested
     * if a nested query was used.
     * @return a collection of user ids that satisfy the filtering and sorting criteria passed to this method.
     * A collection of {@link UUMSortedChunkSearchResults} -- a sorted list of user ids that satisfy the filtering criteria passed to this method and an identifier 
     * of a new chunk that would contain the ids of the users located in the returned chunk.
     * <br/> 
     * The first item of <code>UUMSortedChunkSearchResults</code> is the list of user ids.
     * The second item is the chunk identifier. The chunk identifier itself consists of the following properties: {@link UUMChunkIdentifier}.
     * Once you have the chunk identifier, you may call another method with the results of this method with additional 
     * before/after parameters and get a new UUMSortedChunkSearchResults. This operation of re-reading same chunk can be thought of as an operation
     * to refresh the cookie.
     * @throws BSFLocalizedException
     * @see BSFPrincipal#ATTRIBUTE_USER_NAME
     */
    UUMSortedChunkSearchResults<BSFPrincipal> findUsersByChunks(String[] userAttributeNames, UUMFilter filter, UUMSortCriteria[] sortCriteria, int count, int firstItemIndex, int lastItemIndex, UUMHint hint) throws BSFLocalizedException;

    /**
     * Gets the data for user with id.
     *
     * @param userId User id.
     * @return The user.
     * @throws BSFNotFoundException
     */
    BSFPrincipal findUser(String userId, String[] userAttributeNames) throws BSFLocalizedException, BSFNotFoundException;

    /**
     * Fetches several users in one call. In UserManagementService a null id set or a null
     * attribute array raises IllegalArgumentException, though either may be empty. Ids and
     * attribute names go in a form-encoded POST body, with ids in the set's iteration order. For
     * example, ids {"u1", "a b"} with attributes {"name"} give "id=u1&id=a+b&a=name". The result
     * is a HashSet, so the server's order is lost and principals that are equal collapse into one.
     * An id the server does not return is simply absent, with no exception.
     */
    Set<BSFPrincipal> findUsers(Set<String> userIDs, String[] userAttributeNames) throws BSFLocalizedException, BSFNotFoundException;

    /**
     * Finds groups that match the specified filter criteria using the provided hint.
     * 
     * <p> The search is done by chunks: each chunk is identified by a beginning and ending boundary entity returned from the previous chunk.
     * <p> The search will return an absolute amount of entities in the chunk (according to the <code>count</code> attribute of this filter) that will be marked by the adjacent boundaries.
     * <p> Paging is also supported using the <code>hint</code> property: 
     * the returned chunk will be shifted by the specified amount of entites relative to the marker (beginning or ending based on the paging direction set in the hint).
     * <p> In addition, the search can be performed using case-sensitive or case-insensitive search mode. This behavior is also configured by the hint.
     * <p> Refer to {@link UUMFilter} for more details on the filtering support provided by this method.<br/>
     * <p><b><u>Filter attributes</u>:</b>
     * <ul>
     * <li>{@link BSFGroup#ATTRIBUTE_GROUP_NAME} - <b>exact search</b> on the entity id or unique name. <b>NO wildcards</b> are supported using exact search.</li>
     * <li>other attributes - <b>partial search</b> using wildcard expression, e.g. "abc*de", "*abc", "..." etc.</li>
     * <li>nested attribute queries - <b>exact search</b> on the entity id or unique name.</li>
     * </ul>
     * </p>
     * 
     * @param filter a filter object that specifies attributes' values based on which the search is to be performed. Main search parameters.
     * @param hint a hint object containing additional search parameters. A non-default hint can be used to optimize the search performance (e.g., using LDAP search hints).
     * @param sortCriteria one ore more sort criteria specifying the sorting rules of the resultant collection. Defines the attributes' significance (in the order of their passing)
     * by which the resultant collection will be ordered.
     * @param count the amount of entities in the chunk represented by the marker. The entities count will be absolute - there can only be more entities than were requested
     * if a nested query was used.
     * @return A collection of {@link UUMSortedChunkSearchResults} -- a sorted list of group names that satisfy the filtering criteria passed to this method and a chunk identifier of a new chunk that would contain the names of the groups located in the returned chunk.
     * <br/> 
     * The first item is the list of group names.
     * The second item is the chunk identifier. The chunk identifier itself consists of the following properties: {@link UUMChunkIdentifier}.
     * Once you have the chunk identifier, you may call another method with the results of this method with additional 
     * before/after parameters and get a new UUMSortedChunkSearchResults. This operation of re-reading same chunk can be thought of as an operation
     * to refresh the cookie.
     * @throws BSFLocalizedException
     * @see BSFGroup#ATTRIBUTE_GROUP_NAME
     */
    UUMSortedChunkSearchResults<BSFGroup> findGroupsByChunks(UUMFilter filter, UUMSortCriteria[] sortCriteria, int count, int firstItemIndex, int lastItemIndex, UUMHint hint) throws BSFLocalizedException;

    /**
     * Finds the parent groups of a given user. This method does not retrieve the full details of each group.
     * 
     * @param uid a unique id of the user.
     * @param isRecursive a flag specifying whether to retrieve only the groups that hold "directly" user or also the groups that hold the direct groups. 
     * if <code>true</code> -- perform traversing of the nested groups.<br/><b>Warning</b>: changing this flag may cause performance issues as it may lead to huge number of ldap calls.
     * @return a set of the groups that hold the specified user "indirectly" (or directly). Groups might have some "fundamental" properties attached, such as name, description and others.
     * @throws BSFLocalizedException 
     */
    Set<BSFGroup> findParentGroupsOfUser(String uid, boolean isRecursive) throws BSFLocalizedException, BSFNotFoundException;

    /**
     * Finds the parent groups of a given group. This method does not retrieve the full details of each group.
     * 
     * @param groupName a unique name of the group.
     * @param isRecursive a flag specifying whether to retrieve only the groups that hold "directly" group or also the groups that hold the direct groups and so on. 
     * if <code>true</code> -- perform traversing of the nested groups.<br/><b>Warning</b>: changing this flag may cause performance issues as it may lead to huge number of ldap calls.
     * @return a set of the groups that hold the specified group "indirectly" (or directly). Groups might have some "fundamental" properties attached, such as name, description and others.
     * @throws BSFLocalizedException 
     */
    Set<BSFGroup> findParentGroupsOfGroup(String groupName, boolean isRecursive) throws BSFLocalizedException, BSFNotFoundException;

    /**
     * Yields a set of all the groups stored in UMF, together with their direct (first level) children. This method might be very expensive, 
     * so the use of it is recommended only if the number of groups in Foundation's user management is considered relatively small.
     * 
     * @param maxCount the maximum number of groups to be returned, defining also the maximal depth of the returned groups hierarchy tree.
     * @return a set of all the groups stored in UMF, together with their direct children.
     * @throws BSFLocalizedException 
     */
    Set<BSFGroup> findGroupsPlain(int maxCount) throws BSFLocalizedException;

    /**
     * Finds direct subgroups in a given group that match the specified filter criteria using the provided hint. 
     * 
     * <p> The search is done by chunks: each chunk is identified by a beginning and ending boundary entity returned from the previous chunk.
     * <p> The search will return an absolute amount of entities in the chunk (according to the <code>count</code> attribute of this filter) that will be marked by the adjacent boundaries.
     * <p> Paging is also supported using the <code>hint</code> property: 
     * the returned chunk will be shifted by the specified amount of entites relative to the marker (beginning or ending based on the paging direction set in the hint).
     * <p> In addition, the search can be performed using case-sensitive or case-insensitive search mode. This behavior is also configured by the hint.
     * <p> Refer to {@link UUMFilter} for more details on the filtering support provided by this method.<br/>
     * <p><b><u>Filter attributes</u>:</b>
     * <ul>
     * <li>{@link BSFGroup#ATTRIBUTE_GROUP_NAME} - <b>exact search</b> on the entity id or unique name. <b>NO wildcards</b> are supported using exact search.</li>
     * <li>other attributes - <b>partial search</b> using wildcard expression, e.g. "abc*de", "*abc", "..." etc.</li>
     * <li>nested attribute queries - <b>exact search</b> on the entity id or unique name.</li>
     * </ul>
     * </p>
     *
     * @param groupName a unique name of the group which direct subgroups to be found.
     * @param filter a filter object that specifies attributes' values based on which the search is to be performed. Main search parameters.
     * @param hint a hint object containing additional search parameters. A non-default hint can be used to optimize the search performance (e.g., using LDAP search hints).
     * @param sortCriteria one ore more sort criteria specifying the sorting rules of the resultant collection. Defines the attributes' significance (in the order of their passing)
     * by which the resultant collection will be ordered.
     * @param count the amount of entities in the chunk represented by the marker. The entities count will be absolute - there can only be more entities than were requested
     * if a nested query was used.
     * @return A collection of {@link UUMSortedChunkSearchResults} -- a sorted list of group names that are direct subgroups of the searched group and satisfy the filtering criteria passed to this method and a chunk identifier of a new chunk that would contain the names of the groups located in the returned chunk.
     * <br/> 
     * The first item is the list of group names.
	 * The second item is the chunk identifier. The chunk identifier itself consists of the following properties: {@link UUMChunkIdentifier}.
	 * Once you have the chunk identifier, you may call another method with the results of this method with additional 
	 * before/after parameters and get a new UUMSortedChunkSearchResults. This operation of re-reading same chunk can be thought of as an operation
	 * to refresh the cookie.
	 * @throws BSFNotFoundException if a group with the provided unique name cannot be found.
     * @throws BSFLocalizedException
     * @see BSFGroup#ATTRIBUTE_GROUP_NAME
     */
    UUMSortedChunkSearchResults<BSFGroup> findSubgroupsInGroupByChunks(String groupName, UUMFilter filter, UUMSortCriteria[] sortCriteria, int count, int firstItemIndex, int lastItemIndex, UUMHint hint) throws BSFNotFoundException, BSFLocalizedException;

    /** Finds direct users in a given group that match the specified filter criteria using the provided hint. 
     * 
     * <p> The search is done by chunks: each chunk is identified by a beginning and ending boundary entity returned from the previous chunk.
     * <p> The search will return an absolute amount of entities in the chunk (according to the <code>count</code> attribute of this filter) that will be marked by the adjacent boundaries.
     * <p> Paging is also supported using the <code>hint</code> property: 
     * the returned chunk will be shifted by the specified amount of entites relative to the marker (beginning or ending based on the paging direction set in the hint).
     * <p> In addition, the search can be performed using case-sensitive or case-insensitive search mode. This behavior is also configured by the hint.
     * <p> Only the attributes listed in the <code>userAttributeNames</code> will be returned.
     * <p> Refer to {@link UUMFilter} for more details on the filtering support provided by this method.<br/>
     * <p><b><u>Filter attributes</u>:</b>
     * <ul>
     * <li>{@link BSFPrincipal#ATTRIBUTE_USER_NAME} - <b>exact search</b> on the entity id or unique name. <b>NO wildcards</b> are supported using exact search.</li>
     * <li>other attributes - <b>partial search</b> using wildcard expression, e.g. "abc*de", "*abc", "..." etc.</li>
     * <li>nested attribute queries - <b>exact search</b> on the entity id or unique name.</li>
     * </ul>
     * </p>
     *
     * @param groupName a unique name of the group which direct users to be found.
     * @param userAttributeNames user attributes to be returned; if <code>null</code> no attributes are returned. To include all the non-nested attributes - use <i>*</i>.
     * @param filter a filter object that specifies attributes' values based on which the search is to be performed. Main search parameters.
     * @param hint a hint object containing additional search parameters. A non-default hint can be used to optimize the search performance (e.g., using LDAP search hints).
     * @param sortCriteria one ore more sort criteria specifying the sorting rules of the resultant collection. Defines the attributes' significance (in the order of their passing)
     * by which the resultant collection will be ordered.
     * @param count the amount of entities in the chunk represented by the marker. The entities count will be absolute - there can only be more entities than were requested
     * if a nested query was used.
     * @return a collection of user ids that are direct members of the searched group and satisfy the filtering and sorting criteria passed to this method.
     * A collection of {@link UUMSortedChunkSearchResults} -- a sorted list of user ids that satisfy the filtering criteria passed to this method and an identifier 
     * of a new chunk that would contain the ids of the users located in the returned chunk.
     * <br/> 
     * The first item of <code>UUMSortedChunkSearchResults</code> is the list of user ids.
     * The second item is the chunk identifier. The chunk identifier itself consists of the following properties: {@link UUMChunkIdentifier}.
     * Once you have the chunk identifier, you may call another method with the results of this method with additional 
     * before/after parameters and get a new UUMSortedChunkSearchResults. This operation of re-reading same chunk can be thought of as an operation
     * to refresh the cookie.
	 * @throws BSFNotFoundException if a group with the provided unique name cannot be found.
     * @throws BSFLocalizedException
     * @see BSFPrincipal#ATTRIBUTE_USER_NAME
     */
    UUMSortedChunkSearchResults<BSFPrincipal> findUsersInGroupByChunks(String groupName, String[] userAttributeNames, UUMFilter filter, UUMSortCriteria[] sortCriteria, int count, int firstItemIndex, int lastItemIndex, UUMHint hint) throws BSFNotFoundException, BSFLocalizedException;

    /**
     * In UserManagementService this returns the list the server gives for
     * groups/tree/onelevel/{name}, unchanged and in the server's order. A 404 raises
     * BSFNotFoundException with the name. A null name is rejected by UriBuilder.segment with
     * IllegalArgumentException before any request is sent.
     */
    List<BSFGroup> getChildrenGroups(String rootGroupUniqueName) throws BSFLocalizedException, BSFNotFoundException, URISyntaxException;
    
    /**
     * In UserManagementService this sends GET groups/tree/{name}?depth={depth}, so name "root"
     * with depth 2 gives "groups/tree/root?depth=2" under the base URL. depth is sent unchecked,
     * so zero and negative values reach the server as given. A 404 raises BSFNotFoundException
     * with the name.
     */
    BSFEntitiesTree<BSFGroup> getGroupsTree(String rootGroupUniqueName, int depth) throws BSFLocalizedException, BSFNotFoundException, URISyntaxException;
}
