package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Base of the replacement HTTP servers: one request handler, served alone on 127.0.0.1 (start) or
 * mounted at a path of a shared server (LocalServers, through handler()).
 */
public abstract class LocalHttpServer {

	static final Charset UTF8 = Charset.forName("UTF-8");

	private HttpServer mServer;

	/** The request handler. */
	public abstract HttpHandler handler();

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public synchronized void start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", handler());
		mServer.start();
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	/** http://127.0.0.1:PORT followed by the path. */
	protected String url(String path) {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** Sends the answer; an empty body (or a HEAD request) sends headers only. */
	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		if ("HEAD".equals(exchange.getRequestMethod()) || bytes.length == 0) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream os = exchange.getResponseBody();
			os.write(bytes);
		}
		exchange.close();
	}

	/** The user and password of a Basic Authorization header, or null. */
	static String[] basicCredentials(String header) {
		if (header == null || !header.startsWith("Basic "))
			return null;
		String decoded = new String(java.util.Base64.getDecoder().decode(header.substring(6).trim()), UTF8);
		int colon = decoded.indexOf(':');
		return colon < 0 ? null : new String[] { decoded.substring(0, colon), decoded.substring(colon + 1) };
	}

	/** Text made safe in HTML or XML, in an element or a quoted attribute. */
	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
