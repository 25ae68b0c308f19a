package com.lanvino.common.util.broadworks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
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
 * A small BroadWorks Xsi-Actions server on 127.0.0.1 for one user: it holds the user's service
 * documents, Enterprise directory and call logs, answers reads from them and changes them on PUT,
 * POST and DELETE, as a BroadWorks Xsi server does. Wrong credentials get 401.
 */
public class XsiTestServer {

	static final String NS = "http://schema.broadsoft.com/xsi";

	private final HttpServer mServer;
	private final String mUserId;
	private final String mAuthorization;
	private final Map<String, Document> mServices = new HashMap<String, Document>();
	private Document mCallLogs;
	private final List<String[]> mDirectory = new ArrayList<String[]>();
	public final List<String> placedCalls = new ArrayList<String>();

	public XsiTestServer(String userId, String password) throws Exception {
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
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/com.broadsoft.xsi-actions/v2.0/user/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				answer(exchange, 500, error(e.toString()));
			}
		});
		mServer.start();
	}

	/** What the BroadWorksXsiServer setting holds to reach this server. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public void addDirectoryEntry(String userId, String firstName, String lastName, String number) {
		mDirectory.add(new String[] { userId, firstName, lastName, number });
	}

	/** list: placed, received or missed; time in Xsi form, e.g. 2024-03-01T10:15:00.000-05:00. */
	public void addCallLog(String list, String id, String number, String name, String time) throws Exception {
		Element entry = (Element) mCallLogs.getDocumentElement().getElementsByTagNameNS(NS, list).item(0)
				.appendChild(mCallLogs.createElementNS(NS, "callLogsEntry"));
		String[][] values = { { "phoneNumber", number }, { "name", name }, { "time", time }, { "callLogId", id } };
		for (String[] value : values)
			entry.appendChild(mCallLogs.createElementNS(NS, value[0])).setTextContent(value[1]);
	}

	private void handle(HttpExchange exchange) throws Exception {
		if (!mAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			answer(exchange, 401, error("Authentication failed"));
			return;
		}
		String method = exchange.getRequestMethod();
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8")
				.substring("/com.broadsoft.xsi-actions/v2.0/user/".length());
		if (!path.startsWith(mUserId + "/")) {
			answer(exchange, 404, error("User not found"));
			return;
		}
		path = path.substring(mUserId.length());
		byte[] body = readAll(exchange.getRequestBody());
		if (path.equals("/directories/Enterprise") && method.equals("GET")) {
			answer(exchange, 200, enterprise());
		} else if (path.equals("/directories/CallLogs") && method.equals("GET")) {
			answer(exchange, 200, write(mCallLogs));
		} else if (path.equals("/directories/CallLogs") && method.equals("DELETE")) {
			for (Node list = mCallLogs.getDocumentElement().getFirstChild(); list != null; list = list.getNextSibling())
				list.setTextContent("");
			answer(exchange, 200, "");
		} else if (path.equals("/calls/new") && method.equals("POST")) {
			placedCalls.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery().replace("address=", ""), "UTF-8"));
			answer(exchange, 201, "<CallStartInfo xmlns=\"" + NS + "\"><callId>callhalf-1</callId></CallStartInfo>");
		} else if (path.equals("/services/BroadWorksAnywhere/Location") && method.equals("POST")) {
			Document anywhere = mServices.get("BroadWorksAnywhere");
			Element location = anywhere.createElementNS(NS, "location");
			copyChildren(parse(new String(body, "UTF-8")).getDocumentElement(), location);
			anywhere.getElementsByTagNameNS(NS, "locations").item(0).appendChild(location);
			answer(exchange, 201, "");
		} else if (path.startsWith("/services/BroadWorksAnywhere/Location/") && method.equals("DELETE")) {
			String number = path.substring("/services/BroadWorksAnywhere/Location/".length());
			Node locations = mServices.get("BroadWorksAnywhere").getElementsByTagNameNS(NS, "locations").item(0);
			for (Node location = locations.getFirstChild(); location != null; location = location.getNextSibling()) {
				if (child((Element) location, "phoneNumber").getTextContent().equals(number)) {
					locations.removeChild(location);
					answer(exchange, 200, "");
					return;
				}
			}
			answer(exchange, 404, error("No location " + number));
		} else if (path.startsWith("/services/") && mServices.containsKey(path.substring(10))) {
			Document service = mServices.get(path.substring(10));
			if (method.equals("PUT")) {
				Element change = parse(new String(body, "UTF-8")).getDocumentElement();
				for (Node value = change.getFirstChild(); value != null; value = value.getNextSibling()) {
					if (value.getNodeType() != Node.ELEMENT_NODE)
						continue;
					Element old = child(service.getDocumentElement(), value.getLocalName());
					Node copy = service.importNode(value, true);
					if (old != null)
						service.getDocumentElement().replaceChild(copy, old);
					else
						service.getDocumentElement().appendChild(copy);
				}
				answer(exchange, 200, "");
			} else {
				answer(exchange, 200, write(service));
			}
		} else {
			answer(exchange, 404, error("Not found: " + method + " " + path));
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

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
