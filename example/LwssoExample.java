/*
 * EXAMPLE HOST - does the part of LWSSO's handler chain in a servlet container for the handlers of this
 * project, in embedded Jetty, and no more: one route per handler, each handler configured once, the
 * handler's entry per request, its two validation exceptions turned into responses.
 *
 * Settings (system properties): example.host (localhost), example.port (8080), example.clientConfig (the
 * BSF client settings: a file path or class path resource, client-config.properties), lwsso_conf (the
 * directory of lwssofmconf.xml; the class path copy without it).
 */
package example;

import com.hp.sw.bto.ast.generichandlers.MessageContext;
import com.hp.sw.bto.ast.generichandlers.utils.FileLoader;
import com.hp.sw.bto.ast.security.context.SecurityContext;
import com.hp.sw.bto.ast.security.lwsso.LWSSOUtils;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.APSAASCustomHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.BSFBasicAuthenticationRemoteAuthenticationHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.BSFUrlParametersRemoteAuthenticationHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.BaseReceiverHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.SAASAuthZCustomHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.SAASWSAuthZCustomHandler;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.ValidationAuthenticationException;
import com.hp.sw.bto.ast.security.lwsso.ws.handlers.ValidationErrorException;
import com.hp.sw.bto.security.aum.client.BSFClientConf;
import com.hp.sw.bto.security.aum.client.internal.LWSSOInitilizer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves each handler as a servlet at its own path: start builds and starts the Jetty server, and
 * main only reads the settings and waits.
 */
public class LwssoExample {

	public static void main(String[] args) throws Exception {
		// Integer.getInteger falls back to 8080 when example.port is unset or not a number.
		InetSocketAddress address = new InetSocketAddress(System.getProperty("example.host", "localhost"), Integer.getInteger("example.port", 8080));
		Server server = start(address, System.getProperty("example.clientConfig", "client-config.properties"));
		System.out.println("LWSSO example on " + server.getURI());
		// Blocks the main thread until the server stops.
		server.join();
	}

	/**
	 * @param address where to listen; port 0 takes a free port
	 * @param clientConfigPath the BSF client settings
	 * @return the started server
	 */
	public static Server start(InetSocketAddress address, String clientConfigPath) throws Exception {
		Properties clientConfig = new Properties();
		// FileLoader tries a file first, then a class path resource. If neither exists, start
		// fails with FileNotFoundException before any server is built, and the try block closes
		// the stream that FileLoader leaves open.
		try (InputStream in = FileLoader.loadFileAsStream(clientConfigPath)) {
			clientConfig.load(in);
		}
		// The LWSSO client is initialized once from these settings, before any handler is
		// configured or serves a request.
		new LWSSOInitilizer(new BSFClientConf(clientConfig)).init();

		Properties remoteAuthenticationProperties = new Properties();
		// clientConfigFilePath is the key that RemoteAuthenticationConfigBaseHandler.configure
		// reads. This one Properties object is shared by both remote authentication routes.
		remoteAuthenticationProperties.setProperty("clientConfigFilePath", clientConfigPath);

		// SESSIONS enables HTTP sessions, where SecurityContextUtils keeps each user's security
		// context between requests.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		route(context, "/login", new BSFUrlParametersRemoteAuthenticationHandler(), remoteAuthenticationProperties);
		route(context, "/basic", new BSFBasicAuthenticationRemoteAuthenticationHandler(), remoteAuthenticationProperties);
		// With null properties, BaseReceiverHandler.configure keeps nothing, so getProperties
		// returns null for these handlers.
		route(context, "/ap", new APSAASCustomHandler(), null);
		route(context, "/tenant", new SAASAuthZCustomHandler(), null);
		route(context, "/ws/tenant", new SAASWSAuthZCustomHandler(), null);

		// With port 0 a free port is taken, and main prints the actual one through getURI.
		Server server = new Server(address);
		server.setHandler(context);
		server.start();
		return server;
	}

	/**
	 * The handler is configured once here, at startup. All requests to the path then share this
	 * one instance, including concurrent ones.
	 */
	private static void route(ServletContextHandler context, String path, final BaseReceiverHandler handler, Properties properties) {
		handler.configure(properties);
		context.addServlet(new ServletHolder(new HttpServlet() {

			private static final long serialVersionUID = 1L;

			protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
				// Set first so that every branch below, error or success, writes plain text.
				response.setContentType("text/plain");
				try {
					handler.invoke(new MessageContext(request, response));
				} catch (ValidationAuthenticationException e) {
					if (e.getChallenge() != null) {
						// For example, challenge "Basic" and realm "app" give the header: Basic
						// realm="app". Without a challenge only the status and message are sent.
						response.setHeader("WWW-Authenticate", e.getChallenge() + " realm=\"" + e.getRealm() + "\"");
					}
					response.setStatus(e.getStatus());
					response.getWriter().println(e.getMessage());
					return;
				} catch (ValidationErrorException e) {
					// A refused request gets 403, for example a tenant that
					// SAASLWSSOUIReceiverHandler does not authorize.
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					response.getWriter().println(e.getMessage());
					return;
				} catch (Exception e) {
					// Any other failure reaches the container as a ServletException.
					throw new ServletException(e);
				}
				// Only the AP handler redirects, and only after invoke succeeded. The tenant
				// parameter chooses which redirect2VP variant runs.
				if (handler instanceof APSAASCustomHandler) {
					String tenantId = request.getParameter(APSAASCustomHandler.TENANTID);
					if (tenantId != null) {
						APSAASCustomHandler.redirect2VP(request, response, tenantId);
					} else {
						APSAASCustomHandler.redirect2VP(request, response);
					}
					// A committed response, such as a sent redirect, can take no body, so the user
					// line is skipped.
					if (response.isCommitted()) {
						return;
					}
				}
				// Reads the context that invoke just stored in the session, or one kept from an
				// earlier request. Without a session it is null and "no user" is printed.
				SecurityContext securityContext = LWSSOUtils.getSecurityContext(request);
				response.getWriter().println((securityContext != null) ? "user: " + securityContext.getSecurityContextData().getLoginName() : "no user");
			}
		}), path);
	}
}
