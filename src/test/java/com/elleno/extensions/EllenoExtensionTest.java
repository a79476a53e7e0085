/*
 * Drives the extension the way the runtime would: load creates a context, gives it a Robolectric
 * Activity, and each test calls functions through the context's map by their registered key. What
 * a function sent is read back as the log messages under the tracking manager's tag, in order. The
 * tests cover well-formed arguments, missing or wrongly typed ones, and a call made from a thread
 * other than the test's.
 */
package com.elleno.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elleno.asotracking.EllenoTrackingManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EllenoExtensionTest {
	private FREContext context;

	@Before
	public void load() {
		FREExtension extension = new EllenoExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private FREObject call(String key, FREObject... args) {
		return context.getFunctions().get(key).call(context, args);
	}

	private static List<String> sent() {
		// ShadowLog keeps each test's log lines, so only messages logged under that tag count as
		// sent.
		return ShadowLog.getLogsForTag(EllenoTrackingManager.TAG).stream().map(item -> item.msg).toList();
	}

	@Test
	public void eachFunctionSendsWhatItWasGiven() throws Exception {
		call("ffiInitElleno");
		call("ffiSetClientId", FREObject.newObject("client-1"));
		call("ffiUploadRegistrationEvent", FREObject.newObject("user-1"));
		call("ffiUploadPurchaseEvent", FREObject.newObject("user-1"), FREObject.newObject(0), FREObject.newObject("EUR"));
		// A value of -1 is sent as value=null, while 0 is sent as 0.0.
		call("ffiUploadPurchaseEvent", FREObject.newObject("user-1"), FREObject.newObject(-1), FREObject.newObject("EUR"));
		assertEquals(List.of("initialize " + context.getActivity().getPackageName(), "setClientId client-1",
				"registration userId=user-1", "purchase userId=user-1 value=0.0 currency=EUR",
				"purchase userId=user-1 value=null currency=EUR"), sent());
	}

	@Test
	public void aMissingOrWronglyTypedArgumentSendsNothing() throws Exception {
		// A missing argument, a number for the client id and a string for the purchase value each
		// send nothing at all.
		call("ffiUploadRegistrationEvent");
		call("ffiSetClientId", FREObject.newObject(5));
		call("ffiUploadPurchaseEvent", FREObject.newObject("user-2"), FREObject.newObject("4.99"), FREObject.newObject("EUR"));
		assertEquals(List.of(), sent());
	}

	@Test
	public void isAndroidGivesTrueAndNullOffTheRuntimeThread() throws Exception {
		assertTrue(call("ffiIsAndroid").getAsBool());
		// A one-element array lets the lambda write a result; it starts non-null, so null
		// afterwards proves the call returned null.
		FREObject[] offThread = {FREObject.newObject(true)};
		Thread thread = new Thread(() -> offThread[0] = call("ffiIsAndroid"));
		thread.start();
		// join makes the thread's write visible before the assertion reads it.
		thread.join();
		assertNull(offThread[0]);
	}
}
