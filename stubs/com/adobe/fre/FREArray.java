// Stand-in for the AIR runtime's Java API: an ActionScript array of a fixed length.
package com.adobe.fre;

public class FREArray extends FREObject {
	private final FREObject[] items;

	private FREArray(int length) {
		// getAsString on an array gives null here; AIR throws FRETypeMismatchException.
		super(null);
		items = new FREObject[length];
	}

	public static FREArray newArray(int numElements) {
		return new FREArray(numElements);
	}

	public long getLength() {
		return items.length;
	}

	public FREObject getObjectAt(long index) {
		return items[(int) index];
	}

	public void setObjectAt(long index, FREObject value) {
		items[(int) index] = value;
	}
}
