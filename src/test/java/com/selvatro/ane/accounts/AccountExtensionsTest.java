/*
 * Drives the extension's native functions the way the AIR runtime would, against a Robolectric
 * device with three accounts, and checks what each function returns and which status events it
 * sends. Each test looks a function up by name, passes string arguments through call, and reads
 * events as "code/level" strings in the order the listener heard them. The tests expect
 * getAuthToken and invalidateAuthToken to act only after getAccountsByType has listed the type,
 * and a token to come back as an event rather than a result.
 */
package com.selvatro.ane.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import air.HC.GetVersionCode;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;

@RunWith(RobolectricTestRunner.class)
public class AccountExtensionsTest {
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp() {
		// The field is static, so it outlives a single test; clearing it makes each test start
		// without a manager kept from an earlier one.
		AccountExtensionsContext.accountManager = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AccountManager accountManager = AccountManager.get(activity);
		ShadowAccountManager device = shadowOf(accountManager);
		Account alice = new Account("alice", "com.example");
		device.addAccount(alice);
		device.addAccount(new Account("bob", "com.example"));
		device.addAccount(new Account("carol", "org.other"));
		// Only com.example gets an authenticator, so token requests for carol's org.other type
		// fail with AuthenticatorException.
		device.addAuthenticator("com.example");
		// Only alice has a stored token; bob has none, so asking for his needs the user and starts
		// an activity.
		accountManager.setAuthToken(alice, "mail", "tok-1");
		context = new AccountExtensions().createContext("id");
		context.attach(activity, (code, level) -> events.add(code + "/" + level));
		functions = context.getFunctions();
	}

	/**
	 * Idling the main looper after the call runs whatever the call posted there, so asynchronous
	 * results have reached events before the test asserts.
	 */
	private FREObject call(String name, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		FREObject result = functions.get(name).call(context, objects);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Expects an FREArray; a null or non-array result fails here rather than reading as empty.
	 */
	private static List<String> names(FREObject result) {
		FREArray array = (FREArray) result;
		List<String> names = new ArrayList<>();
		for (long i = 0; i < array.getLength(); i++) {
			names.add(array.getObjectAt(i).getAsString());
		}
		return names;
	}

	@Test
	public void versionCodePrintsOnlyTheVersion() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream standardOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(standardOut);
		}
		// Exactly the version and one line separator, with nothing else printed.
		assertEquals("0.0.72" + System.lineSeparator(), out.toString());
	}

	@Test
	public void accountsByTypeListsThatTypeOnly() {
		assertEquals(List.of("alice", "bob"), names(call("getAccountsByType", "com.example")));
		assertEquals(List.of(), names(call("getAccountsByType", "org.none")));
		assertEquals(List.of(), events);
	}

	@Test
	public void accountsByTypeWithoutArgumentSendsError() {
		assertNull(call("getAccountsByType"));
		// A missing argument gives null and one error event whose code names the function.
		assertEquals(List.of("GetAccountsByType/error"), events);
	}

	@Test
	public void authTokenArrivesAsStatusEvent() {
		call("getAccountsByType", "com.example");
		assertNull(call("getAuthToken", "com.example", "alice", "mail"));
		// The token is not returned; it arrives as an event with the token as its code and "token"
		// as its level.
		assertEquals(List.of("tok-1/token"), events);
	}

	@Test
	public void authTokenNeedingTheUserStartsActivityAndSendsNoEvent() {
		call("getAccountsByType", "com.example");
		call("getAuthToken", "com.example", "bob", "mail");
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of(), events);
	}

	@Test
	public void authTokenFailuresSendErrors() {
		call("getAccountsByType", "org.other");
		call("getAuthToken", "org.other", "carol", "mail");
		call("getAuthToken", "org.other");
		// The one-argument call has no account name, and its error comes second because events
		// keep call order.
		assertEquals(List.of("AuthenticatorException/error", "GetAuthToken/error"), events);
	}

	@Test
	public void authTokenDoesNothingBeforeAccountsByTypeNorForUnknownName() {
		call("getAuthToken", "com.example", "alice", "mail");
		call("invalidateAuthToken", "com.example", "tok-1");
		call("getAccountsByType", "com.example");
		call("getAuthToken", "com.example", "nobody", "mail");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of(), events);
		// tok-1 still arrives, so the earlier invalidation, made before any accounts were listed,
		// had no effect.
		call("getAuthToken", "com.example", "alice", "mail");
		assertEquals(List.of("tok-1/token"), events);
	}

	@Test
	public void invalidatedTokenIsNoLongerReceived() {
		call("getAccountsByType", "com.example");
		call("invalidateAuthToken", "com.example", "tok-1");
		call("getAuthToken", "com.example", "alice", "mail");
		assertEquals(List.of(), events);
		// With tok-1 dropped, alice now needs the user, just as bob does.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}
}
