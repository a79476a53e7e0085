package com.dalvara.playgames;

/** the container's Activity lifecycle and results, forwarded to the plugin */
public interface ContainerLifecycleListener {
	/**
	 * onStarted, onResumed, onPaused and onDestroyed are not used by the shown code.
	 */
	void onStarted();

	void onRestarted();

	void onResumed();

	void onPaused();

	void onStopped();

	void onDestroyed();

	/**
	 * Every listener gets every result, so each must check the request code itself.
	 */
	void onActivityResult(int requestCode, int resultCode);
}
