/*
 * Builds an Xsi-Actions URL for each operation from the server, the user's id and a path, and
 * sends it through one blocking HTTP helper with Basic credentials. For reads, it checks that the
 * XML answer's root element matches the object passed in, then lets that object read itself. Every
 * public method is a thin wrapper; the seven service loaders and setters share loadService and
 * setService, which take their path segment from the object's element name. A missing server or
 * user, I/O errors, non-2xx answers and unparsable or unexpected XML all surface as
 * BroadWorksException. Only static constants are held, and each call opens and closes its own
 * connection.
 */
package com.lanvino.common.util.broadworks;

import android.util.Base64;

import com.lanvino.common.util.Log;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhere;
import com.lanvino.common.util.broadworks.object.BroadWorksAnywhereLocation;
import com.lanvino.common.util.broadworks.object.BroadWorksObject;
import com.lanvino.common.util.broadworks.object.CallForwardingAlways;
import com.lanvino.common.util.broadworks.object.CallForwardingBusy;
import com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer;
import com.lanvino.common.util.broadworks.object.CallLogs;
import com.lanvino.common.util.broadworks.object.DoNotDisturb;
import com.lanvino.common.util.broadworks.object.Enterprise;
import com.lanvino.common.util.broadworks.object.RemoteOffice;
import com.lanvino.common.util.broadworks.object.SimultaneousRingPersonal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads and changes a user's BroadWorks data through the Xsi-Actions REST interface of the
 * server in the BroadWorksXsiServer setting: the Enterprise directory, the call logs, seven
 * service settings and click-to-dial. Every call blocks on HTTP (run it off the main thread) and
 * authenticates as userName@domain with the BroadWorks password.
 */
public class BroadWorksConnectionManager {

	private static final String TAG = "BroadWorksConnectionManager";
	private static final String XSI_ACTIONS = "/com.broadsoft.xsi-actions/v2.0/user/";
	/**
	 * Applied separately to connecting and to reading, so a stalled server fails the call instead
	 * of blocking it indefinitely.
	 */
	private static final int TIMEOUT_MS = 15000;

	private static final String ENTERPRISE = "/directories/Enterprise";
	private static final String CALL_LOGS = "/directories/CallLogs";
	private static final String SERVICES = "/services/";
	private static final String ANYWHERE_LOCATION = "/services/BroadWorksAnywhere/Location";
	private static final String NEW_CALL = "/calls/new";

	public static Enterprise loadEnterprise(String userName, String domain, String password, String server) throws BroadWorksException {
		// The fresh Enterprise object is filled from the answer and returned; read throws when the
		// answer's root is not its element name.
		return read(new Enterprise(), request("GET", url(server, userName, domain, ENTERPRISE), userName, domain, password, null));
	}

	public static CallLogs loadCallLogs(String userName, String domain, String password, String server) throws BroadWorksException {
		return read(new CallLogs(), request("GET", url(server, userName, domain, CALL_LOGS), userName, domain, password, null));
	}

	public static void deleteAllCallLogs(String userName, String domain, String password, String server) throws BroadWorksException {
		// Deletes the whole call log on the server; the answer body is ignored.
		request("DELETE", url(server, userName, domain, CALL_LOGS), userName, domain, password, null);
	}

