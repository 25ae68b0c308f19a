package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the send-log server (SendLog: HEAD a directory, MKCOL it, PUT the zipped logs, POST
 * the simplified log), the analytics server (GenericAnalyticsController POSTs its XML report) and
 * the push server (PushController POSTs its JSON registration) on 127.0.0.1. It keeps what it is sent, to be read back: PUT files by path, POSTed bodies in
 * order. Directories follow WebDAV rules: MKCOL needs the parent (409 otherwise) and answers 405
 * for one that exists; PUT needs its directory. With credentials set, every request must carry
 * them (Basic), else 401 with a challenge.
 */
public class UploadServer extends LocalHttpServer {

	/** One POSTed body. */
	public static class Post {
		public final String path;
		public final String query;
		public final byte[] body;

		Post(String path, String query, byte[] body) {
			this.path = path;
			this.query = query;
			this.body = body;
		}

		public String text() {
			return new String(body, UTF8);
		}
	}

	private final Set<String> mDirs = new HashSet<String>();
	private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
	private final List<Post> mPosts = new ArrayList<Post>();
	private String mUser;
	private String mPassword;

	public UploadServer() {
		mDirs.add("");
		mDirs.add("/androidlogs");
	}

	/** Requires Basic credentials on every request. */
	public synchronized void requireCredentials(String user, String password) {
		mUser = user;
		mPassword = password;
	}

	@Override
	public HttpHandler handler() {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		};
	}

	/** The server's base URL, e.g. http://127.0.0.1:41234 */
	public String getUrl() {
		return url("");
	}

	public synchronized byte[] getFile(String path) {
		return mFiles.get(path);
	}

	public synchronized Set<String> getFilePaths() {
		return new HashSet<String>(mFiles.keySet());
	}

	public synchronized List<Post> getPosts() {
		return new ArrayList<Post>(mPosts);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		byte[] body = readAll(exchange.getRequestBody());
		int status;
		synchronized (this) {
			if (mUser != null && !authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"upload\"");
				status = 401;
			} else if ("HEAD".equals(method)) {
				status = mDirs.contains(path) || mFiles.containsKey(path) ? 200 : 404;
			} else if ("MKCOL".equals(method)) {
				if (mDirs.contains(path) || mFiles.containsKey(path))
					status = 405;
				else if (!mDirs.contains(parent(path)))
					status = 409;
				else {
					mDirs.add(path);
					status = 201;
				}
			} else if ("PUT".equals(method)) {
				if (!mDirs.contains(parent(path)) || mDirs.contains(path))
					status = 409;
				else {
					status = mFiles.containsKey(path) ? 204 : 201;
					mFiles.put(path, body);
				}
			} else if ("POST".equals(method)) {
				mPosts.add(new Post(path, exchange.getRequestURI().getRawQuery(), body));
				status = 200;
			} else {
				status = 405;
			}
		}
		send(exchange, status, "text/plain", status == 200 && "POST".equals(method) ? "OK" : "");
	}

	private boolean authorized(String header) {
		String[] credentials = basicCredentials(header);
		return credentials != null && credentials[0].equals(mUser) && credentials[1].equals(mPassword == null ? "" : mPassword);
	}

	private static String parent(String path) {
		int slash = path.lastIndexOf('/');
		return slash <= 0 ? "" : path.substring(0, slash);
	}
}
