// Stand-in for kSOAP2's org.ksoap2.SoapEnvelope: the SOAP version constant and the outgoing/incoming bodies.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	/** The request (a SoapObject) written by the transport. */
	public Object bodyOut;
	/** The first element of the reply's soap:Body, filled by the transport. */
	public Object bodyIn;

	/** Only SOAP 1.1 is written here, whatever the version. */
	public SoapEnvelope(int version) {
	}
}
