package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the Genband SOPI server (SopiClient's SOAP requests, and the SDK's SOPI module's
 * address book requests) on 127.0.0.1, for one user: SOAP 1.1 over HTTP with Basic authentication.
 * It serves the presence authorization service, keeping the authorized, banned and polite-blocked
 * watcher lists, and the address book service: the global directory searched (by name, nickname
 * or address), and the user's personal address book (friends) read, added to, changed and
 * deleted from. The user, the directory and the friends it starts with come from a data file:
 *
 * <pre>
 * &lt;sopi user="alice@127.0.0.1" password="secret"&gt;
 *   &lt;directory&gt;&lt;entry nickName="kate" firstName="Kate" lastName="Lin" primaryContact="kate@127.0.0.1"/&gt;...&lt;/directory&gt;
 *   &lt;friends&gt;&lt;entry nickName="bob" ... buddy="true"/&gt;...&lt;/friends&gt;
 * &lt;/sopi&gt;
 * </pre>
 *
 * A request without the SOPI version header, for a watcher already on a list, or adding a friend
 * whose nickname is taken gets a SOAP Fault. The account's SOPI server setting points at getUrl().
 */
public class SopiServer extends LocalHttpServer {

	public static final String CONTEXT = "/PresenceAuthorizationService";
	public static final String BOOK = "/AddressBookService";

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String mAuthorization;
	/** Method name (addAuthorizedUser, addBannedUser, addPoliteBlockedUser) to the watchers it listed. */
	public final Map<String, List<String>> lists = new HashMap<String, List<String>>();
	public String lastUserAgent;
	private final List<Element> mDirectory, mFriends;

	public SopiServer(File data) throws Exception {
		Element sopi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
		mAuthorization = "Basic " + Base64.getEncoder().encodeToString((sopi.getAttribute("user") + ":" + sopi.getAttribute("password")).getBytes("UTF-8"));
		mDirectory = entries((Element) sopi.getElementsByTagName("directory").item(0));
		mFriends = entries((Element) sopi.getElementsByTagName("friends").item(0));
	}

	private static List<Element> entries(Element list) {
		NodeList nodes = list.getElementsByTagName("entry");
		List<Element> entries = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++)
			entries.add((Element) nodes.item(i));
		return entries;
	}

	/** The request handler, to mount at CONTEXT and BOOK on a shared server (LocalServers). */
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
		if (!exchange.getRequestURI().getPath().equals(CONTEXT) && !exchange.getRequestURI().getPath().equals(BOOK)) {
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
		if (exchange.getRequestURI().getPath().equals(BOOK)) {
			book(exchange, method);
			return;
		}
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

	/** The address book service: searchGlobalDirectory, getAddressBook, add-, update- and deleteAddressBookEntry. */
	private void book(HttpExchange exchange, Element method) throws IOException {
		String name = method.getLocalName();
		StringBuilder answer = new StringBuilder();
		Element entry = (Element) method.getElementsByTagName("entry").item(0);
		NodeList names = method.getElementsByTagName("name");
		Element old = friend(names.getLength() > 0 ? names.item(0).getTextContent() : entry == null ? "" : entry.getAttribute("nickName"));
		if (name.equals("searchGlobalDirectory")) {
			String text = method.getElementsByTagName("searchString").item(0).getTextContent().toLowerCase();
			int left = Integer.parseInt(method.getElementsByTagName("maxResults").item(0).getTextContent());
			for (Element e : mDirectory) {
				if (left > 0 && (e.getAttribute("firstName") + " " + e.getAttribute("lastName") + " " + e.getAttribute("nickName") + " "
						+ e.getAttribute("primaryContact")).toLowerCase().contains(text)) {
					answer.append(xml(e));
					left--;
				}
			}
		} else if (name.equals("getAddressBook")) {
			for (Element e : mFriends)
				answer.append(xml(e));
		} else if (name.equals("addAddressBookEntry") && old != null) {
			answer(exchange, 500, fault("soap:Client", entry.getAttribute("nickName") + " is already in the address book"));
			return;
		} else if (!name.equals("addAddressBookEntry") && old == null) {
			answer(exchange, 500, fault("soap:Client", "No such address book entry"));
			return;
		} else {
			mFriends.remove(old);
			if (entry != null)
				mFriends.add(entry);
		}
		answer(exchange, 200, "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\">" + answer + "</" + name + "Response>");
	}

	private Element friend(String nickName) {
		for (Element e : mFriends)
			if (e.getAttribute("nickName").equals(nickName))
				return e;
		return null;
	}

	/** An entry as the answer carries it: its fields as attributes. */
	private static String xml(Element entry) {
		StringBuilder s = new StringBuilder("<entry");
		for (int i = 0; i < entry.getAttributes().getLength(); i++)
			s.append(' ').append(entry.getAttributes().item(i).getNodeName()).append("=\"")
					.append(escape(entry.getAttributes().item(i).getNodeValue())).append('"');
		return s.append("/>").toString();
	}

	private static String fault(String code, String text) {
		return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + text + "</faultstring></soap:Fault>";
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		send(exchange, code, "text/xml", "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>");
	}
}
