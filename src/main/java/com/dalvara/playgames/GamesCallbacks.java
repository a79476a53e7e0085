package com.dalvara.playgames;

/** sign-in results of the games client */
public interface GamesCallbacks {
	void onSignInSucceeded();

	/**
	 * Also sent when the resolution screen is cancelled or the error has no resolution.
	 */
	void onSignInFailed();
}
