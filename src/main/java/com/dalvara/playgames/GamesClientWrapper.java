/*
 * Wraps one GamesClient and acts as its connection listener, turning connect results into calls on
 * the GamesCallbacks listener. onStart runs an automatic sign-in with userInitiated false, while
 * beginUserInitiatedSignIn sets it true. Only the user-initiated mode starts the resolution screen
 * or shows the error dialog when connecting fails. The resolution's answer comes back through
 * onActivityResult, which retries connect on RESULT_OK and reports failure otherwise. setListener
 * must be called before any connect, because every callback path calls the listener without a null
 * check.
 */
package com.dalvara.playgames;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;

/**
 * holds the games client and its sign-in state
 */
final class GamesClientWrapper implements GamesClient.ConnectionListener {

	/** request code of the screen that resolves a failed sign-in */
	static final int RESOLVE_SIGN_IN_REQUEST = 9001;

	private final GamesClient client;

	/**
	 * Replaced on every onStart, so resolution screens and dialogs open over the Activity given at
	 * the latest start.
	 */
	private Activity activity;

	private GamesCallbacks listener;

	private String debugTag = "GamesClientWrapper";

	/**
	 * Keeps its value until the next onStart, so a retry after RESULT_OK still resolves or shows a
	 * dialog if it fails again.
	 */
	private boolean userInitiated;

	private ConnectionResult signInError;

	GamesClientWrapper(Activity anAct) {
		activity = anAct;
		client = new GamesClient(anAct, this);
	}

	void setDebugTag(String aTag) {
		debugTag = aTag;
	}

	void setListener(GamesCallbacks aListener) {
		listener = aListener;
	}

	/** the automatic sign-in */
	void onStart(Activity anAct) {
		activity = anAct;
		userInitiated = false;
		client.connect();
	}

	void onStop() {
		client.disconnect();
	}

	void beginUserInitiatedSignIn() {
		// When already connected, success is reported at once and no new connect is made.
		if (client.isConnected()) {
			listener.onSignInSucceeded();
			return;
		}
		userInitiated = true;
		client.connect();
	}

	boolean isSignedIn() {
		return client.isConnected();
	}

	void signOut() {
		client.signOut();
	}

	GamesClient getGamesClient() {
		return client;
	}

	boolean hasSignInError() {
		return signInError != null;
	}

	ConnectionResult getSignInError() {
		return signInError;
	}

	void onActivityResult(int requestCode, int resultCode) {
		if (requestCode != RESOLVE_SIGN_IN_REQUEST) return;
		if (resultCode == Activity.RESULT_OK) {
			client.connect();
		} else {
			listener.onSignInFailed();
		}
	}

	@Override
	public void onConnected() {
		Log.d(debugTag, "Signed in");
		signInError = null;
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(debugTag, "Sign in failed: " + result.getErrorCode());
		// Only the user's own attempt keeps its error, is resolved or shows a dialog.
		signInError = userInitiated ? result : null;
		if (userInitiated) {
			if (result.hasResolution()) {
				result.startResolutionForResult(activity, RESOLVE_SIGN_IN_REQUEST);
				// No failure is reported here; the outcome arrives later through onActivityResult.
				return;
			}
			Dialog dialog = PlayGamesPlugin.createErrorDialog(result.getErrorCode(), activity);
			if (dialog != null) dialog.show();
		}
		listener.onSignInFailed();
	}
}
