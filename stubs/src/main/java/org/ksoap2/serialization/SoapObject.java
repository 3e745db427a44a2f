// Stand-in for kSOAP2's org.ksoap2.serialization.SoapObject: a named element with ordered properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** A reply property: the element's text. */
	public Object getProperty(int index) {
		// kSOAP2 gives a SoapPrimitive for a text element here, not a String.
		return values.get(index);
	}
}
