// Stand-in for the AIR runtime's Java API: a context that the runtime creates through the
// extension. The runtime's side hands it the app's Activity and hears its status events.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
	private Activity activity;
	private BiConsumer<String, String> statusListener = (code, level) -> {
	};

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** The runtime's side: the app's Activity, and who hears status events (code, level). */
	public void attach(Activity activity, BiConsumer<String, String> statusListener) {
		this.activity = activity;
		this.statusListener = statusListener;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// The listener hears the event at once, on the caller's thread; AIR delivers it
		// asynchronously.
		statusListener.accept(code, level);
	}
}
