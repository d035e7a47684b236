/*
 * Runs end-to-end tests against two embedded servers: a BSF stub on a free port and the example
 * host, started with a client configuration that points at that stub. start sets the lwsso_conf
 * property and writes the LWSSO XML before the host starts. All tests share one host and its
 * sessions. wrongAuthorizationConfigurationRefusesTenants rewrites the XML and restores it in
 * finally. The helpers send each request by hand through HttpURLConnection, without following
 * redirects.
 */
package com.hp.sw.bto.ast.security.lwsso.ws.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.hp.sw.bto.ast.security.lwcrypto.LWCryptoException;
import com.hp.sw.bto.ast.security.lwsso.utils.BAParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import example.LwssoExample;
import stubs.BsfStubServer;

/**
 * The LWSSO handlers in the example host, against the stub server.
 */
public class LwssoHandlersTest {

	private static BsfStubServer stub;

	private static Server host;

	private static File lwssoConf;

	private static String isAuthorisedURL;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port; start returns the port chosen, and every stub
		// URL is built from it.
		stub = new BsfStubServer(new InetSocketAddress("localhost", 0), BsfStubServer.loadData("stubs/bsf-data.properties"));
		int stubPort = stub.start();
		isAuthorisedURL = "http://localhost:" + stubPort + "/security/isAuthorized";
		lwssoConf = Files.createTempDirectory("lwsso").toFile();
		// The property and the XML configuration are in place before LwssoExample.start runs; stop
		// clears the property again.
		System.setProperty("lwsso_conf", lwssoConf.getPath());
		// The working configuration has exactly one inUiLwsso handler, whose isAuthorisedURL
		// points at the stub.
		writeConfiguration(inUiLwsso("isAuthorisedURL", isAuthorisedURL));

