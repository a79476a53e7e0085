package com.adobe.fre;

/** Stand-in for the AIR runtime's native function, called by its key with the script's arguments. */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
