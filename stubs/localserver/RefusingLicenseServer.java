package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the licence server that LicenseServer.validateLicense posts its LicenseRequest to
 * (setting CpLicenseServerUrl), on 127.0.0.1. It refuses every request: HTTP 400 with an Error
 * document, code 1202 (licence not found). It never grants a licence and makes no key. The
 * requests it got are kept to be read back.
 */
public class RefusingLicenseServer {

	public static final int ERROR_CODE = 1202;
	public static final String ERROR_TEXT = "License key not found";

	private final List<String> mRequests = new ArrayList<String>();
	private HttpServer mServer;

	/** Starts on 127.0.0.1; port 0 takes a free port. */
	public synchronized void start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", handler());
		mServer.start();
	}

	/** The request handler, to mount on a shared server (LocalServers). */
	public HttpHandler handler() {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String request = new String(ProvisioningServer.readAll(exchange.getRequestBody()), Charset.forName("UTF-8"));
				synchronized (RefusingLicenseServer.this) {
					mRequests.add(request);
				}
				ProvisioningServer.send(exchange, 400, "application/xml",
						"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><ErrorCode>" + ERROR_CODE + "</ErrorCode><Text>"
								+ ERROR_TEXT + "</Text></Error>\n");
			}
		};
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/license";
	}

	/** The LicenseRequest documents received, in order. */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(mRequests);
	}
}
