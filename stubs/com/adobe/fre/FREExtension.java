package com.adobe.fre;

/** Stand-in for the AIR runtime's extension entry point: the runtime initializes it and asks it for contexts. */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
