package com.brinemex.xtremefontengine;

/**
 * Checks the call stack for tampering and keeps track of whether the engine
 * is enabled.
 */
public final class XtremeFontEngine {

	private static boolean checked;
	private static boolean tampered = false; // set once a matching class is found on the call stack
	static boolean enabled = true; 		// cleared when tampering is detected
	static private String message = "";
	
	/**
	 * Returns whether the engine is enabled.
	 */
	static  boolean isEnabled() {
		return enabled;
	}

	/**
	 * Walks the current call stack and marks the engine as tampered and
	 * disabled if a matching class name is found.
	 */
	static void checkStackTrace() {
		if (!isTampered()) { // if not already tampered, only then verify
			StackTraceElement stackTrace[] = (new Throwable()).getStackTrace();
			for (int i=0; i< stackTrace.length; i++) {
				if (stackTrace[i].getClassName().startsWith(FontPropertyInfo.decodeString(""))) {
					tampered = true;
					enabled = false;
				}
			}
		}
	}

	static boolean isTampered() {
		return tampered;
	}

	private XtremeFontEngine() {
	}
}
