/*
 * Exposes EllenoTrackingManager calls to ActionScript through an AIR native extension context.
 * getFunctions registers five named FREFunction objects. Each inner class reads its arguments from
 * the FREObject array, converts them to Java values and calls a private method that forwards to
 * EllenoTrackingManager with the context's activity. If argument conversion fails, the error is
 * logged and null is returned without calling the tracker.
 */
package com.elleno.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elleno.asotracking.EllenoTrackingManager;

import java.util.HashMap;
import java.util.Map;

public class EllenoExtensionContext extends FREContext {

	public static final String TAG = "[EllenoEx]";

	@Override
	public void dispose() {
	}

	// API methods start
	private void initElleno () {
		
		// Initialisation uses the Application object rather than the activity.
		EllenoTrackingManager.initialize(getActivity().getApplication());
	}
	
	private void uploadRegistrationEvent (String userId) {
		
		EllenoTrackingManager.uploadRegistrationEvent(getActivity(), userId);	
	}
	
	private void uploadPurchaseEvent (String userId, Double value, String currency) {
		
		EllenoTrackingManager.uploadPurchaseEvent(getActivity(), userId, value, currency);
	}
	
	private void setClientId (String clientId) {
		
		EllenoTrackingManager.setClientId(getActivity(), clientId);
	}
	
	private boolean isAndroid () {
		
		// Fixed true, since this context exists only in the Android build.
		return true;
	}
	// API methods end

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys are the names the ActionScript side calls; a new map is built on each call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("ffiInitElleno",        new InitEllenoFunction());
		functionMap.put("ffiUploadRegistrationEvent", new UploadRegistrationEventFunction());
		functionMap.put("ffiUploadPurchaseEvent",     new UploadPurchaseEventFunction());
		functionMap.put("ffiSetClientId",      new SetClientIdFunction());
		functionMap.put("ffiIsAndroid",        new IsAndroidFunction());
        return functionMap;
	}
	
	// FRE Functions start
	private class InitEllenoFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			
			initElleno();
			return null;
		}
	}
	
	private class UploadRegistrationEventFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			
			String userId;
			try {
				// A missing argument throws an index exception, which the catch block also
				// handles, so nothing is uploaded.
				userId = args[0].getAsString();
			} catch (Exception e) {
				Log.d(TAG, "FFI Error:");
				e.printStackTrace();
				return null;
			}
			uploadRegistrationEvent(userId);
			return null;
		}
	}
	
	private class UploadPurchaseEventFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			
			String userId;
			double assumedValue;
			String currency;
			
			try {
				userId = args[0].getAsString();
				assumedValue = args[1].getAsDouble();
				currency = args[2].getAsString();
			} catch (Exception e) {
				Log.d(TAG, "FFI Error:");
				e.printStackTrace();
				return null;
			}
			
			Double value;
			// -1 is the "no value" marker: for example, 4.99 is passed as 4.99, while -1 becomes
			// null. Only an exact -1 matches.
			if (assumedValue == -1) {
				value = null;	
			} else {
				value = assumedValue;
			}
			
			uploadPurchaseEvent(userId, value, currency);	
			return null;
		}
	}
	
	private class SetClientIdFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			
			String clientId;
			try {
				clientId = args[0].getAsString();
			} catch (Exception e) {
				Log.d(TAG, "FFI Error:");
				e.printStackTrace();
				return null;
			}
			setClientId(clientId);
			return null;
		}
	}
	
	private class IsAndroidFunction implements FREFunction {

		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			
			FREObject res = null;
			try {
				// If newObject throws FREWrongThreadException, res stays null and the caller
				// receives null.
				res = FREObject.newObject(isAndroid());
			} catch (FREWrongThreadException e) {
				Log.d(TAG, "FFI Error:");
				e.printStackTrace();
			}
			return res;
		}
	}
	// FRE Functions end
}
