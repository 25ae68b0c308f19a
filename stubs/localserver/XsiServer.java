/*
 * Keeps the user's Xsi state in DOM documents and lists under one lock, so requests and the add
 * methods take turns with it. The data-file constructor first builds the empty services, then adds
 * its directory entries and replaces services by name.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stands in for the BroadWorks Xsi server (BroadWorksConnectionManager's Xsi-Actions requests) on
 * 127.0.0.1, for one user: it holds the user's service documents, Enterprise directory and call
 * logs, answers reads from them and changes them on PUT, POST and DELETE, as an Xsi server does.
 * Wrong credentials get 401 with an ErrorInfo. The BroadWorksXsiServer setting points at getUrl().
 * Its user, directory and services can come from a data file (src/test/resources/localserver/xsi-data.xml).
 */
public class XsiServer extends LocalHttpServer {

	public static final String CONTEXT = "/com.broadsoft.xsi-actions/v2.0/user/";
	static final String NS = "http://schema.broadsoft.com/xsi";

	private final String mUserId;
	private final String mAuthorization;
	private final Map<String, Document> mServices = new HashMap<String, Document>();
	private Document mCallLogs;
	private final List<String[]> mDirectory = new ArrayList<String[]>();
	public final List<String> placedCalls = new ArrayList<String>();

	public XsiServer(String userId, String password) throws Exception {
		mUserId = userId;
		mAuthorization = "Basic " + Base64.getEncoder().encodeToString((userId + ":" + password).getBytes("UTF-8"));
		for (String service : new String[] { "CallForwardingAlways", "CallForwardingBusy", "CallForwardingNoAnswer",
				"DoNotDisturb", "RemoteOffice" })
			mServices.put(service, parse("<" + service + " xmlns=\"" + NS + "\"><active>false</active></" + service + ">"));
		mServices.put("SimultaneousRingPersonal", parse("<SimultaneousRingPersonal xmlns=\"" + NS + "\"><active>false</active>"
				+ "<incomingCalls>Do not Ring if on a Call</incomingCalls><simRingLocations/></SimultaneousRingPersonal>"));
		mServices.put("BroadWorksAnywhere", parse("<BroadWorksAnywhere xmlns=\"" + NS + "\"><alertAllLocationsForClickToDialCalls>false"
				+ "</alertAllLocationsForClickToDialCalls><locations/></BroadWorksAnywhere>"));
		mCallLogs = parse("<CallLogs xmlns=\"" + NS + "\"><placed/><received/><missed/></CallLogs>");
	}

