// Stand-in for the AIR runtime's Java API: an ActionScript value, here a string.
package com.adobe.fre;

public class FREObject {
	private final String value;

	FREObject(String value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return value;
	}
}
