// Stand-in for the utility's backend (stubs/, see README): a small HTTP server (the JDK's
// com.sun.net.httpserver) that answers every path the app calls and serves the uploaded documents;
// the card gateway step is only a test's own call (gatewayStep). Tests and the start class call
// start(); run alone with
// mvn -B -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.arguments=8080
// and point the app at it with -Dutility.server=http://127.0.0.1:8080/
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BackendServer {

	private static HttpServer server;
	private static Backend backend;

	/** Starts the stand-in on a free loopback port, with fresh data, and returns its base URL (ending in "/"). */
	public static String start() throws IOException {
		return start(0);
	}

	/** Starts it on the given port (0 for a free one); a server started before is stopped first. */
	public static synchronized String start(int port) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
			backend = new Backend(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), base);
		}
		server.createContext("/", BackendServer::handle);
		server.start();
		return base;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/**
	 * The card gateway step, as a test's own call or the start class drives it: the transaction is
	 * paid on the gateway page (with the card number given, or none). Returns the Finalize.aspx
	 * return path the page redirects to, or null for an unknown transaction.
	 */
	public static String gatewayStep(String transactionId, String cardNumber) {
		synchronized (backend) {
			return backend.gatewayStep(transactionId, cardNumber);
		}
	}

	/** Sets the version the version check answers (the data file gives the installed "1.0.0"). */
	public static void setAppVersion(String version) {
		synchronized (backend) {
			backend.data.addProperty("AppVersion", version);
		}
	}

	/** The PINs and e-mails sent so far, oldest first. */
	public static List<String> outbox() {
		synchronized (backend) {
			return new ArrayList<String>(backend.outbox);
		}
	}

	/** A copy of the request stored under a reference number (a move-in application, ...), or null. */
	public static JsonObject request(String reference) {
		synchronized (backend) {
			JsonObject q = backend.requests.get(reference);
			return q == null ? null : q.deepCopy();
		}
	}

	/** A copy of an account as the stand-in keeps it, with its move-out and refund requests, or null. */
	public static JsonObject account(String accountId) {
		synchronized (backend) {
			JsonObject a = backend.account(accountId);
			return a == null ? null : a.deepCopy();
		}
	}

	/** A copy of a person as the stand-in keeps them, with their address, or null. */
	public static JsonObject person(String personId) {
		synchronized (backend) {
			JsonObject p = backend.person(personId);
			return p == null ? null : p.deepCopy();
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) != -1; ) {
				body.write(chunk, 0, n);
			}
		}
		// Paths are matched as the app sends them, without the spaces some of its URLs end in.
		String path = exchange.getRequestURI().getRawPath();
		while (path.endsWith("%20") || path.endsWith(" ")) {
			path = path.endsWith(" ") ? path.substring(0, path.length() - 1) : path.substring(0, path.length() - 3);
		}
		String[] segments = path.split("/");
		String key = segments.length < 2 ? path : segments[segments.length - 2] + "/" + segments[segments.length - 1];
		Backend b = backend;
		synchronized (b) {
			if (segments.length > 1 && segments[segments.length - 2].equals("Documents") && b.documents.containsKey(segments[segments.length - 1])) {
				byte[] document = b.documents.get(segments[segments.length - 1]);
				exchange.sendResponseHeaders(200, document.length);
				exchange.getResponseBody().write(document);
				exchange.close();
			} else if (b.routes.containsKey(key)) {
				JsonElement answer;
				try {
					JsonElement request = body.size() == 0 ? new JsonObject() : JsonParser.parseString(body.toString("UTF-8"));
					answer = b.routes.get(key).handle(request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
				} catch (RuntimeException e) {
					answer = Backend.o("AckMessage", null, "AuthResponce", null, "Fault", Backend.o("FaultCode", "500", "Detail", e.toString()));
				}
				reply(exchange, 200, "application/json", answer.toString());
			} else {
				reply(exchange, 404, "application/json", Backend.fault("404", "No service at " + path).toString());
			}
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
