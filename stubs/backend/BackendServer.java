// Stand-in for the app's backend (the api2/ resources behind ApiClient): a small HTTP server on
// 127.0.0.1 with its state in memory, answering in the envelope ApiResponse.parse reads. It keeps
// users and their tokens, validation mails, tickets, alphabets and the image blacklist; purchase
// verification always answers unpaid. A validation mail's link (validationLink) is a route of its
// own that marks the mail's address validated and answers a plain page.
package backend;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.util.SessionTokens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	private static final Map<String, String> PAGES = Map.of("terms", "Terms of use", "privacy", "Privacy policy", "imprint", "Imprint");

	private static String base;
	private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private static final List<String> validationEmails = new ArrayList<String>();
	/** The token of each validation mail's link, by the mail's index in validationEmails. */
	private static final List<String> validationTokens = new ArrayList<String>();
	private static final List<JSONObject> tickets = new ArrayList<JSONObject>();
	private static final Map<String, TreeSet<String>> alphabets = new HashMap<String, TreeSet<String>>();
	private static final Map<Integer, Integer> blacklist = new LinkedHashMap<Integer, Integer>();

	public static synchronized String start() {
		if (base == null) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				server.createContext("/", BackendServer::handle);
				server.start();
				base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty(AppConfig.API_SERVER_PROPERTY, base);
		return base;
	}

	public static synchronized void reset() {
		users.clear();
		tokens.clear();
		validationEmails.clear();
		validationTokens.clear();
		tickets.clear();
		alphabets.clear();
		blacklist.clear();
	}

	public static synchronized List<String> sentValidationEmails() {
		return new ArrayList<String>(validationEmails);
	}

	/** The link in the last validation mail sent to the address. */
	public static synchronized String validationLink(String email) {
		return base + "api2/validate_email?token=" + validationTokens.get(validationEmails.lastIndexOf(email));
	}

	public static synchronized void blacklistImage(int id, int replacement) {
		blacklist.put(id, replacement);
	}

	private static void handle(HttpExchange exchange) {
		String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(1);
		try {
			JSONObject answer;
			try {
				answer = answer(route, request(exchange));
			} catch (Exception e) {
				answer = error(500, e.toString());
			}
			boolean page = answer.has("page");
			byte[] bytes = (page ? answer.getString("page") : answer.toString()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
			exchange.sendResponseHeaders(answer.getJSONObject("head").getInt("status"), bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.close();
	}

	private static JSONObject request(HttpExchange exchange) throws Exception {
		if (exchange.getRequestMethod().equals("POST") || exchange.getRequestMethod().equals("PUT")) {
			return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONObject in = new JSONObject();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return in;
	}

	private static synchronized JSONObject answer(String route, JSONObject in) throws Exception {
		JSONObject user = tokens.get(in.optString("auth_token"));
		String email = in.optString("email").trim().toLowerCase();
		JSONObject body = new JSONObject();
		switch (route) {
		case "POST api2/register":
			if (!SessionTokens.generateRegisterToken(email).equals(in.optString("register_token"))) {
				return error(403, "Invalid register token.");
			}
			if (!email.matches(EMAIL) || in.optString("password").isEmpty()) {
				return error(422, "Please enter a valid e-mail address and a password.");
			}
			if (users.containsKey(email)) {
				return error(409, "This e-mail address is already registered.");
			}
			user = new JSONObject().put("email", email).put("password", in.optString("password"))
					.put("firstname", in.optString("firstname")).put("email_validated", false)
					.put("auth_token", UUID.randomUUID().toString().replace("-", ""));
			users.put(email, user);
			tokens.put(user.getString("auth_token"), user);
			return ok(session(user));
		case "POST api2/login":
			user = users.get(email);
			if (user == null || !user.getString("password").equals(in.optString("password"))) {
				return error(401, "Wrong e-mail address or password.");
			}
			return ok(session(user));
		case "GET api2/user":
			if (user == null) {
				return error(401, "Not signed in.");
			}
			return ok(body.put("email", user.get("email")).put("firstname", user.get("firstname")).put("email_validated", user.get("email_validated")));
		case "POST api2/validation_email":
			if (!email.matches(EMAIL)) {
				return error(422, "Please enter a valid e-mail address.");
			}
			validationEmails.add(email);
			validationTokens.add(UUID.randomUUID().toString().replace("-", ""));
			return ok(body.put("email", email));
		case "GET api2/validate_email":
			int mail = validationTokens.indexOf(in.optString("token"));
			user = mail < 0 ? null : users.get(validationEmails.get(mail));
			if (user == null) {
				return page(404, "This link is not valid.");
			}
			user.put("email_validated", true);
			return page(200, "Your e-mail address is validated.");
		case "GET api2/static_pages":
			String page = in.optString("page");
			if (!PAGES.containsKey(page)) {
				return error(404, "No such page: " + page);
			}
			return ok(body.put("page", page).put("content", "<h1>" + PAGES.get(page) + "</h1>"));
		case "PUT api2/learning_progress":
			JSONArray ids = new JSONArray(in.getString("package_ids"));
			JSONArray progress = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				progress.put(new JSONObject().put("package_id", ids.getInt(i)).put("progress", 0));
			}
			return ok(body.put("learning_progress", progress));
		case "POST api2/google_play_verification":
			return ok(body.put("paid", false));
		case "POST api2/tickets":
			JSONObject ticket = in.getJSONObject("ticket").put("ticket_id", tickets.size() + 1);
			tickets.add(ticket);
			return ok(body.put("ticket_id", ticket.get("ticket_id")).put("text", ticket.optString("text")));
		case "PUT api2/alphabet":
			TreeSet<String> letters = alphabets.computeIfAbsent(in.optString("learning_language"), k -> new TreeSet<String>());
			JSONArray chars = in.getJSONObject("alphabet").getJSONArray("characters");
			for (int i = 0; i < chars.length(); i++) {
				letters.add(chars.getString(i));
			}
			return ok(body.put("characters", new JSONArray(letters)));
		case "GET api2/blacklisted_images":
			JSONArray images = new JSONArray();
			for (Map.Entry<Integer, Integer> entry : blacklist.entrySet()) {
				images.put(new JSONObject().put("image_id", entry.getKey()).put("replacement_image_id", entry.getValue()));
			}
			return ok(body.put("blacklisted_images", images));
		default:
			return error(404, "No such resource: " + route);
		}
	}

	private static JSONObject session(JSONObject user) throws JSONException {
		return new JSONObject().put("auth_token", user.get("auth_token")).put("firstname", user.get("firstname")).put("email", user.get("email"));
	}

	private static JSONObject ok(JSONObject body) throws JSONException {
		return new JSONObject().put("head", new JSONObject().put("status", 200)).put("body", body);
	}

	private static JSONObject page(int status, String text) throws JSONException {
		return new JSONObject().put("head", new JSONObject().put("status", status)).put("page", text);
	}

	private static JSONObject error(int status, String details) throws JSONException {
		return new JSONObject().put("head", new JSONObject().put("status", status).put("details", details));
	}
}
