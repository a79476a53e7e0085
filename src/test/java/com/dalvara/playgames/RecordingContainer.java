package com.dalvara.playgames;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;

/** The container's part: keeps the plugin's listeners and queues its events as {type, data}. */
class RecordingContainer implements PluginContainer {
	private final List<ContainerLifecycleListener> listeners = new ArrayList<>();

	/**
	 * A blocking queue, so that next can wait for events sent by the background token task.
	 */
	final BlockingQueue<String[]> events = new LinkedBlockingQueue<>();

	@Override
	public void addLifecycleListener(ContainerLifecycleListener listener) {
		listeners.add(listener);
	}

	@Override
	public void dispatchStatusEventAsync(String code, String level) {
		// Records the event at once, on the caller's thread.
		events.add(new String[] {code, level});
	}

	/** forwards a lifecycle call or an activity result to every listener */
	void forward(Consumer<ContainerLifecycleListener> call) {
		// Listeners are called in the order they were added.
		listeners.forEach(call);
	}

	/** the next event's type, waiting a while for one sent from the background */
	String next() throws InterruptedException {
		// Gives null when no event comes within five seconds.
		String[] event = events.poll(5, TimeUnit.SECONDS);
		return event == null ? null : event[0];
	}

	/** the next event's data, once its type is checked */
	JSONObject next(String type) throws Exception {
		String[] event = events.poll(5, TimeUnit.SECONDS);
		// With no event within five seconds, event is null and this line throws a
		// NullPointerException.
		assertEquals(type, event[0]);
		return new JSONObject(event[1]);
	}
}
