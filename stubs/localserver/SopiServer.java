package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the Genband SOPI server (SopiClient's SOAP requests) on 127.0.0.1, for one user:
 * SOAP 1.1 over HTTP with Basic authentication. It serves the presence authorization service,
 * keeping the authorized, banned and polite-blocked watcher lists; a request without the SOPI
 * version header, or for a watcher already on a list, gets a SOAP Fault. The account's SOPI server
 * setting points at getUrl().
 */
public class SopiServer extends LocalHttpServer {

	public static final String CONTEXT = "/PresenceAuthorizationService";

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String mAuthorization;
	/** Method name (addAuthorizedUser, addBannedUser, addPoliteBlockedUser) to the watchers it listed. */
	public final Map<String, List<String>> lists = new HashMap<String, List<String>>();
	public String lastUserAgent;

	public SopiServer(String user, String password) throws Exception {
		mAuthorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8"));
	}

	/** The request handler, to mount at CONTEXT on a shared server (LocalServers). */
	@Override
	public HttpHandler handler() {
		return exchange -> {
			try {
				synchronized (SopiServer.this) {
					handle(exchange);
				}
			} catch (Exception e) {
				answer(exchange, 500, fault("soap:Server", e.toString()));
			}
		};
	}

	/** The SOPI server setting that reaches this server. */
	public String getUrl() {
		return url("/");
	}

	private void handle(HttpExchange exchange) throws Exception {
		if (!mAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			answer(exchange, 401, "");
			return;
		}
		if (!exchange.getRequestURI().getPath().equals(CONTEXT)) {
			answer(exchange, 404, fault("soap:Client", "No service at " + exchange.getRequestURI().getPath()));
			return;
		}
		lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
		if (request.getElementsByTagNameNS("*", "SOPI").getLength() == 0) {
			answer(exchange, 500, fault("soap:Client", "Missing SOPI version header"));
			return;
		}
		Element method = null;
		for (org.w3c.dom.Node n = request.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
				method = (Element) n;
		String uri = method.getElementsByTagName("uri").item(0).getTextContent();
		for (List<String> list : lists.values()) {
			if (list.contains(uri)) {
				answer(exchange, 500, fault("soap:Client", uri + " is already listed"));
				return;
			}
		}
		if (!lists.containsKey(method.getLocalName()))
			lists.put(method.getLocalName(), new ArrayList<String>());
		lists.get(method.getLocalName()).add(uri);
		answer(exchange, 200, "<" + method.getLocalName() + "Response xmlns=\"" + method.getNamespaceURI()
				+ "\"><result>ok</result></" + method.getLocalName() + "Response>");
	}

	private static String fault(String code, String text) {
		return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + text + "</faultstring></soap:Fault>";
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		send(exchange, code, "text/xml", "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
	}
}
