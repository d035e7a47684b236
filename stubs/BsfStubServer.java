/*
 * STUB - a stand-in for two servers that can't be had here: the BSF server's REST services (users,
 * groups, permissions, authentication) and the Security Service's "is authorized" call. It serves them
 * over HTTP on this machine, computing every answer from its data file (stubs/bsf-data.properties);
 * updates are kept in memory.
 *
 * Settings (system properties): stub.host (localhost), stub.port (8090), stub.data (stubs/bsf-data.properties).
 */
package stubs;

import com.hp.sw.bto.security.authz.domain.AuthzPermission;
import com.hp.sw.bto.security.authz.domain.AuthzSegValueAll;
import com.hp.sw.bto.security.authz.domain.AuthzSegmentType;
import com.hp.sw.bto.security.authz.domain.AuthzSegmentValue;
import com.hp.sw.bto.security.authz.internal.AuthzIdentifierAppPermissionWithSegmentsValuesImpl;
import com.hp.sw.bto.security.authz.internal.AuthzJaxbContextResolver;
import com.hp.sw.bto.security.authz.internal.PermissionsSearchResults;
import com.hp.sw.bto.security.context.builders.GroupBuilder.GroupImpl;
import com.hp.sw.bto.security.domain.BSFEntitiesTree;
import com.hp.sw.bto.security.domain.BSFGroup;
import com.hp.sw.bto.security.domain.BSFPrincipal;
import com.hp.sw.bto.security.internal.JaxbQuery;
import com.hp.sw.bto.security.internal.PrincipleImpl;
import com.hp.sw.bto.security.internal.SearchResults;
import com.hp.sw.bto.security.internal.SortCriteria;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class BsfStubServer {

	private static final String SERVICES = "/bsf/services";

	private final Properties data;

	private final JAXBContext jaxbContext = new AuthzJaxbContextResolver().createJAXBContext();

	private final HttpServer server;

	/**
	 * @param address where to listen; port 0 takes a free port
	 * @param data the users, groups, permissions and tenant grants
	 */
	public BsfStubServer(InetSocketAddress address, Properties data) throws IOException {
		this.data = data;
		server = HttpServer.create(address, 0);
		server.createContext(SERVICES + "/", exchange -> handle(exchange, true));
		server.createContext("/security/isAuthorized", exchange -> handle(exchange, false));
	}

	/**
	 * @return the port it listens on
	 */
	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Properties data = loadData(System.getProperty("stub.data", "stubs/bsf-data.properties"));
		InetSocketAddress address = new InetSocketAddress(System.getProperty("stub.host", "localhost"), Integer.getInteger("stub.port", 8090));
		int port = new BsfStubServer(address, data).start();
		System.out.println("BSF stub server on http://" + address.getHostString() + ":" + port + SERVICES + " and /security/isAuthorized");
	}

	/**
	 * @param path the data file
	 */
	public static Properties loadData(String path) throws IOException {
		Properties data = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			data.load(in);
		}
		return data;
	}

	private void handle(HttpExchange exchange, boolean services) throws IOException {
		try {
			if (services) {
				services(exchange, exchange.getRequestURI().getPath().substring(SERVICES.length()), exchange.getRequestMethod());
			} else {
				Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery());
				boolean granted = tenantsOf(first(query, "token")).contains(first(query, "tenantId"));
				send(exchange, 200, "application/json", "{\"answer\":\"" + (granted ? "YES" : "NO") + "\"}");
			}
		} catch (JAXBException | RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	private void services(HttpExchange exchange, String path, String method) throws IOException, JAXBException {
		Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery());
		if (path.equals("/authentication") && method.equals("POST")) {
			Map<String, List<String>> form = form(exchange);
			String uid = uidOf(first(form, "loginName"));
			boolean ok = (uid != null) && data.getProperty("user." + uid + ".password").equals(first(form, "password"));
			send(exchange, 200, "text/plain", ok ? "AUTHENTICATION_OK" : "AUTHENTICATION_FAILED_ERROR");
		} else if (path.startsWith("/users/uid/")) {
			String uid = uidOf(path.substring("/users/uid/".length()));
			sendOrNotFound(exchange, uid, uid);
		} else if (path.startsWith("/users/authz/permissions/")) {
			permissions(exchange, path.substring("/users/authz/permissions/".length()), query.get("users"));
		} else if (path.equals("/users/find") && method.equals("POST")) {
			find(exchange, (JaxbQuery) jaxbContext.createUnmarshaller().unmarshal(exchange.getRequestBody()), true);
		} else if (path.equals("/users/") && method.equals("POST")) {
			Map<String, List<String>> form = form(exchange);
			List<Object> users = new ArrayList<Object>();
			for (String uid : form.getOrDefault("id", Collections.<String>emptyList())) {
				if (isUser(uid)) {
					users.add(principal(uid, form.get("a")));
				}
			}
			send(exchange, new SearchResults<Object>(users, 0));
		} else if (path.startsWith("/users/")) {
			String uid = path.substring("/users/".length());
			if (!isUser(uid)) {
				send(exchange, 404, "text/plain", "User [" + uid + "] not found.");
			} else if (method.equals("PUT")) {
				PrincipleImpl principal = (PrincipleImpl) jaxbContext.createUnmarshaller().unmarshal(exchange.getRequestBody());
				for (Map.Entry<String, String> attribute : principal.getAttributes().entrySet()) {
					data.setProperty("user." + uid + ".attr." + attribute.getKey(), attribute.getValue());
				}
				send(exchange, 200, "text/plain", "");
			} else {
				send(exchange, principal(uid, query.get("a")));
			}
		} else if (path.equals("/groups/find") && method.equals("POST")) {
			find(exchange, (JaxbQuery) jaxbContext.createUnmarshaller().unmarshal(exchange.getRequestBody()), false);
		} else if (path.startsWith("/groups/tree/onelevel/")) {
			String name = path.substring("/groups/tree/onelevel/".length());
			List<Object> children = new ArrayList<Object>();
			for (String child : subgroupsOf(name)) {
				children.add(group(child));
			}
			sendOrNotFound(exchange, isGroup(name) ? new SearchResults<Object>(children, 0) : null, name);
		} else if (path.startsWith("/groups/tree/")) {
			String name = path.substring("/groups/tree/".length());
			sendOrNotFound(exchange, isGroup(name) ? tree(name, Integer.parseInt(first(query, "depth"))) : null, name);
		} else if (path.startsWith("/groups/printCachedTree")) {
			StringBuilder text = new StringBuilder();
			for (String name : names("group")) {
				text.append(name).append(" -> ").append(subgroupsOf(name)).append('\n');
			}
			System.out.print(text);
			send(exchange, 200, "text/plain", text.toString());
		} else if (path.startsWith("/groups/")) {
			String name = path.substring("/groups/".length());
			sendOrNotFound(exchange, isGroup(name) ? group(name) : null, name);
		} else {
			send(exchange, 404, "text/plain", "No service at [" + path + "].");
		}
	}

	/**
	 * Permissions of users in an application: permission.&lt;app&gt;.&lt;uid&gt;.&lt;permission&gt; is
	 * <code>*</code> (all segments) or <code>type:value,value;type:value</code>.
	 */
	private void permissions(HttpExchange exchange, String appId, List<String> users) throws IOException, JAXBException {
		if (users == null) {
			send(exchange, 400, "text/plain", "At least one user is required.");
			return;
		}
		List<Object> list = new ArrayList<Object>();
		for (String uid : users) {
			AuthzIdentifierAppPermissionWithSegmentsValuesImpl userPermissions = new AuthzIdentifierAppPermissionWithSegmentsValuesImpl(uid);
			String prefix = "permission." + appId + "." + uid + ".";
			for (String key : new TreeSet<String>(data.stringPropertyNames())) {
				if (key.startsWith(prefix)) {
					String value = data.getProperty(key);
					Set<AuthzSegmentValue> segments = AuthzSegValueAll.getInstance();
					if (!value.equals("*")) {
						segments = new LinkedHashSet<AuthzSegmentValue>();
						for (String segment : value.split(";")) {
							String[] typeAndValues = segment.split(":", 2);
							segments.add(new AuthzSegmentValue(new AuthzSegmentType(typeAndValues[0]),
									new LinkedHashSet<String>(Arrays.asList(typeAndValues[1].split(",")))));
						}
					}
					userPermissions.getPermissions().add(new AuthzPermission(key.substring(prefix.length()), segments));
				}
			}
			list.add(userPermissions);
		}
		send(exchange, new PermissionsSearchResults<Object>(list));
	}

	/**
	 * A search by chunks: filters (all restrictions of one filter; exact on the name attribute, * wildcards
	 * on the others), sort, then the items beforeCount before to afterCount after startIndex.
	 */
	private void find(HttpExchange exchange, JaxbQuery query, boolean users) throws IOException, JAXBException {
		final String nameAttribute = users ? BSFPrincipal.ATTRIBUTE_USER_NAME : BSFGroup.ATTRIBUTE_GROUP_NAME;
		final Map<String, Map<String, String>> attributesById = new HashMap<String, Map<String, String>>();
		List<String> matching = new ArrayList<String>();
		for (String id : names(users ? "user" : "group")) {
			Map<String, String> attributes = attributes((users ? "user." : "group.") + id);
			attributes.put(nameAttribute, users ? data.getProperty("user." + id + ".login") : id);
			attributesById.put(id, attributes);
			if (matches(attributes, query.getFilter(), nameAttribute)) {
				matching.add(id);
			}
		}
		if (query.getSortCriterias() != null) {
			Comparator<String> order = (a, b) -> 0;
			for (final SortCriteria criteria : query.getSortCriterias()) {
				Comparator<String> byAttribute = Comparator.comparing(id -> attributesById.get(id).getOrDefault(criteria.getAttributeName(), ""));
				order = order.thenComparing(criteria.isAscending() ? byAttribute : byAttribute.reversed());
			}
			matching.sort(order);
		}
		int from = Math.max(0, query.getStartIndex() - query.getBeforeCount());
		int to = Math.min(matching.size(), query.getStartIndex() + query.getAfterCount() + 1);
		if (from >= to) {
			exchange.sendResponseHeaders(204, -1);
			return;
		}
		List<Object> chunk = new ArrayList<Object>();
		for (String id : matching.subList(from, to)) {
			chunk.add(users ? principal(id, query.getAttributes()) : group(id));
		}
		send(exchange, new SearchResults<Object>(chunk, from));
	}

	private static boolean matches(Map<String, String> attributes, List<Map<String, String>> filters, String nameAttribute) {
		if (filters == null || filters.isEmpty()) {
			return true;
		}
		for (Map<String, String> filter : filters) {
			boolean all = true;
			for (Map.Entry<String, String> restriction : filter.entrySet()) {
				String value = attributes.get(restriction.getKey());
				String regex = restriction.getKey().equals(nameAttribute) ? Pattern.quote(restriction.getValue())
						: ("\\Q" + restriction.getValue() + "\\E").replace("*", "\\E.*\\Q");
				all &= (value != null) && value.matches(regex);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	private BSFEntitiesTree<Object> tree(String name, int depth) {
		BSFEntitiesTree<Object> tree = new BSFEntitiesTree<Object>(group(name));
		if (depth > 0) {
			for (String child : subgroupsOf(name)) {
				tree.getChildren().add(tree(child, depth - 1));
			}
		}
		return tree;
	}

	private PrincipleImpl principal(String uid, List<String> asked) {
		PrincipleImpl principal = new PrincipleImpl(uid, data.getProperty("user." + uid + ".login"));
		for (Map.Entry<String, String> attribute : attributes("user." + uid).entrySet()) {
			if (asked != null && (asked.contains("*") || asked.contains(attribute.getKey()))) {
				principal.getAttributes().put(attribute.getKey(), attribute.getValue());
			}
		}
		return principal;
	}

	private GroupImpl group(String name) {
		GroupImpl group = new GroupImpl(name);
		group.getAttributes().putAll(attributes("group." + name));
		return group;
	}

	private Map<String, String> attributes(String prefix) {
		Map<String, String> ret = new HashMap<String, String>();
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith(prefix + ".attr.")) {
				ret.put(key.substring(prefix.length() + 6), data.getProperty(key));
			}
		}
		return ret;
	}

	/**
	 * @return the sorted ids of the users or names of the groups (the second part of their keys)
	 */
	private Set<String> names(String kind) {
		Set<String> ret = new TreeSet<String>();
		for (String key : data.stringPropertyNames()) {
			String[] parts = key.split("\\.", 3);
			if (parts[0].equals(kind) && parts.length == 3) {
				ret.add(parts[1]);
			}
		}
		return ret;
	}

	private boolean isUser(String uid) {
		return data.getProperty("user." + uid + ".login") != null;
	}

	private boolean isGroup(String name) {
		return names("group").contains(name);
	}

	private String uidOf(String loginName) {
		for (String uid : names("user")) {
			if (data.getProperty("user." + uid + ".login").equals(loginName)) {
				return uid;
			}
		}
		return null;
	}

	private List<String> subgroupsOf(String name) {
		return split(data.getProperty("group." + name + ".subgroups"));
	}

	private List<String> tenantsOf(String token) {
		return split(data.getProperty("tenants." + token));
	}

	private static List<String> split(String list) {
		return (list == null || list.isEmpty()) ? Collections.<String>emptyList() : Arrays.asList(list.split(","));
	}

	private static String first(Map<String, List<String>> values, String name) {
		List<String> list = values.get(name);
		return (list == null) ? null : list.get(0);
	}

	private static Map<String, List<String>> parse(String encoded) throws UnsupportedEncodingException {
		Map<String, List<String>> ret = new HashMap<String, List<String>>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] nameAndValue = pair.split("=", 2);
				ret.computeIfAbsent(URLDecoder.decode(nameAndValue[0], "UTF-8"), name -> new ArrayList<String>())
						.add(nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], "UTF-8") : "");
			}
		}
		return ret;
	}

	private static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		return parse(body.toString("UTF-8"));
	}

	private void sendOrNotFound(HttpExchange exchange, Object entity, String name) throws IOException, JAXBException {
		if (entity == null) {
			send(exchange, 404, "text/plain", "[" + name + "] not found.");
		} else if (entity instanceof String) {
			send(exchange, 200, "text/plain", (String) entity);
		} else {
			send(exchange, entity);
		}
	}

	private void send(HttpExchange exchange, Object entity) throws IOException, JAXBException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		jaxbContext.createMarshaller().marshal(entity, body);
		send(exchange, 200, "application/xml", body.toString("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
