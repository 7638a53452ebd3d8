// Stand-in for the push SDK (not on any registry): written from this app's callers only.
package com.igexin.sdk;

import android.content.Context;

/**
 * Remembers whether push is on for this process; no message is ever received. WelcomeActivity
 * sets it at every start (initialize, then stopService when the app's own "loadTuisong" setting
 * is "false"), so the app's setting is what survives restarts.
 */
public class PushManager {

	private static final PushManager instance = new PushManager();

	private boolean turnedOn = false;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		turnedOn = true;
	}

	public void stopService(Context context) {
		turnedOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return turnedOn;
	}

	public void turnOffPush(Context context) {
		turnedOn = false;
	}

	public void turnOnPush(Context context) {
		turnedOn = true;
	}
}
