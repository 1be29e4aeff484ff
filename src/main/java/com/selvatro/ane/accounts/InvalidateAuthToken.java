/*
 * Removes a cached auth token of the given account type through the shared AccountManager. It
 * always returns null and does nothing until GetAccountsByType has set the manager.
 */
package com.selvatro.ane.accounts;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InvalidateAuthToken implements FREFunction {
	AccountExtensionsContext accountExtensionsContext;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		accountExtensionsContext = (AccountExtensionsContext) context;
		if (AccountExtensionsContext.accountManager != null) {
			try {
				String type = args[0].getAsString();
				String authToken = args[1].getAsString();
				AccountExtensionsContext.accountManager.invalidateAuthToken(
						type, authToken);

			} catch (Exception e) {
				// A missing argument or failed call sends an ERROR event with this function's
				// name.
				accountExtensionsContext.show(AccountExtensionsContext.ERROR,
						"InvalidateAuthToken");
			}
		}

		return null;
	}
}
