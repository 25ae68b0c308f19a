package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the licence server that LicenseServer.validateLicense posts its LicenseRequest to
 * (setting CpLicenseServerUrl), on 127.0.0.1. It refuses every request: HTTP 400 with an Error
 * document, code 1202 (licence not found). It never grants a licence and makes no key. The
 * requests it got are kept to be read back.
 */
public class RefusingLicenseServer extends LocalHttpServer {

	public static final int ERROR_CODE = 1202;
	public static final String ERROR_TEXT = "License key not found";

	private final List<String> mRequests = new ArrayList<String>();

	@Override
	public HttpHandler handler() {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String request = new String(readAll(exchange.getRequestBody()), UTF8);
				synchronized (RefusingLicenseServer.this) {
					mRequests.add(request);
				}
				send(exchange, 400, "application/xml",
						"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><ErrorCode>" + ERROR_CODE + "</ErrorCode><Text>"
								+ ERROR_TEXT + "</Text></Error>\n");
			}
		};
	}

	public String getUrl() {
		return url("/license");
	}

	/** The LicenseRequest documents received, in order. */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(mRequests);
	}
}
