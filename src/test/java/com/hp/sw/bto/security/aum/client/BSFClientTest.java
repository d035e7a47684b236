/*
 * Runs BSFClient and its user management service against a BsfStubServer that is started once, on
 * a free local port, for the whole class. The static setup points both client URLs at that port
 * and builds one service that every test shares. Each test goes through the client's HTTP calls to
 * the stub, which computes its answers from stubs/bsf-data.properties. Tests then check lookups,
 * chunked searches, group trees, permission segments, updates and how server errors are mapped.
 */
package com.hp.sw.bto.security.aum.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.astsecurity.idmenablmentfw.lwsso._2.ValidationPoint;
import com.hp.sw.bto.ast.security.lwsso.conf.ValidationPointContextConfig;
import com.hp.sw.bto.security.BSFLocalizedException;
import com.hp.sw.bto.security.BSFNotFoundException;
import com.hp.sw.bto.security.BSFRuntimeException;
import com.hp.sw.bto.security.aum.client.internal.LWSSOInitilizer;
import com.hp.sw.bto.security.domain.BSFEntitiesTree;
import com.hp.sw.bto.security.domain.BSFGroup;
import com.hp.sw.bto.security.domain.BSFPrincipal;
import com.hp.sw.bto.security.internal.PrincipleImpl;
import com.hp.sw.bto.security.uum.AttributeUUMFilterArray;
import com.hp.sw.bto.security.uum.AttributeValueUUMFilter;
import com.hp.sw.bto.security.uum.UUMSortCriteria;
import com.hp.sw.bto.security.uum.UUMSortedChunkSearchResults;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.BsfStubServer;

/**
 * The BSF client against the stub server.
 */
public class BSFClientTest {

	/**
	 * Started before the first test and stopped after the last; any update a test makes stays in
	 * its memory until then.
	 */
	private static BsfStubServer stub;

	private static Properties clientConfig = new Properties();

	private static UserManagementService users;

