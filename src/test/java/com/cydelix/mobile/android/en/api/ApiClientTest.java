/*
 * Checks ApiClient's raw GET, DELETE and POST calls and the status codes it gives when no proper
 * reply arrives. Requests go to BackendServer unless a test points AppConfig.API_SERVER_PROPERTY
 * elsewhere. A closed port gives 1001, and a server that answers with text outside the JSON
 * envelope gives 1002. tearDown calls BackendServer.start after every test, including those that
 * changed the property.
 */
package com.cydelix.mobile.android.en.api;

import static org.junit.Assert.assertEquals;

import com.cydelix.mobile.android.en.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Before
	public void setUp() {
		// Reuses ApiRequestsTest's reset of context, language settings, backend and user
		// preferences.
		ApiRequestsTest.signedOut();
	}

	@After
	public void tearDown() {
		BackendServer.start();
	}

	@Test
	public void getAndDeleteReachTheServer() throws Exception {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("page", "privacy"));
		ApiResponse get = ApiClient.get("api2/static_pages", params);
		assertEquals("privacy", ((JSONObject) get.getBody()).getString("page"));
		ApiResponse delete = ApiClient.delete("api2/user", new ArrayList());
		// An unknown route still yields a response whose details name the method and path.
		assertEquals("No such resource: DELETE api2/user", delete.getDetails());
	}

	@Test
	public void nothingListeningGives1001() throws Exception {
		int port;
		// Binding port 0 picks a free port, and try-with-resources closes the socket before the
		// request, so nothing is listening on it.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		System.setProperty(AppConfig.API_SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
		assertEquals(1001, ApiClient.get("api2/user", new ArrayList()).getStatus());
	}

	@Test
	public void bodyOutsideTheEnvelopeGives1002() throws Exception {
		// A JDK HttpServer on a free loopback port answers every path with a plain-text 503.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] text = "Service unavailable".getBytes();
			exchange.sendResponseHeaders(503, text.length);
			exchange.getResponseBody().write(text);
			exchange.close();
		});
		server.start();
		try {
			System.setProperty(AppConfig.API_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			// The plain-text body, not the 503 status, is what leads to 1002.
			assertEquals(1002, ApiClient.post("api2/tickets", new ArrayList()).getStatus());
		} finally {
			// In finally, so the server is stopped at once whether or not the assertion passes.
			server.stop(0);
		}
	}
}
