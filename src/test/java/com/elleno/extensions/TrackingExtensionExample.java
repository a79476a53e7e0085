/*
 * Runs the extension's functions in order as a script would and prints what happens.
 * ShadowLog.stream is pointed at standard output first, so each message the extension logs appears
 * under the calling line that call prints for its function. The purchase with -1 shows how that
 * value is sent, and dispose runs last, after every call.
 */
package com.elleno.extensions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does the AIR runtime's part and prints what is sent. */
@RunWith(RobolectricTestRunner.class)
public class TrackingExtensionExample {
	private FREContext context;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		FREExtension extension = new EllenoExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		call("ffiInitElleno");
		call("ffiSetClientId", FREObject.newObject("client-42"));
		call("ffiUploadRegistrationEvent", FREObject.newObject("user-7"));
		call("ffiUploadPurchaseEvent", FREObject.newObject("user-7"), FREObject.newObject(4.99), FREObject.newObject("USD"));
		call("ffiUploadPurchaseEvent", FREObject.newObject("user-7"), FREObject.newObject(-1), FREObject.newObject("USD"));
		System.out.println("ffiIsAndroid gives " + call("ffiIsAndroid").getAsBool());
		extension.dispose();
	}

	private FREObject call(String key, FREObject... args) {
		// Printed before the call, so any log output that follows belongs to this function.
		System.out.println("calling " + key);
		return context.getFunctions().get(key).call(context, args);
	}
}
