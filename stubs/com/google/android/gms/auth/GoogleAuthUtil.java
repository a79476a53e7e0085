/*
 * Unlike Play services, which fetches an OAuth token from Google, getToken returns a random UUID.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for Google Play services' auth-token service: a new token once the account's user data holds the scope. */
public final class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		AccountManager manager = AccountManager.get(context);
		for (Account account : manager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (!account.name.equals(accountName)) continue;
			if (manager.getUserData(account, scope) == null) {
				throw new UserRecoverableAuthException("NeedPermission", new Intent("com.google.android.gms.auth.GRANT").putExtra("scope", scope));
			}
			return UUID.randomUUID().toString();
		}
		throw new GoogleAuthException("Unknown account: " + accountName);
	}
}