	/** The user and password of the data file's root, its directory entries, and its services in place of the empty ones. */
	public XsiServer(File data) throws Exception {
		this(parse(new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8")).getDocumentElement());
	}

	private XsiServer(Element root) throws Exception {
		this(root.getAttribute("user"), root.getAttribute("password"));
		NodeList entries = root.getElementsByTagName("entry");
		for (int i = 0; i < entries.getLength(); i++) {
			Element e = (Element) entries.item(i);
			addDirectoryEntry(e.getAttribute("userId"), e.getAttribute("firstName"), e.getAttribute("lastName"), e.getAttribute("number"));
		}
		for (Node n = root.getElementsByTagNameNS(NS, "services").item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Document service = parse("<" + n.getLocalName() + " xmlns=\"" + NS + "\"/>");
			copyChildren((Element) n, service.getDocumentElement());
			mServices.put(n.getLocalName(), service);
		}
	}

	/** The request handler, to mount at CONTEXT on a shared server (LocalServers). */
	@Override
	public HttpHandler handler() {
		return exchange -> {
			try {
				synchronized (XsiServer.this) {
					handle(exchange);
				}
			} catch (Exception e) {
				send(exchange, 500, "application/xml", error(e.toString()));
			}
		};
	}

	/** What the BroadWorksXsiServer setting holds to reach this server. */
	public String getUrl() {
		return url("");
	}

	public synchronized void addDirectoryEntry(String userId, String firstName, String lastName, String number) {
		mDirectory.add(new String[] { userId, firstName, lastName, number });
	}

	/** list: placed, received or missed; time in Xsi form, e.g. 2024-03-01T10:15:00.000-0500. */
	public synchronized void addCallLog(String list, String id, String number, String name, String time) throws Exception {
		Element entry = (Element) mCallLogs.getDocumentElement().getElementsByTagNameNS(NS, list).item(0)
				.appendChild(mCallLogs.createElementNS(NS, "callLogsEntry"));
		String[][] values = { { "phoneNumber", number }, { "name", name }, { "time", time }, { "callLogId", id } };
		for (String[] value : values)
			entry.appendChild(mCallLogs.createElementNS(NS, value[0])).setTextContent(value[1]);
	}

	private void handle(HttpExchange exchange) throws Exception {
		if (!mAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			send(exchange, 401, "application/xml", error("Authentication failed"));
			return;
		}
		String method = exchange.getRequestMethod();
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		path = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : "";
		if (!path.startsWith(mUserId + "/")) {
			send(exchange, 404, "application/xml", error("User not found"));
			return;
		}
		path = path.substring(mUserId.length());
		byte[] body = readAll(exchange.getRequestBody());
		if (path.equals("/directories/Enterprise") && method.equals("GET")) {
			// Always returns the whole directory with startIndex 1 and ignores any paging or
			// search parameters in the query, unlike a real Xsi server, which pages and filters
			// its results.
			send(exchange, 200, "application/xml", enterprise());
		} else if (path.equals("/directories/CallLogs") && method.equals("GET")) {
			send(exchange, 200, "application/xml", write(mCallLogs));
		} else if (path.equals("/directories/CallLogs") && method.equals("DELETE")) {
			for (Node list = mCallLogs.getDocumentElement().getFirstChild(); list != null; list = list.getNextSibling())
				list.setTextContent("");
			send(exchange, 200, "application/xml", "");
		} else if (path.equals("/calls/new") && method.equals("POST")) {
			placedCalls.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery().replace("address=", ""), "UTF-8"));
			// Always answers with the same callId, unlike a real Xsi server, which gives each new
			// call its own id.
			send(exchange, 201, "application/xml", "<CallStartInfo xmlns=\"" + NS + "\"><callId>callhalf-1</callId></CallStartInfo>");
		} else if (path.equals("/services/BroadWorksAnywhere/Location") && method.equals("POST")) {
			Document anywhere = mServices.get("BroadWorksAnywhere");
			Element location = anywhere.createElementNS(NS, "location");
			copyChildren(parse(new String(body, "UTF-8")).getDocumentElement(), location);
			anywhere.getElementsByTagNameNS(NS, "locations").item(0).appendChild(location);
			send(exchange, 201, "application/xml", "");
		} else if (path.startsWith("/services/BroadWorksAnywhere/Location/") && method.equals("DELETE")) {
			String number = path.substring("/services/BroadWorksAnywhere/Location/".length());
			Node locations = mServices.get("BroadWorksAnywhere").getElementsByTagNameNS(NS, "locations").item(0);
			for (Node location = locations.getFirstChild(); location != null; location = location.getNextSibling()) {
				if (child((Element) location, "phoneNumber").getTextContent().equals(number)) {
					locations.removeChild(location);
					send(exchange, 200, "application/xml", "");
					return;
				}
			}
			send(exchange, 404, "application/xml", error("No location " + number));
		} else if (path.startsWith("/services/") && mServices.containsKey(path.substring(10))) {
			String name = path.substring(10);
			Document service = mServices.get(name);
			if (method.equals("PUT")) {
				// the change is made on a copy, which replaces the service only when it is valid
				Document changed = (Document) service.cloneNode(true);
				Element change = parse(new String(body, "UTF-8")).getDocumentElement();
				for (Node value = change.getFirstChild(); value != null; value = value.getNextSibling()) {
					if (value.getNodeType() != Node.ELEMENT_NODE)
						continue;
					Element old = child(changed.getDocumentElement(), value.getLocalName());
					Node copy = changed.importNode(value, true);
					if (old != null)
						changed.getDocumentElement().replaceChild(copy, old);
					else
						changed.getDocumentElement().appendChild(copy);
				}
				// Only this one forwarding rule is checked, so other invalid changes are stored
				// here, unlike a real Xsi server, which validates a changed service much more
				// widely.
				String refusal = refusal(name, changed.getDocumentElement());
				if (refusal != null) {
					send(exchange, 400, "application/xml", error(refusal));
					return;
				}
				mServices.put(name, changed);
				send(exchange, 200, "application/xml", "");
			} else {
				send(exchange, 200, "application/xml", write(service));
			}
		} else {
			send(exchange, 404, "application/xml", error("Not found: " + method + " " + path));
		}
	}

	private String enterprise() {
		StringBuilder sb = new StringBuilder("<Enterprise xmlns=\"" + NS + "\"><startIndex>1</startIndex><numberOfRecords>")
				.append(mDirectory.size()).append("</numberOfRecords><totalAvailableRecords>").append(mDirectory.size())
				.append("</totalAvailableRecords><enterpriseDirectory>");
		for (String[] e : mDirectory)
			sb.append("<directoryDetails><userId>").append(e[0]).append("</userId><firstName>").append(e[1])
					.append("</firstName><lastName>").append(e[2]).append("</lastName><number>").append(e[3])
					.append("</number></directoryDetails>");
		return sb.append("</enterpriseDirectory></Enterprise>").toString();
	}

	/** Why the server refuses a service as changed, or null: forwarding needs a number to forward to. */
	private static String refusal(String service, Element changed) {
		Element active = child(changed, "active");
		Element number = child(changed, "forwardToPhoneNumber");
		if (service.startsWith("CallForwarding") && active != null && Boolean.parseBoolean(active.getTextContent().trim())
				&& (number == null || number.getTextContent().trim().length() == 0))
			return "[Error 4410] Forward to phone number is required";
		return null;
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getLocalName().equals(name))
				return (Element) n;
		return null;
	}

	private static void copyChildren(Element from, Element to) {
		for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling())
			to.appendChild(to.getOwnerDocument().importNode(n, true));
	}

	private static String error(String summary) {
		return "<ErrorInfo xmlns=\"" + NS + "\"><summary>" + summary + "</summary></ErrorInfo>";
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private static String write(Document document) throws Exception {
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}
}
