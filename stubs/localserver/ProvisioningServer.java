package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stands in for the provisioning server (ProvisioningCtrl, ProvisDialog) on 127.0.0.1. It takes the
 * login the app sends - a POSTed cpc_mobile/login document, or a GET with Basic credentials for
 * provisioning server type 1 - and answers from the users file:
 *
 * <pre>
 * &lt;users&gt;
 *   &lt;user name="alice" password="secret"&gt;
 *     &lt;core_data_list&gt;&lt;data name="..." value="..."/&gt;&lt;/core_data_list&gt;
 *     &lt;account_list&gt;&lt;account protocol="sip"&gt;&lt;data name="username" value="alice"/&gt;...&lt;/account&gt;&lt;/account_list&gt;
 *   &lt;/user&gt;
 * &lt;/users&gt;
 * </pre>
 *
 * A known user with the right password gets a cpc_mobile document with a successful
 * login_response followed by everything held under its user element (settings, accounts, ...).
 * A wrong password or an unknown user gets a login_response with success="false" and an error
 * text; a GET without valid Basic credentials gets 401. The users file is read on every request.
 */
public class ProvisioningServer extends LocalHttpServer {

	public static final String LOGIN_ERROR_TEXT = "Invalid user name or password";

	private final File mUsersFile;
	private final List<String> mLogins = Collections.synchronizedList(new ArrayList<String>());

	public ProvisioningServer(File usersFile) {
		mUsersFile = usersFile;
	}

	@Override
	public HttpHandler handler() {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					send(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		};
	}

	/** The URL the provisioning server URL setting is pointed at. */
	public String getUrl() {
		return url("/login");
	}

	/** The user names of the logins received, in order. */
	public List<String> getLogins() {
		synchronized (mLogins) {
			return new ArrayList<String>(mLogins);
		}
	}

	private void answer(HttpExchange exchange) throws Exception {
		String user;
		String password;
		if ("GET".equals(exchange.getRequestMethod())) {
			String[] credentials = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
			if (credentials == null || findUser(credentials[0], credentials[1]) == null) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"provisioning\"");
				send(exchange, 401, "text/plain", "Unauthorized");
				return;
			}
			user = credentials[0];
			password = credentials[1];
		} else {
			Document request = parse(new String(readAll(exchange.getRequestBody()), UTF8));
			NodeList logins = request.getElementsByTagName("login");
			if (logins.getLength() == 0) {
				send(exchange, 400, "text/plain", "No login element");
				return;
			}
			Element login = (Element) logins.item(0);
			user = login.getAttribute("user");
			password = login.getAttribute("password");
		}
		mLogins.add(user);

		StringBuilder out = new StringBuilder();
		out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cpc_mobile version=\"1.0\">\n");
		Element account = findUser(user, password);
		if (account == null) {
			out.append(" <login_response>\n  <status success=\"false\" error_text=\"").append(LOGIN_ERROR_TEXT)
					.append("\"/>\n </login_response>\n");
		} else {
			out.append(" <login_response>\n  <status success=\"true\"/>\n </login_response>\n");
			NodeList children = account.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
					out.append(toXml(children.item(i))).append('\n');
			}
		}
		out.append("</cpc_mobile>\n");
		send(exchange, 200, "text/xml", out.toString());
	}

	/** The user element for this name and password, or null. */
	private Element findUser(String name, String password) throws Exception {
		Document users = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mUsersFile);
		NodeList list = users.getElementsByTagName("user");
		for (int i = 0; i < list.getLength(); i++) {
			Element user = (Element) list.item(i);
			if (user.getAttribute("name").equals(name))
				return user.getAttribute("password").equals(password) ? user : null;
		}
		return null;
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static String toXml(Node node) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(writer));
		return writer.toString();
	}
}
