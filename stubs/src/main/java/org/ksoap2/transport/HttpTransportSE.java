// Stand-in for kSOAP2's org.ksoap2.transport.HttpTransportSE: POSTs the SOAP 1.1 envelope over HttpURLConnection.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	/**
	 * A timeout of 0 makes HttpURLConnection wait with no limit. kSOAP2's one-argument constructor
	 * keeps a finite default.
	 */
	public HttpTransportSE(String url) {
		this(url, 0);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.toXml();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			con.setFixedLengthStreamingMode(request.length);
			OutputStream os = con.getOutputStream();
			os.write(request);
			os.close();
			int code = con.getResponseCode();
			if (code / 100 != 2) {
				byte[] error = read(con.getErrorStream());
				try {
					envelope.parse(error); // a SOAP Fault throws its faultstring
				} catch (XmlPullParserException e) {
					// not a SOAP reply: the status is the message
				}
				throw new IOException("HTTP request failed, HTTP status: " + code);
			}
			envelope.parse(read(con.getInputStream()));
		} finally {
			con.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}
}
