/*
 * Checks that GoogleAccountActivity finishes with RESULT_OK and an "account" extra. On the default
 * release it holds the AccountManager's first account, or "" when there is none. On release 1.5 it
 * holds the first entry of the login helper's "accounts" array, or "" when that is missing.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class GoogleAccountActivityTest {

	/**
	 * Each case requires the activity to be finishing and its result to carry the expected name.
	 */
	private static void assertAccount(Activity activity, String expected) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(expected, shadowOf(activity).getResultIntent().getStringExtra("account"));
	}

	@Test
	public void returnsFirstAccountOrEmpty() {
		// This runs before any account is added, so the expected name is "".
		assertAccount(Robolectric.setupActivity(GoogleAccountActivity.class), "");
		AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(manager).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(manager).addAccount(new Account("second@example.com", "com.google"));
		// Both accounts are added in order, and only the first one should come back.
		assertAccount(Robolectric.setupActivity(GoogleAccountActivity.class), "first@example.com");
	}

	private static Activity answerLoginHelper(Intent result) {
		Activity activity = Robolectric.setupActivity(GoogleAccountActivity.class);
		// On an old release the activity must wait for the helper instead of finishing at once.
		assertFalse(activity.isFinishing());
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		// This feeds the given intent back as the helper's answer, and null gives a result with no
		// data.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
		return activity;
	}

	@Test
	public void oldReleasesReadTheLoginHelpersResult() {
		ShadowBuild.setVersionRelease("1.5");
		String[] accounts = {"old@example.com", "other@example.com"};
		assertAccount(answerLoginHelper(new Intent().putExtra("accounts", accounts)), "old@example.com");
		assertAccount(answerLoginHelper(new Intent().putExtra("other", 1)), "");
		assertAccount(answerLoginHelper(new Intent()), "");
		assertAccount(answerLoginHelper(null), "");
	}
}
