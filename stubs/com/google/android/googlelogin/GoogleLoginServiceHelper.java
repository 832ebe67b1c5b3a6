package com.google.android.googlelogin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Google sign-in service's login helper of Android 1.5 and 1.6, for tests only:
 * it opens the helper's screen for a result, and the accounts come back in that result.
 */
public class GoogleLoginServiceHelper {
	public static void getAccount(Activity activity, int requestCode, boolean requireGoogle) {
		activity.startActivityForResult(new Intent("com.google.android.googlelogin.GET_ACCOUNT"), requestCode);
	}
}
