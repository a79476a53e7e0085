package com.dalvara.playgames;

import android.os.AsyncTask;

/** fetches the auth token off the main thread; getAuthToken sends the events */
final class TokenFetchTask extends AsyncTask<Void, Void, String> {

	private final PlayGamesPlugin plugin;

	TokenFetchTask(PlayGamesPlugin aPlugin) {
		plugin = aPlugin;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs on a worker thread, and getAuthToken sends its own success or failure event.
		return plugin.getAuthToken();
	}
}
