package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/** Stand-in for the AIR runtime's extension context; the host hands it the app's Activity. */
public abstract class FREContext {
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
