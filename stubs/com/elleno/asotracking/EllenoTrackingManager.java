package com.elleno.asotracking;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the install-tracking SDK, an ad service that is not rebuilt: each call writes
 * what it was given to the Android log under TAG, which is what would have been sent.
 */
public final class EllenoTrackingManager {
	public static final String TAG = "EllenoTracking";

	public static void initialize(Application application) {
		Log.i(TAG, "initialize " + application.getPackageName());
	}

	public static void setClientId(Activity activity, String clientId) {
		Log.i(TAG, "setClientId " + clientId);
	}

	public static void uploadRegistrationEvent(Activity activity, String userId) {
		Log.i(TAG, "registration userId=" + userId);
	}

	public static void uploadPurchaseEvent(Activity activity, String userId, Double value, String currency) {
		Log.i(TAG, "purchase userId=" + userId + " value=" + value + " currency=" + currency);
	}
}
