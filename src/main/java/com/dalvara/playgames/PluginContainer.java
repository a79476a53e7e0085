package com.dalvara.playgames;

/**
 * the program that loads the plugin: it forwards the Activity's lifecycle and receives the events
 */
public interface PluginContainer {
	/**
	 * The plugin registers here to get lifecycle calls and activity results.
	 */
	void addLifecycleListener(ContainerLifecycleListener listener);

	/** hands an event to the container's script: its type as code, its data as level */
	void dispatchStatusEventAsync(String code, String level);
}