	public static BroadWorksAnywhere loadBroadWorksAnywhere(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new BroadWorksAnywhere(), userName, domain, password, server);
	}

	public static void setBroadWorksAnywhere(BroadWorksAnywhere service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	public static void createBroadWorksAnywhereLocation(BroadWorksAnywhereLocation location, String userName, String domain, String password, String server) throws BroadWorksException {
		// The location's XML is the request body; POST adds it under the Anywhere service.
		request("POST", url(server, userName, domain, ANYWHERE_LOCATION), userName, domain, password, location.toXml());
	}

	/**
	 * @param phoneNumber the number of the location, which names it on the server
	 */
	public static void deleteBroadWorksAnywhereLocation(String userName, String domain, String password, String server, String phoneNumber) throws BroadWorksException {
		// The number is encoded as a single path segment, so "+1 604" becomes "%2B1%20604" rather
		// than a second path level or a literal plus.
		request("DELETE", url(server, userName, domain, ANYWHERE_LOCATION + "/" + encode(phoneNumber)), userName, domain, password, null);
	}

	public static CallForwardingAlways loadCallForwardingAlways(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new CallForwardingAlways(), userName, domain, password, server);
	}

	public static void setCallForwardingAlways(CallForwardingAlways service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	public static CallForwardingBusy loadCallForwardingBusy(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new CallForwardingBusy(), userName, domain, password, server);
	}

	public static void setCallForwardingBusy(CallForwardingBusy service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	public static CallForwardingNoAnswer loadCallForwardingNoAnswer(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new CallForwardingNoAnswer(), userName, domain, password, server);
	}

	public static void setCallForwardingNoAnswer(CallForwardingNoAnswer service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	public static DoNotDisturb loadDoNotDisturb(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new DoNotDisturb(), userName, domain, password, server);
	}

	public static void setDoNotDisturb(DoNotDisturb service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	public static RemoteOffice loadRemoteOffice(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new RemoteOffice(), userName, domain, password, server);
	}

	public static void setRemoteOffice(RemoteOffice service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	public static SimultaneousRingPersonal loadSimultaneousRingPersonal(String userName, String domain, String password, String server) throws BroadWorksException {
		return loadService(new SimultaneousRingPersonal(), userName, domain, password, server);
	}

	public static void setSimultaneousRingPersonal(SimultaneousRingPersonal service, String userName, String domain, String password, String server) throws BroadWorksException {
		setService(service, userName, domain, password, server);
	}

	/**
	 * Click-to-dial: the server first rings the user's own devices, then calls phoneNumber.
	 */
	public static void callEnterpriseNumber(String phoneNumber, String userName, String domain, String password, String server) throws BroadWorksException {
		// The number travels in the address query parameter, and this POST has no body.
		request("POST", url(server, userName, domain, NEW_CALL) + "?address=" + encode(phoneNumber), userName, domain, password, null);
	}

	private static <T extends BroadWorksObject> T loadService(T service, String userName, String domain, String password, String server) throws BroadWorksException {
		// The path is SERVICES plus the object's element name, and the same object is the read
		// target, so that name must also match the answer's root.
		return read(service, request("GET", url(server, userName, domain, SERVICES + service.getElementName()), userName, domain, password, null));
	}

	private static void setService(BroadWorksObject service, String userName, String domain, String password, String server) throws BroadWorksException {
		// PUT sends the object's XML as the service's new settings.
		request("PUT", url(server, userName, domain, SERVICES + service.getElementName()), userName, domain, password, service.toXml());
	}

	/** The user's Xsi id: the user name as it is when it holds a domain, else userName@domain. */
	static String userId(String userName, String domain) throws BroadWorksException {
		// A blank user name throws before any connection is opened.
		if (userName == null || userName.trim().length() == 0)
			throw new BroadWorksException("No BroadWorks user name");
		userName = userName.trim();
		if (userName.contains("@") || domain == null || domain.trim().length() == 0)
			return userName;
		return userName + "@" + domain.trim();
	}

	static String url(String server, String userName, String domain, String path) throws BroadWorksException {
		if (server == null || server.trim().length() == 0)
			throw new BroadWorksException("No BroadWorks Xsi server");
		String base = server.trim();
		// Trailing slashes are dropped so the Xsi path joins with exactly one '/'.
		while (base.endsWith("/"))
			base = base.substring(0, base.length() - 1);
		// A server given without a scheme is reached over HTTPS.
		if (!base.contains("://"))
			base = "https://" + base;
		// The user id is encoded, so its '@' appears as %40 in the path.
		return base + XSI_ACTIONS + encode(userId(userName, domain)) + path;
	}

	private static String encode(String text) throws BroadWorksException {
		try {
			// URLEncoder uses form encoding and turns a blank into '+', and the replace turns that
			// into %20, the path form. A literal '+' was already %2B, so it is untouched. Null
			// encodes as "".
			return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException, which is why the catch is typed this
			// way.
			throw new BroadWorksException(e.getMessage());
		}
	}

	/**
	 * Sends one request and returns the answer's body. An answer outside 2xx throws, with the
	 * summary of the server's ErrorInfo when it sent one.
	 */
	private static byte[] request(String method, String url, String userName, String domain, String password, String body) throws BroadWorksException {
		HttpURLConnection connection = null;
		try {
			Log.d(TAG, method + " " + url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// The Basic user is the same id as in the URL, and a null password is sent as empty.
			String credentials = userId(userName, domain) + ":" + (password == null ? "" : password);
			// NO_WRAP keeps the header value on one line, since the default flags append a line
			// break.
			connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			connection.setRequestProperty("Accept", "application/xml");
			// Only requests with XML send a body. Fixed-length streaming sends the known byte
			// count as the length instead of buffering the whole body.
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				// The stream is closed before getResponseCode, which sends the request and waits
				// for the answer.
				out.close();
			}
			int code = connection.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			// Error answers come from the error stream, which may be null when the server sent no
			// body; readAll then returns an empty array.
			byte[] answer = readAll(ok ? connection.getInputStream() : connection.getErrorStream());
			if (!ok)
				throw new BroadWorksException(errorSummary(answer, code + " " + connection.getResponseMessage()));
			return answer;
		} catch (IOException e) {
			// I/O failures, including timeouts, are reported with the exception's class name, e.g.
			// "SocketTimeoutException: ...".
			throw new BroadWorksException(e.getClass().getSimpleName() + ": " + e.getMessage());
		} finally {
			// Disconnect runs on success and failure alike.
			if (connection != null)
				connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until read returns -1; the stream is closed afterwards.
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			in.close();
		}
		return out.toByteArray();
	}

	private static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness makes getLocalName return the element name without its prefix, which
		// read compares against. Entity references are kept as nodes rather than expanded into
		// text.
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static <T extends BroadWorksObject> T read(T object, byte[] xml) throws BroadWorksException {
		try {
			Element root = parse(xml).getDocumentElement();
			// getLocalName is null for nodes built without namespace information, so the node name
			// serves as the fallback.
			String name = root.getLocalName() != null ? root.getLocalName() : root.getNodeName();
			if (!name.equals(object.getElementName()))
				throw new BroadWorksException("Unexpected answer " + name + " instead of " + object.getElementName());
			object.read(root);
			return object;
		} catch (BroadWorksException e) {
			// The mismatch exception is rethrown unchanged, so the catch-all below does not wrap
			// its message.
			throw e;
		} catch (Exception e) {
			// Parse errors and failures inside object.read are both reported as a bad answer.
			throw new BroadWorksException("Bad answer from the Xsi server: " + e.getMessage());
		}
	}

	private static String errorSummary(byte[] xml, String fallback) {
		try {
			// Finds summary elements in any namespace and uses the first one.
			NodeList summary = parse(xml).getElementsByTagNameNS("*", "summary");
			if (summary.getLength() > 0)
				return summary.item(0).getTextContent().trim();
		} catch (Exception e) {
			// not an ErrorInfo document
		}
		// Reached when the body is empty, is not XML or has no summary, so the status line is the
		// message.
		return fallback;
	}
}
