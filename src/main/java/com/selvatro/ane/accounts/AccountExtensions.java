/*
 * Entry point the AIR runtime uses for this native extension: each createContext call returns a
 * new AccountExtensionsContext, and initialize and dispose only log.
 */
package com.selvatro.ane.accounts;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AccountExtensions implements FREExtension {
	public static final String TAG = "AccountExtensions";

	@Override
	public FREContext createContext(String extId) {
		return new AccountExtensionsContext();
	}

	@Override
	public void initialize() {
		Log.d(TAG, "Extension initialized.");
	}

	@Override
	public void dispose() {
		Log.d(TAG, "Extension disposed.");
	}
}
