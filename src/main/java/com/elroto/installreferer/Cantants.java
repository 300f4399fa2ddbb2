package com.elroto.installreferer;

/**
 * Values the referrer helper resolves for the rest of the app.
 */
public class Cantants {

	/**
	 * True when the install referrer marks the install organic; set by obtainReferrer.
	 */
	public static boolean IS_ORIGIN;
}
