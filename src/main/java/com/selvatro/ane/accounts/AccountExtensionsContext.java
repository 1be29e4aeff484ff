/*
 * Native context that exposes three account functions to ActionScript under string keys and
 * reports results back as asynchronous status events through show. The functions share the static
 * AccountManager, and getAccountsByType must run first because it is the only one that sets it.
 */
package com.selvatro.ane.accounts;

import android.accounts.AccountManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AccountExtensionsContext extends FREContext {
	public static final String TAG = "AccountExtensions";
	public static final String TOKEN = "token";
	public static final String STATUS = "status";
	public static final String ERROR = "error";

	/**
	 * Static, so one manager is shared by every context; it stays null until GetAccountsByType
	 * runs, and the other two functions silently do nothing before that.
	 */
	protected static AccountManager accountManager;

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("getAccountsByType", new GetAccountsByType());
		functionMap.put("getAuthToken", new GetAuthToken());
		functionMap.put("invalidateAuthToken", new InvalidateAuthToken());
		return functionMap;
	}

	@Override
	public void dispose() {
		Log.d(TAG, "Context disposed.");
	}
	
	/**
	 * The level (TOKEN or ERROR) comes first here, but the runtime takes the event code first.
	 */
	public void show(String level, String code) {
		this.dispatchStatusEventAsync(code, level);
	}
}
