package com.parse;

/** Lets each test start Parse afresh: Robolectric keeps static state between tests. */
public final class ParseReset {
	public static void reset() {
		try {
			Parse.destroy();
		} catch (NullPointerException e) {
			ParseCorePlugins.getInstance().reset();
			ParsePlugins.reset();
		}
	}
}
