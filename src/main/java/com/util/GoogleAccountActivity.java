/*
 * Finds the name of the first Google account on the device and hands it back to the calling
 * activity. It sends the name as an "account" string extra with RESULT_OK, then finishes. onCreate
 * picks a route by OS release. The AccountManager route reads the accounts through reflection and
 * returns at once. The older route starts a login helper and waits for onActivityResult. mAccount
 * carries the name between these steps and stays empty when no account is found.
 */
package com.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取用户在默认下第一个帐号
 * 
 */
public class GoogleAccountActivity extends Activity {
	
	/**
	 * Lets onActivityResult recognise the reply from the old login helper.
	 */
	private static final int REQUEST_GOOGLE_ACCOUNT = 100;
	/**
	 * Starts empty, and returnGoogleAccount sends it back unchanged if no account is found.
	 */
	private String mAccount = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only releases "1.5" and "1.6" take the old helper route, which answers later through
		// onActivityResult.
		if(useAccountManager())
			getGoogleServiceWithAccountManager(this);
		else
			getGoogleServiceWithOldMethod(this, REQUEST_GOOGLE_ACCOUNT);				
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// return account
		if(requestCode == REQUEST_GOOGLE_ACCOUNT){
			// Replies with any other request code are ignored, and the activity stays open.
			mAccount = getGoogleAccountWithOldMethod(data);
			returnGoogleAccount();
		}

	}

	private boolean useAccountManager() {
		// This is an exact string compare, so "1.5" picks the old route while "2.1" or "1.5.1"
		// picks AccountManager.
		String version = Build.VERSION.RELEASE;
		if (version.equals("1.5") || version.equals("1.6"))
			return false;
		return true;
	}
	
	private void getGoogleServiceWithOldMethod(Activity activity, int requestCode) {
		try {
			// The helper class is loaded by name; if it is absent, the ClassNotFoundException
			// branch returns an empty account right away.
			Class<?> loginHelperClass = Class.forName("com.google.android.googlelogin.GoogleLoginServiceHelper");
			Method[] methods = loginHelperClass.getMethods();
			for (Method mt : methods) {				
				try {
					if (mt.getName().equals("getAccount")) {
						// Each public method named getAccount is called statically with the
						// activity, the request code and true. The account is not read here; it
						// comes back later in the data of onActivityResult.
						mt.invoke(null, activity, requestCode, true);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// This returns an empty account so the caller still receives a result and the activity
			// closes.
			returnGoogleAccount();
		}
	}
	
	private void getGoogleServiceWithAccountManager(Activity activity) {
		try {
			Class<?> accountManagerClass = Class.forName("android.accounts.AccountManager");
			// If getAccounts is missing, NoSuchMethodException goes to the outer catch, and
			// finally still returns an empty account.
			Method getAccounts = accountManagerClass.getDeclaredMethod("getAccounts");
			Method[] methods = accountManagerClass.getMethods();
			for (Method mt : methods) {
				try {
					if (mt.getName().equals("get")) {
						// The static get(Context) is called with a null receiver to obtain the
						// manager for this activity.
						Object accountManager = mt.invoke(null, activity);
						Object[] accounts = (Object[])getAccounts.invoke(accountManager);
						if(accounts.length>0){
							// This reads the name field of the first account; when there are no
							// accounts, mAccount stays empty.
							Field f = accounts[0].getClass().getDeclaredField("name");//NoSuchFieldException
							mAccount = (String)f.get(accounts[0]);
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}finally{
			// Because this is in finally, the result is sent and the activity finishes whether the
			// lookup succeeded or threw one of the caught exceptions.
			returnGoogleAccount();
		}
	}
	
	private String getGoogleAccountWithOldMethod(Intent data) {
		String ret = "";
		// Only the first entry of the "accounts" extra is used; if the result has no data or
		// extras, or the entry is null, the account stays empty.
		final String[] items = data == null ? null : data.getStringArrayExtra("accounts");
		if (items != null && items[0] != null) {
			ret = items[0];
		}
		return ret;
	}
	
	private void returnGoogleAccount() {
		Intent intent = new Intent();
		intent.putExtra("account", mAccount);
		// RESULT_OK is sent even when mAccount is empty, so callers must check for an empty
		// string.
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
