// Stand-in for the platform SDK's string value type.
package com.thingworx.types.primitives;

public class StringPrimitive {

	private final String value;

	public StringPrimitive(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
