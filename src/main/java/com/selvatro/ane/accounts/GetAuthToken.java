/*
 * Requests an auth token for a named account of a given type and delivers it later as a status
 * event rather than as a return value. The call finds the account among the type's accounts, then
 * starts AccountManager.getAuthToken with the third argument as the token type. The result arrives
 * in GetAuthTokenCallback, which either opens the authenticator's screen or sends the token as a
 * TOKEN event. Failures become ERROR events whose code names the exception. Nothing happens unless
 * GetAccountsByType has already set the shared AccountManager.
 */
package com.selvatro.ane.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.IOException;

public class GetAuthToken implements FREFunction {
	AccountExtensionsContext accountExtensionsContext;
	/**
	 * Holds the most recent token received by the callback.
	 */
	String token;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		accountExtensionsContext = (AccountExtensionsContext) context;
		if (AccountExtensionsContext.accountManager != null) {
			try {
				String type = args[0].getAsString();
				String name = args[1].getAsString();
				String option = args[2].getAsString();

				Account[] accounts = AccountExtensionsContext.accountManager
						.getAccountsByType(type);
				Account currentAccount = null;
				// The loop never breaks, so if two accounts share the name the last one wins.
				for (int i = 0; i < accounts.length; i++) {
					if (accounts[i].name.equals(name)) {
						currentAccount = accounts[i];
					}
				}
				// With no matching name nothing is requested and no event is sent.
				if (currentAccount != null) {
					// The Handler is built on the calling thread, so the callback runs on that
					// thread's looper.
					AccountExtensionsContext.accountManager.getAuthToken(
							currentAccount, option, null,
							accountExtensionsContext.getActivity(),
							new GetAuthTokenCallback(), new Handler(
									new OnError()));
				}

			} catch (Exception e) {
				accountExtensionsContext.show(AccountExtensionsContext.ERROR,
						"GetAuthToken");
			}
		}

		// Always null; any token is reported later through the callback.
		return null;
	}

	private class GetAuthTokenCallback implements
			AccountManagerCallback<Bundle> {
		@Override
		public void run(AccountManagerFuture<Bundle> result) {
			Bundle bundle;
			try {
				bundle = result.getResult();
				Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
				if (intent != null) {
					// The authenticator needs user interaction before issuing a token
					accountExtensionsContext.getActivity().startActivity(
							intent);
				} else {
					token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
					accountExtensionsContext.show(
							AccountExtensionsContext.TOKEN, token);
				}
			} catch (OperationCanceledException e) {
				accountExtensionsContext.show(AccountExtensionsContext.ERROR,
						"OperationCanceledException");
			} catch (AuthenticatorException e) {
				accountExtensionsContext.show(AccountExtensionsContext.ERROR,
						"AuthenticatorException");
			} catch (IOException e) {
				accountExtensionsContext.show(AccountExtensionsContext.ERROR,
						"IOException");
			}
		}
	}

	/**
	 * Reports each Message that reaches this Handler as an ERROR event with code Handler;
	 * returning false lets the Handler's own handleMessage run as well.
	 */
	private class OnError implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			accountExtensionsContext.show(AccountExtensionsContext.ERROR,
					"Handler");
			return false;
		}
	}
}
