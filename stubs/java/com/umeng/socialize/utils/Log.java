// Stand-in for the social sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.umeng.socialize.utils;

/**
 * LOG switches the SDK's debug logging; the stand-in logs nothing.
 */
public class Log {
	public static boolean LOG = false;
}
