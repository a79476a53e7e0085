package com.adobe.fre;

/** Stand-in for the AIR runtime's error for a call made off its thread. */
public class FREWrongThreadException extends Exception {
}