	@BeforeClass
	public static void startStub() throws Exception {
		// Port 0 lets the system choose a free port, which start returns; both URLs below are
		// built from it, so the stub must start before any client is made.
		stub = new BsfStubServer(new InetSocketAddress("localhost", 0), BsfStubServer.loadData("stubs/bsf-data.properties"));
		int port = stub.start();
		clientConfig.setProperty("bsf.server.url", "http://localhost:" + port + "/bsf");
		clientConfig.setProperty("bsf.services.url", "http://localhost:" + port + "/bsf/services");
		users = new BSFClient(new BSFClientConf(clientConfig)).getUserManagerService();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Test
	public void clientIsMadeFromItsProperties() throws Exception {
		BSFClient client = new BSFClient(new BSFClientConf(clientConfig));
		assertEquals(clientConfig.getProperty("bsf.server.url"), client.getServerUrl());
		// The stub resolves "alice" by scanning users in id order for a matching login property.
		assertEquals("u1001", client.getUserManagerService().getUniqueIdByLoginName("alice"));

		// Only the services URL is set, and its value is not a URL; building the client from it is
		// expected to throw BSFRuntimeException.
		Properties malformed = new Properties();
		malformed.setProperty("bsf.services.url", "no url");
		try {
			new BSFClient(new BSFClientConf(malformed));
			fail("a malformed services URL is refused");
		} catch (BSFRuntimeException expected) {
		}
	}

	@Test
	public void initializerHandsTheServerToLwsso() {
		new LWSSOInitilizer(new BSFClientConf(clientConfig)).init();
		// A newly made ValidationPointContextConfig must read back the server URL, so init has to
		// leave it where later configs can see it.
		assertEquals(clientConfig.getProperty("bsf.server.url"), new ValidationPointContextConfig(new ValidationPoint()).getAuthenicationPointServer());
	}

	@Test
	public void usersAreLookedUp() throws Exception {
		assertEquals("u1002", users.getUniqueIdByLoginName("bob"));

		BSFPrincipal bob = users.findUser("u1002", new String[] {"email"});
		assertEquals("bob", bob.getLoginName());
		assertEquals(Collections.singletonMap("email", "bob@example.com"), bob.getAttributes());

		Set<String> names = new TreeSet<String>();
		for (BSFPrincipal user : users.findUsers(new HashSet<String>(Arrays.asList("u1001", "u1003")), new String[] {"displayName"})) {
			names.add(user.getAttributes().get("displayName"));
		}
		assertEquals(new TreeSet<String>(Arrays.asList("Alice Adams", "Carol Clark")), names);

		// *@example.com by display name, descending: Dave, Bob, Alice; the item at 1 and the one before it
		AttributeValueUUMFilter email = new AttributeValueUUMFilter(Collections.singletonMap("email", "*@example.com"));
		// With start 1, one item before and none after, the stub takes from max(0, 1-1)=0 up to
		// min(size, 1+0+1)=2: two items, with first position 0.
		UUMSortedChunkSearchResults<BSFPrincipal> chunk = users.findUsersByChunks(new String[] {"email"}, email,
				new UUMSortCriteria[] {new UUMSortCriteria("displayName", false)}, 1, 1, 0, null);
		assertEquals(Arrays.asList("dave", "bob"), loginNames(chunk.getResults()));
		assertEquals(0, chunk.getFirstPosition());

		// The stub accepts a user when any one filter in the array fully matches, and it compares
		// the login name exactly rather than as a wildcard.
		AttributeUUMFilterArray either = new AttributeUUMFilterArray(new AttributeValueUUMFilter[] {
				new AttributeValueUUMFilter(Collections.singletonMap(BSFPrincipal.ATTRIBUTE_USER_NAME, "carol")),
				new AttributeValueUUMFilter(Collections.singletonMap(BSFPrincipal.ATTRIBUTE_USER_NAME, "bob"))});
		// Start 0, none before, five after gives to = min(2, 6) = 2, so both matches come back,
		// sorted ascending by login.
		chunk = users.findUsersByChunks(null, either, new UUMSortCriteria[] {new UUMSortCriteria(BSFPrincipal.ATTRIBUTE_USER_NAME, true)}, 0, 0, 5, null);
		assertEquals(Arrays.asList("bob", "carol"), loginNames(chunk.getResults()));

		// Start 10 gives a range that begins past the last match, so the stub answers 204 with no
		// body; the client is expected to report that as first position -1.
		assertEquals(-1, users.findUsersByChunks(null, email, null, 10, 0, 0, null).getFirstPosition());
		try {
			users.getUniqueIdByLoginName("nobody");
			fail("unknown login name");
		} catch (BSFNotFoundException expected) {
		}
		try {
			users.findUser("u0", null);
			fail("unknown user");
		} catch (BSFNotFoundException expected) {
		}
	}

	@Test
	public void userIsUpdated() throws Exception {
		// "*" makes the stub return every attribute, so the update below sends them all back and
		// none is lost.
		BSFPrincipal dave = users.findUser("u1004", new String[] {"*"});
		dave.getAttributes().put("department", "Research");
		users.updateUser(dave);
		// The stub's PUT writes each attribute it is sent into its in-memory data, so this read
		// sees the new value.
		assertEquals("Research", users.findUser("u1004", new String[] {"department"}).getAttributes().get("department"));
		try {
			users.updateUser(new PrincipleImpl("u0", "nobody"));
			fail("unknown user");
		} catch (BSFNotFoundException expected) {
		}
	}

	@Test
	public void groupsAreLookedUp() throws Exception {
		assertEquals("Quality assurance", users.getGroup("qa").getAttributes().get("description"));
		// The name contains a space; the stub reads the decoded request path, so this has to reach
		// the group stored as "Field Sales".
		assertEquals("Field sales", users.getGroup("Field Sales").getAttributes().get("description"));

		// Sorted by description ascending, start 0, none before, one after: items 0 and 1 of the
		// sorted groups.
		UUMSortedChunkSearchResults<BSFGroup> chunk = users.findGroupsByChunks(null,
				new UUMSortCriteria[] {new UUMSortCriteria("description", true)}, 0, 0, 1, null);
		assertEquals(Arrays.asList("everyone", "engineering"), groupNames(chunk.getResults()));

		assertEquals(Arrays.asList("engineering", "sales"), groupNames(users.getChildrenGroups("everyone")));

		// Depth 1 builds the root and its direct subgroups; each child is built with depth 0, so
		// its own children stay empty, as checked below.
		BSFEntitiesTree<BSFGroup> tree = users.getGroupsTree("everyone", 1);
		assertEquals("everyone", tree.getEntity().getUniqueName());
		assertEquals("engineering", tree.getChildren().get(0).getEntity().getUniqueName());
		assertTrue(tree.getChildren().get(0).getChildren().isEmpty());

		// The stub prints one line per group with its subgroups and returns the same text; this
		// test checks only that no exception is thrown.
		users.printCachedGroupsTree("everyone", 2);
		try {
			users.getGroup("nogroup");
			fail("unknown group");
		} catch (BSFNotFoundException expected) {
		}
	}

	@Test
	public void permissionsHaveTheirSegmentValues() throws Exception {
		Map<String, Map<String, Map<String, Set<String>>>> permissions = users.getPermissionsWithSegmentValues("reports", Collections.singleton("u1001"), null);
		Map<String, Set<String>> viewReports = permissions.get("u1001").get("viewReports");
		// Copied into a list so that order counts: the stub keeps segment values in the order the
		// data file lists them.
		assertEquals(Arrays.asList("emea", "americas"), new ArrayList<String>(viewReports.get("region")));
		assertEquals(Collections.singleton("analytics"), viewReports.get("product"));
		// A permission stored as "*" in the data file is expected to come back as an ALL entry
		// with no values.
		assertEquals(Collections.singletonMap("ALL", Collections.emptySet()), permissions.get("u1001").get("administer"));
	}

	@Test
	public void serverErrorCarriesTheServersMessage() throws Exception {
		try {
			// An empty set is expected to send no users parameter; the stub then answers 400 with
			// this text as the body, and the client should use that text as the exception's
			// message.
			users.getPermissionsWithSegmentValues("reports", Collections.<String>emptySet(), null);
			fail("the server refuses a request without users");
		} catch (BSFLocalizedException e) {
			assertEquals("At least one user is required.", e.getMessage());
		}
	}

	private static List<String> loginNames(List<BSFPrincipal> principals) {
		List<String> ret = new ArrayList<String>();
		for (BSFPrincipal principal : principals) {
			ret.add(principal.getLoginName());
		}
		return ret;
	}

	private static List<String> groupNames(List<BSFGroup> groups) {
		List<String> ret = new ArrayList<String>();
		for (BSFGroup group : groups) {
			ret.add(group.getUniqueName());
		}
		return ret;
	}
}
