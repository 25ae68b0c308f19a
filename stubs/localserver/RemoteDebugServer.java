package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the remote debug (help desk) server that RemoteDebugController talks to, on
 * 127.0.0.1. An HTTP endpoint (setting RemoteDebugAuthUrl) takes the form post with user, spid and
 * device and the Basic credentials (RemoteDebugAuthUser/Password) of a help desk user (given, or
 * from a users file: &lt;users&gt;&lt;user name="..." password="..."/&gt;&lt;/users&gt;), and answers
 * 200 with a JSESSIONID cookie, or 401. A WebSocket endpoint (setting RemoteDebugUrl) takes only a handshake
 * carrying a session it gave out; on the app's "init" request it sends "init start" with a
 * reference id. Then, as the console, joinConsole sends "init joined n" and sendCommand sends the
 * commands of remotedebug.command (ping, app, call, config, log, snapshot, system); the app's
 * replies (RESPONSE and ERROR messages) are kept in order for nextReply.
 */
public class RemoteDebugServer {

	private final Map<String, String> mUsers = new HashMap<String, String>();
	private final Set<String> mSessions = Collections.synchronizedSet(new HashSet<String>());
	private final BlockingQueue<JSONObject> mReplies = new LinkedBlockingQueue<JSONObject>();
	private final BlockingQueue<JSONObject> mRequests = new LinkedBlockingQueue<JSONObject>();
	private HttpServer mAuthServer;
	private WebSocketServer mSocketServer;
	private volatile WebSocket mClient;
	private volatile String mRefId;

	public RemoteDebugServer(String user, String password) {
		mUsers.put(user, password);
	}

	public RemoteDebugServer(File users) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(users).getElementsByTagName("user");
		for (int i = 0; i < list.getLength(); i++)
			mUsers.put(((Element) list.item(i)).getAttribute("name"), ((Element) list.item(i)).getAttribute("password"));
	}

	/** Starts the login and WebSocket endpoints on free ports of 127.0.0.1. */
	public synchronized void start() throws Exception {
		mAuthServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mAuthServer.createContext("/", authHandler());
		mAuthServer.start();
		startSocket(0);
	}

	/** The login handler, to mount on a shared server (LocalServers). */
	public HttpHandler authHandler() {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				authenticate(exchange);
			}
		};
	}

	/** Starts the WebSocket endpoint alone on 127.0.0.1; port 0 takes a free port. */
	public synchronized void startSocket(int port) throws Exception {
		mSocketServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				String session = sessionOf(handshake.getFieldValue("Cookie"));
				if (session == null || !mSessions.contains(session)) {
					conn.close(1008, "No valid session");
					return;
				}
				mClient = conn;
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				try {
					JSONObject json = new JSONObject(message);
					if ("REQUEST".equals(json.optString("type"))) {
						mRequests.add(json);
						if ("init".equals(json.optString("content"))) {
							mRefId = Integer.toString(100000 + (int) (Math.random() * 900000));
							JSONObject start = message("SERVER", "init start");
							start.put("refId", mRefId);
							conn.send(start.toString());
						}
					} else {
						mReplies.add(json);
					}
				} catch (JSONException e) {
					conn.send("{\"type\":\"ERROR\",\"source\":\"SERVER\",\"content\":\"Malformed message\"}");
				}
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				if (conn == mClient)
					mClient = null;
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
			}

			@Override
			public void onStart() {
			}
		};
		mSocketServer.setReuseAddr(true);
		mSocketServer.start();
		// the port is known once the server thread has bound it
		long end = System.currentTimeMillis() + 5000;
		while (mSocketServer.getPort() == 0 && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	public synchronized void stop() throws InterruptedException {
		if (mAuthServer != null)
			mAuthServer.stop(0);
		if (mSocketServer != null)
			mSocketServer.stop(1000);
		mAuthServer = null;
		mSocketServer = null;
	}

	public String getAuthUrl() {
		return "http://127.0.0.1:" + mAuthServer.getAddress().getPort() + "/auth";
	}

	public String getSocketUrl() {
		return "ws://127.0.0.1:" + mSocketServer.getPort() + "/hda";
	}

	public boolean isClientConnected() {
		return mClient != null && mClient.isOpen();
	}

	/** The reference id sent with "init start", or null before the app's init. */
	public String getRefId() {
		return mRefId;
	}

	/** Requests the app sent (its "init" and events), waiting up to the timeout for one. */
	public JSONObject nextRequest(long timeoutMillis) throws InterruptedException {
		return mRequests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	/** The console joins the session for the given number of seconds. */
	public void joinConsole(int seconds) throws JSONException {
		sendRaw(message("CONSOLE", "init joined " + seconds).toString());
	}

	/** Sends one console command, e.g. "ping" or "snapshot basic". */
	public void sendCommand(String command) throws JSONException {
		sendRaw(message("CONSOLE", command).toString());
	}

	/** Sends a frame as it is (for malformed-message checks). */
	public void sendRaw(String text) {
		WebSocket client = mClient;
		if (client == null)
			throw new IllegalStateException("No app connected");
		client.send(text);
	}

	/** The next RESPONSE or ERROR message from the app, or null after the timeout. */
	public JSONObject nextReply(long timeoutMillis) throws InterruptedException {
		return mReplies.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	private static JSONObject message(String source, String content) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", "REQUEST");
		json.put("source", source);
		json.put("content", content);
		return json;
	}

	private void authenticate(HttpExchange exchange) throws IOException {
		String form = new String(LocalHttpServer.readAll(exchange.getRequestBody()), Charset.forName("ISO-8859-1"));
		String[] credentials = LocalHttpServer.basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
		boolean ok = credentials != null && credentials[1].equals(mUsers.get(credentials[0]));
		if (!"POST".equals(exchange.getRequestMethod()) || !form.contains("device=")) {
			LocalHttpServer.send(exchange, 400, "text/plain", "Bad request");
		} else if (!ok) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"remotedebug\"");
			LocalHttpServer.send(exchange, 401, "text/plain", "Unauthorized");
		} else {
			String session = UUID.randomUUID().toString().replace("-", "");
			mSessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			LocalHttpServer.send(exchange, 200, "text/plain", "OK");
		}
	}

	private static String sessionOf(String cookieHeader) {
		if (cookieHeader == null)
			return null;
		for (String part : cookieHeader.split(";")) {
			String p = part.trim();
			if (p.startsWith("JSESSIONID="))
				return p.substring("JSESSIONID=".length());
		}
		return null;
	}
}
