/*
 * Posts the envelope's request with a SOAPAction header and parses the answer's SOAP Body back
 * into that envelope, so a Fault becomes its bodyIn and other failures become IOExceptions.
 */
package org2.ksoap2.transport;

import org2.ksoap2.HeaderProperty;
import org2.ksoap2.SoapEnvelope;
import org2.ksoap2.SoapFault;
import org2.ksoap2.serialization.SoapSerializationEnvelope;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the repackaged kSOAP 2 HTTP transport (org2.ksoap2.transport.HttpTransportSE):
 * POSTs the envelope to the service URL with the SOAPAction and the given headers, and reads the
 * answer (or the Fault of an HTTP 500) back into the envelope.
 */
public class HttpTransportSE {

	private static final int TIMEOUT_MS = 20000;

	private final String mUrl;

	public HttpTransportSE(String url) {
		mUrl = url;
	}

	public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		byte[] request = soapEnvelope.write().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
			if (headers != null) {
				for (HeaderProperty header : headers)
					if (header.getValue() != null)
						connection.setRequestProperty(header.getKey(), header.getValue());
			}
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] answer = readAll(in);
			Document document = null;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(answer));
			} catch (Exception e) {
				if (code >= 300)
					throw new IOException("HTTP request failed, HTTP status: " + code);
				throw new IOException("Bad SOAP answer: " + e.getMessage());
			}
			NodeList bodies = document.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
			if (bodies.getLength() == 0)
				throw new IOException("HTTP status " + code + ", no SOAP body");
			soapEnvelope.parseBody((org.w3c.dom.Element) bodies.item(0));
			if (code >= 300 && !(soapEnvelope.bodyIn instanceof SoapFault))
				throw new IOException("HTTP request failed, HTTP status: " + code);
			// This stub always returns null, whereas kSOAP 2's HttpTransportSE returns the
			// answer's HTTP headers.
			return null;
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			in.close();
		}
		return out.toByteArray();
	}
}
