// Stand-in for the AIR runtime's Java API: a native function that the runtime calls with the
// ActionScript arguments.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
