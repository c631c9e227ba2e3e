/*
 * Stand-in for the IOP sign-in and API service, which can't be had here (not a rebuild of it):
 * a small HTTP server of the JDK's own on this machine, with one client and the users given at its
 * start, so that the app's pass.Service and IOPClient can run. Tokens live in memory. JDK only, so
 * it runs as a single-file program:
 *
 *   java stubs/iop-server/com/caldanor/iop/stub/IopServer.java <port> <clientId:secret> [user:password ...]
 *
 * POST /oauth/token  (form) grant_type=password with username, password, or grant_type=client_credentials;
 *                    client_id and client_secret must match → {"access_token": "...", "token_type": "bearer"}
 * GET or POST /api/<service>/<version>  with a known access_token → {"service", "version", "method",
 *                    "params": all parameters received}; any other token → an error.
 */
package com.caldanor.iop.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IopServer {
	private final String clientId;
	private final String clientSecret;
	private final Map<String, String> users = new HashMap<>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	/** client is "id:secret", each user "name:password"; serves until stop() */
	public IopServer(int port, String client, String... users) throws IOException {
		String[] c = client.split(":", 2);
		clientId = c[0];
		clientSecret = c[1];
		for (String user : users) {
			String[] u = user.split(":", 2);
			this.users.put(u[0], u[1]);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/oauth/token", this::token);
		server.createContext("/api/", this::api);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new IopServer(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
		System.out.println("IOP stand-in on http://localhost:" + args[0] + "/ (token: /oauth/token, API: /api/)");
	}

	private void token(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String grant = String.valueOf(p.get("grant_type"));
		if (!clientId.equals(p.get("client_id")) || !clientSecret.equals(p.get("client_secret"))) {
			reply(ex, 401, error("401", "invalid_client", "wrong client_id or client_secret"));
		} else if (grant.equals("password")) {
			String password = users.get(p.get("username"));
			if (password != null && password.equals(p.get("password"))) {
				reply(ex, 200, newToken());
			} else {
				reply(ex, 400, error("400", "invalid_grant", "-1"));
			}
		} else if (grant.equals("client_credentials")) {
			reply(ex, 200, newToken());
		} else {
			reply(ex, 400, error("400", "unsupported_grant_type", grant));
		}
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String[] path = ex.getRequestURI().getPath().substring("/api/".length()).split("/");
		if (path.length != 2) {
			reply(ex, 404, "{\"error\":\"not_found\"}");
		} else if (!tokens.contains(p.get("access_token"))) {
			reply(ex, 401, "{\"error\":\"invalid_token\",\"error_description\":\"unknown access_token\"}");
		} else {
			StringBuilder params = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet()) {
				params.append(params.length() == 0 ? "" : ",").append(str(e.getKey())).append(':').append(str(e.getValue()));
			}
			reply(ex, 200, "{\"service\":" + str(path[0]) + ",\"version\":" + str(path[1]) + ",\"method\":"
					+ str(ex.getRequestMethod()) + ",\"params\":{" + params + "}}");
		}
	}

	private String newToken() {
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return "{\"access_token\":" + str(token) + ",\"token_type\":\"bearer\"}";
	}

	private static String error(String status, String error, String description) {
		return "{\"status\":" + str(status) + ",\"result\":{\"error\":" + str(error) + ",\"error_description\":"
				+ str(description) + "}}";
	}

	/** form parameters of the query string and, for POST, of the body */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new TreeMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String form : new String[] { query, body }) {
			if (form == null || form.isEmpty()) {
				continue;
			}
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return p;
	}

	private static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static void reply(HttpExchange ex, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
