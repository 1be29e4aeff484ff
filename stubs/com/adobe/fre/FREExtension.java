// Stand-in for the AIR runtime's Java API, which no registry serves: only the members this
// extension calls. The runtime creates the extension's initializer, calls initialize(),
// createContext(id) for each context, and dispose() last.
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String extId);

	void initialize();

	void dispose();
}
