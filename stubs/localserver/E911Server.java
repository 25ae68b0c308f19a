package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stands in for the carrier portal's emergency (E911) address management and call management
 * pages on 127.0.0.1, for one user (the provisioning login, Basic authentication) and the address
 * the user file gives:
 * &lt;user name="alice" password="secret" streetNumber="100" streetName="Main St" .../&gt;.
 * GET API_PATH answers the address as XML with its hash code (E911AddressManagementController
 * reads it); PAGE_PATH is the page where the user changes the address (a form; sending it, as a
 * GET with the fields, or a POST, stores them) and whose title, "E911#hash", tells the web view
 * which address the portal now holds. The RogersPortalApiBaseURL setting points at getUrl(),
 * RogersPortalApi911 at API_PATH; the app's call management pages are that base URL followed by
 * their names, so with getUrl() + "/" as the base its E911 page is PAGE_PATH and "/" + each of
 * CALL_PAGES is a call management page (a form, sent as the E911 one): Do not disturb, Call
 * forwarding (number) and Ring my numbers (numbers) each turn their rule on or off (active=on/off;
 * one rule at a time: turning one on turns the others off), Block numbers adds a number to the
 * blocked list or removes one. Their titles are "page#" followed by the active rule's page name,
 * or nothing when no rule is on. The user file's activeRule, number, numbers and blocked (comma
 * separated) attributes give the starting data.
 */
public class E911Server extends LocalHttpServer {

	public static final String API_PATH = "/api/911";
	public static final String PAGE_PATH = "/911";
	static final String[] FIELDS = { "streetNumber", "streetName", "suiteApartment", "city", "province", "postalCode" };
	static final List<String> CALL_PAGES = Arrays.asList("DoNotDisturb", "CallForwarding", "RingMyNumbers", "BlockNumbers");
	static final String[] CALL_FIELDS = { "activeRule", "number", "numbers", "blocked" };

	private final String mAuthorization;
	private final Map<String, String> mAddress = new LinkedHashMap<String, String>();
	private final Map<String, String> mCalls = new LinkedHashMap<String, String>();
	private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

	public E911Server(String user, String password) throws IOException {
		mAuthorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8"));
		for (String field : FIELDS)
			mAddress.put(field, "");
		for (String field : CALL_FIELDS)
			mCalls.put(field, "");
	}

	/** The user, password and address of a user file (see the class comment). */
	public E911Server(File user) throws Exception {
		this(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(user).getDocumentElement());
	}

	private E911Server(Element user) throws IOException {
		this(user.getAttribute("name"), user.getAttribute("password"));
		for (String field : FIELDS)
			mAddress.put(field, user.getAttribute(field));
		for (String field : CALL_FIELDS)
			mCalls.put(field, user.getAttribute(field));
	}

	/** The request handler, to mount at API_PATH and PAGE_PATH on a shared server (LocalServers). */
	@Override
	public HttpHandler handler() {
		return exchange -> {
			try {
				synchronized (E911Server.this) {
					handle(exchange);
				}
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e));
			}
		};
	}

	public String getUrl() {
		return url("");
	}

	/** Sets the address as the user would on the page. */
	public synchronized void setAddress(String streetNumber, String streetName, String suiteApartment, String city,
			String province, String postalCode) {
		String[] values = { streetNumber, streetName, suiteApartment, city, province, postalCode };
		for (int i = 0; i < FIELDS.length; i++)
			mAddress.put(FIELDS[i], values[i] == null ? "" : values[i]);
	}

	/** The hash code of the address held now; "0" while no address is set. */
	public synchronized String getHash() {
		StringBuilder all = new StringBuilder();
		for (String value : mAddress.values())
			all.append(value).append('|');
		return all.length() == FIELDS.length ? "0" : Integer.toHexString(all.toString().hashCode());
	}

	/** The paths of the address requests answered so far. */
	public List<String> getRequests() {
		return mRequests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (!mAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"portal\"");
			send(exchange, 401, "text/plain", "Unauthorized");
			return;
		}
		String path = exchange.getRequestURI().getPath();
		if (CALL_PAGES.contains(path.substring(1))) {
			callPage(exchange, path.substring(1), form(exchange));
			return;
		}
		if (!path.equals(API_PATH) && !path.equals(PAGE_PATH)) {
			send(exchange, 404, "text/plain", "Not found");
			return;
		}
		if (path.equals(API_PATH)) {
			mRequests.add(path);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><e911Address>");
			for (Map.Entry<String, String> field : mAddress.entrySet())
				xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			xml.append("<hashCode>").append(getHash()).append("</hashCode></e911Address>");
			send(exchange, 200, "application/xml", xml.toString());
			return;
		}
		for (Map.Entry<String, String> field : form(exchange).entrySet())
			if (mAddress.containsKey(field.getKey()))
				mAddress.put(field.getKey(), field.getValue());
		StringBuilder html = new StringBuilder("<html><head><title>E911#").append(getHash())
				.append("</title></head><body><form method=\"get\" action=\"").append(PAGE_PATH).append("\">");
		for (Map.Entry<String, String> field : mAddress.entrySet())
			html.append("<label>").append(field.getKey()).append(" <input name=\"").append(field.getKey())
					.append("\" value=\"").append(escape(field.getValue())).append("\"></label><br>");
		html.append("<input type=\"submit\" value=\"Save\"></form></body></html>");
		send(exchange, 200, "text/html", html.toString());
	}

	/** A call management page: the form sent (if any) applied, then the page with its form. */
	private void callPage(HttpExchange exchange, String page, Map<String, String> form) throws IOException {
		String number = page.equals("CallForwarding") ? "number" : page.equals("RingMyNumbers") ? "numbers" : null;
		if (number != null && form.containsKey(number))
			mCalls.put(number, form.get(number));
		if ("on".equals(form.get("active")))
			mCalls.put("activeRule", page);
		else if ("off".equals(form.get("active")) && page.equals(mCalls.get("activeRule")))
			mCalls.put("activeRule", "");
		List<String> blocked = new ArrayList<String>(Arrays.asList(mCalls.get("blocked").split(",")));
		blocked.remove("");
		if (form.get("add") != null && !form.get("add").isEmpty() && !blocked.contains(form.get("add")))
			blocked.add(form.get("add"));
		blocked.remove(form.get("remove"));
		mCalls.put("blocked", String.join(",", blocked));
		StringBuilder html = new StringBuilder("<html><head><title>").append(page).append('#').append(mCalls.get("activeRule"))
				.append("</title></head><body><form method=\"get\" action=\"/").append(page).append("\">");
		if (page.equals("BlockNumbers"))
			html.append("Blocked: ").append(escape(blocked.isEmpty() ? "none" : String.join(", ", blocked)))
					.append("<br><label>add <input name=\"add\" value=\"\"></label><br><label>remove <input name=\"remove\" value=\"\"></label><br>");
		else
			html.append("<label>active (on/off) <input name=\"active\" value=\"").append(page.equals(mCalls.get("activeRule")) ? "on" : "off")
					.append("\"></label><br>");
		if (number != null)
			html.append("<label>").append(number).append(" <input name=\"").append(number).append("\" value=\"")
					.append(escape(mCalls.get(number))).append("\"></label><br>");
		html.append("<input type=\"submit\" value=\"Save\"></form></body></html>");
		send(exchange, 200, "text/html", html.toString());
	}

	/** The fields of a form sent as a GET with the fields or as a POST. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String form = exchange.getRequestMethod().equals("POST") ? new String(readAll(exchange.getRequestBody()), "UTF-8")
				: exchange.getRequestURI().getRawQuery();
		if (form != null) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
