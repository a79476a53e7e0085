/*
 * Availability only checks that the package is installed and enabled; Play services also reports
 * an outdated version or invalid service, which this never returns.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/** Stand-in for Google Play services' availability helpers, read from the device's package manager. */
public final class GooglePlayServicesUtil {
	public static final String PACKAGE = "com.google.android.gms";

	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled
					? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static String getErrorString(int errorCode) {
		switch (errorCode) {
			case ConnectionResult.SUCCESS: return "SUCCESS";
			case ConnectionResult.SERVICE_MISSING: return "SERVICE_MISSING";
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: return "SERVICE_VERSION_UPDATE_REQUIRED";
			case ConnectionResult.SERVICE_DISABLED: return "SERVICE_DISABLED";
			case ConnectionResult.SIGN_IN_REQUIRED: return "SIGN_IN_REQUIRED";
			case ConnectionResult.RESOLUTION_REQUIRED: return "RESOLUTION_REQUIRED";
			case ConnectionResult.SERVICE_INVALID: return "SERVICE_INVALID";
			default: return "UNKNOWN_ERROR_CODE";
		}
	}

	/** the store page for a missing or outdated Play services, its settings when disabled, else null */
	public static PendingIntent getErrorPendingIntent(int errorCode, Context context, int requestCode) {
		Intent intent;
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
				break;
			case ConnectionResult.SERVICE_DISABLED:
				intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PACKAGE));
				break;
			default:
				return null;
		}
		return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
	}
}