		// The client configuration is written to the same temporary directory and passed to the
		// host by path, instead of coming from the class-path default.
		Properties clientConfig = new Properties();
		clientConfig.setProperty("bsf.server.url", "http://localhost:" + stubPort + "/bsf");
		clientConfig.setProperty("bsf.services.url", "http://localhost:" + stubPort + "/bsf/services");
		File clientConfigFile = new File(lwssoConf, "client-config.properties");
		try (FileOutputStream out = new FileOutputStream(clientConfigFile)) {
			clientConfig.store(out, null);
		}
		host = LwssoExample.start(new InetSocketAddress("localhost", 0), clientConfigFile.getPath());
	}

	@AfterClass
	public static void stop() throws Exception {
		// The host is stopped before the stub it calls.
		host.stop();
		stub.stop();
		System.clearProperty("lwsso_conf");
	}

	@Test
	public void loginByUrlParameters() throws Exception {
		// The users and passwords come from the stub data in stubs/bsf-data.properties.
		HttpURLConnection login = get("/login?loginName=alice&password=alice-secret", null, null);
		assertEquals(200, login.getResponseCode());
		assertEquals("user: alice", body(login));
		// A wrong password and a missing password both give 401.
		assertEquals(401, get("/login?loginName=alice&password=wrong", null, null).getResponseCode());
		assertEquals(401, get("/login?loginName=alice", null, null).getResponseCode());
	}

	@Test
	public void loginByBasicAuthentication() throws Exception {
		HttpURLConnection login = get("/basic", null, basic("bob:bob-secret"));
		assertEquals(200, login.getResponseCode());
		assertEquals("user: bob", body(login));

		// Without an Authorization header the host answers with the challenge Basic realm="BSF";
		// with wrong credentials or bad Base64 it gives 401 without the challenge.
		HttpURLConnection none = get("/basic", null, null);
		assertEquals(401, none.getResponseCode());
		assertEquals("Basic realm=\"BSF\"", none.getHeaderField("WWW-Authenticate"));

		HttpURLConnection wrong = get("/basic", null, basic("bob:wrong"));
		assertEquals(401, wrong.getResponseCode());
		assertNull(wrong.getHeaderField("WWW-Authenticate"));
		assertEquals(401, get("/basic", null, "Basic !!!").getResponseCode());
	}

	@Test
	public void authenticationPointSendsBackToTheValidationPoint() throws Exception {
		HttpURLConnection valid = get("/ap?LWAP_REQ=http://vp.example.com/app%26x=1&TENANTID=42", null, null);
		assertEquals(302, valid.getResponseCode());
		assertEquals("http://vp.example.com/app?x=1&TENANTID=42", valid.getHeaderField("Location"));
		// A return URL without a scheme is refused with 403.
		assertEquals(403, get("/ap?LWAP_REQ=vp.example.com/app", null, null).getResponseCode());
	}

	@Test
	public void tenantsOfTheUi() throws Exception {
		// The session cookie comes from the login, so the later requests share that session.
		String session = session(get("/login?loginName=alice&password=alice-secret", null, null));
		assertEquals(200, get("/tenant?TENANTID=42", session + "; LWSSO_COOKIE_KEY=token-alice", null).getResponseCode());
		assertEquals(403, get("/tenant?TENANTID=44", session + "; LWSSO_COOKIE_KEY=token-alice", null).getResponseCode());
		// A token cookie with no session still grants tenant 45.
		assertEquals(200, get("/tenant?TENANTID=45", "LWSSO_COOKIE_KEY=token+carol", null).getResponseCode());
		// without the token: granted earlier in the session, the admin and default tenants
		assertEquals(200, get("/tenant?TENANTID=42", session, null).getResponseCode());
		assertEquals(200, get("/tenant?TENANTID=-100", session, null).getResponseCode());
		assertEquals(200, get("/tenant?TENANTID=0", session, null).getResponseCode());
		// An empty TENANTID is refused even inside a session.
		assertEquals(403, get("/tenant?TENANTID=", session, null).getResponseCode());
		// the admin tenant is for logged-in users only
		assertEquals(403, get("/tenant?TENANTID=-100", null, null).getResponseCode());
	}

	@Test
	public void tenantsOfWebServices() throws Exception {
		// The web-service path accepts the token as a cookie or as the LWMDSSO_NRM parameter; with
		// no token it refuses, so no grant is kept between requests here.
		assertEquals(200, get("/ws/tenant?TENANTID=44", "LWSSO_COOKIE_KEY=token-bob", null).getResponseCode());
		assertEquals(403, get("/ws/tenant?TENANTID=42", "LWSSO_COOKIE_KEY=token-bob", null).getResponseCode());
		assertEquals(200, get("/ws/tenant?TENANTID=44&LWMDSSO_NRM=token-bob", null, null).getResponseCode());
		assertEquals(403, get("/ws/tenant?TENANTID=44", null, null).getResponseCode());
	}

	@Test
	public void loginGivesANewSessionWithItsAttributes() throws Exception {
		// Tenant 43 is granted in a session opened by a token; after login the session id changes,
		// yet the grant still holds in the new session.
		String before = session(get("/tenant?TENANTID=43", "LWSSO_COOKIE_KEY=token-alice", null));
		String after = session(get("/login?loginName=alice&password=alice-secret", before, null));
		assertNotEquals(before, after);
		assertEquals(200, get("/tenant?TENANTID=43", after, null).getResponseCode());
	}

	@Test
	public void wrongAuthorizationConfigurationRefusesTenants() throws Exception {
		// Three broken configurations: no inUiLwsso handler, a handler without isAuthorisedURL,
		// and two identical handlers. Each must refuse tenant 44 on both paths, although token-bob
		// is granted it under the working configuration.
		String[] wrong = {"<validationPoint/>", inUiLwsso("other", "x"), inUiLwsso("isAuthorisedURL", isAuthorisedURL) + inUiLwsso("isAuthorisedURL", isAuthorisedURL)};
		try {
			for (String handlers : wrong) {
				writeConfiguration(handlers);
				// The handlers string is the assertion message, so a failure names the
				// configuration that caused it.
				assertEquals(handlers, 403, get("/tenant?TENANTID=44", "LWSSO_COOKIE_KEY=token-bob", null).getResponseCode());
				assertEquals(handlers, 403, get("/ws/tenant?TENANTID=44", "LWSSO_COOKIE_KEY=token-bob", null).getResponseCode());
			}
		} finally {
			// The working configuration is restored because every test shares the host, and JUnit
			// does not fix the order of tests.
			writeConfiguration(inUiLwsso("isAuthorisedURL", isAuthorisedURL));
		}
	}

	@Test
	public void basicAuthenticationParserRules() throws Exception {
		// Without an Authorization header, the user name is null.
		assertNull(new BAParser(request(null)).getUsername());
		// Only the first colon splits the credentials: carol:pass:word gives user carol and
		// password pass:word.
		BAParser parser = new BAParser(request(basic("carol:pass:word")));
		assertEquals("carol", parser.getUsername());
		assertEquals("pass:word", parser.getPassword());
		try {
			// Invalid Base64 raises LWCryptoException instead of giving a null user.
			new BAParser(request("Basic !!!"));
			fail("bad base64");
		} catch (LWCryptoException expected) {
		}
	}

	private static String inUiLwsso(String name, String value) {
		// e.g. inUiLwsso("other", "x") gives <inUiLwsso><properties><property name="other"
		// value="x"/></properties></inUiLwsso>; values are inserted without XML escaping.
		return "<inUiLwsso><properties><property name=\"" + name + "\" value=\"" + value + "\"/></properties></inUiLwsso>";
	}

	private static void writeConfiguration(String handlers) throws IOException {
		// Each call overwrites lwssofmconf.xml in the temporary configuration directory.
		String xml = "<lwssoConfig><webui><validation>" + handlers + "</validation></webui></lwssoConfig>";
		Files.write(new File(lwssoConf, "lwssofmconf.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String basic(String credentials) {
		// e.g. "bob:bob-secret" is encoded as UTF-8, then Base64, and prefixed with "Basic ".
		return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
	}

	private static HttpServletRequest request(final String authorization) {
		// A dynamic proxy: getHeader returns the given value whatever header is asked for, and
		// every other method returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(LwssoHandlersTest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
				(proxy, method, args) -> method.getName().equals("getHeader") ? authorization : null);
	}

	private static HttpURLConnection get(String path, String cookie, String authorization) throws IOException {
		// The path, including its query, is resolved against the host's URI.
		HttpURLConnection connection = (HttpURLConnection) new URL(host.getURI().resolve(path).toURL().toString()).openConnection();
		// Redirects are not followed, so tests can check the 302 status and its Location header.
		connection.setInstanceFollowRedirects(false);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (authorization != null) {
			connection.setRequestProperty("Authorization", authorization);
		}
		// Reading the status sends the request now; for a 4xx status it does not throw, so callers
		// can still read the code and headers.
		connection.getResponseCode();
		return connection;
	}

	private static String body(HttpURLConnection connection) throws IOException {
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes Scanner return the whole stream as one token, which is then
			// trimmed.
			return scanner.useDelimiter("\\A").next().trim();
		}
	}

	private static String session(HttpURLConnection connection) {
		String setCookie = connection.getHeaderField("Set-Cookie");
		// Keeps the name=value part before the first semicolon, e.g. "SID=abc; Path=/" gives
		// "SID=abc"; a response without Set-Cookie makes this throw.
		return setCookie.substring(0, setCookie.indexOf(';'));
	}
}
