/*
 * Looks up the device's accounts of a given type and returns their names to ActionScript as an
 * array, in the order AccountManager lists them. It also stores the AccountManager in the
 * context's shared static field, which the other two functions need.
 */
package com.selvatro.ane.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetAccountsByType implements FREFunction {
	AccountExtensionsContext accountExtensionsContext;

	@Override
	public FREArray call(FREContext context, FREObject[] args) {
		accountExtensionsContext = (AccountExtensionsContext) context;
		// Set before the try, so the manager is stored even when the argument or lookup then
		// fails.
		AccountExtensionsContext.accountManager = AccountManager
				.get(accountExtensionsContext.getActivity());
		try {
			String type = args[0].getAsString();

			Account[] accounts = AccountExtensionsContext.accountManager
					.getAccountsByType(type);

			int length = accounts.length;
			FREArray array = FREArray.newArray(length);
			
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					array.setObjectAt(i, FREObject.newObject(accounts[i].name));
				}
			}
			return array;
		} catch (Exception e) {
			// Any failure, such as a missing first argument, sends an ERROR event with this
			// function's name and returns null instead of an array.
			accountExtensionsContext.show(AccountExtensionsContext.ERROR,
					"GetAccountsByType");
			return null;
		}

	}
}
