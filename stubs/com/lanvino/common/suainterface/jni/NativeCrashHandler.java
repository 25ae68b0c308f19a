package com.lanvino.common.suainterface.jni;

/**
 * Stand-in for the native helper library's crash reporter (a minidump writer), which can't be
 * had. It keeps the folder the dumps were to go to; the test crashes end the calling thread with
 * an Error, as a native crash ends the process.
 */
public class NativeCrashHandler {

	private static String dumpPath;

	public static void setUpBreakpad(String path) {
		dumpPath = path;
	}

	public static void testCrash1() {
		throw new Error("Native test crash 1");
	}

	public static void testCrash2() {
		throw new Error("Native test crash 2");
	}

	public static void testCrash3() {
		throw new Error("Native test crash 3");
	}
}
