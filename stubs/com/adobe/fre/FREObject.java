package com.adobe.fre;

import android.os.Looper;

/**
 * Stand-in for the AIR runtime's value object: one boolean, string or number. The main thread
 * stands for the runtime's thread, and no object can be made off it.
 */
public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	private static FREObject of(Object value) throws FREWrongThreadException {
		if (Looper.myLooper() != Looper.getMainLooper()) throw new FREWrongThreadException();
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return of(value);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return of(value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return of(value);
	}

	public String getAsString() {
		return as(String.class);
	}

	public double getAsDouble() {
		return as(Double.class);
	}

	public boolean getAsBool() {
		return as(Boolean.class);
	}

	private <T> T as(Class<T> type) {
		// A value of the wrong type throws IllegalStateException here, where the AIR runtime
		// throws FRETypeMismatchException.
		if (!type.isInstance(value)) throw new IllegalStateException("Not a " + type.getSimpleName() + ": " + value);
		return type.cast(value);
	}
}
