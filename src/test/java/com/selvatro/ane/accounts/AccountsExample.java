/*
 * Reads two system properties and extension.xml, then drives the extension through the lifecycle
 * in order: initialize, createContext, attach, the listed calls, then dispose of context and
 * extension. Status events print as they are dispatched, and after each call the main looper is
 * idled and every started activity is printed.
 */
package com.selvatro.ane.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the AIR runtime's part: puts the accounts of -Daccounts (type:name[:tokenType=token],...)
 * on the device, loads the extension that extension.xml names and runs the calls of -Dcalls
 * (functionName arg arg...;...), printing results, status events and started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsExample {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLog.stream = System.out;
		AccountManager accountManager = AccountManager.get(activity);
		ShadowAccountManager device = shadowOf(accountManager);
		for (String entry : System.getProperty("accounts", "").split(",")) {
			if (entry.isBlank()) {
				continue;
			}
			// Limit 3 keeps later colons in the token part: "com.example:alice:mail=tok-1" gives
			// type com.example, name alice, token type mail and token tok-1; an entry needs at
			// least type:name, and a token part needs an "=".
			String[] parts = entry.trim().split(":", 3);
			Account account = new Account(parts[1], parts[0]);
			device.addAccount(account);
			device.addAuthenticator(parts[0]);
			if (parts.length > 2) {
				String[] token = parts[2].split("=", 2);
				accountManager.setAuthToken(account, token[0], token[1]);
			}
		}

		// Takes the first initializer element of extension.xml in the working directory; without
		// one, item(0) is null and the run fails.
		String initializer = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("extension.xml")).getElementsByTagName("initializer").item(0)
				.getTextContent().trim();
		// The class needs a no-argument constructor this code can reach.
		FREExtension extension = (FREExtension) Class.forName(initializer)
				.getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.attach(activity, (code, level) -> System.out.println(
				"  status event: code=" + code + " level=" + level));
		Map<String, FREFunction> functions = context.getFunctions();

		// A blank call gives words[0] empty and is skipped; words split on whitespace, so
		// arguments cannot hold spaces.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			FREObject[] args = new FREObject[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				args[i - 1] = FREObject.newObject(words[i]);
			}
			System.out.println(call.trim());
			// The result prints before the looper idles, so events from posted callbacks appear
			// below it; an unknown function name fails on the null lookup.
			System.out.println("  result: " + describe(functions.get(words[0]).call(context, args)));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			// getNextStartedActivity removes what it returns, so each started activity prints once
			// and the loop ends when none are left.
			while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
				System.out.println("  activity started: " + started);
			}
		}
		context.dispose();
		extension.dispose();
	}

	private static String describe(FREObject result) {
		// Arrays are checked first since getAsString on an FREArray gives null here; two names
		// print as [alice, bob].
		if (!(result instanceof FREArray)) {
			return result == null ? "null" : result.getAsString();
		}
		FREArray array = (FREArray) result;
		StringBuilder names = new StringBuilder("[");
		for (long i = 0; i < array.getLength(); i++) {
			names.append(i > 0 ? ", " : "").append(array.getObjectAt(i).getAsString());
		}
		return names.append("]").toString();
	}
}
