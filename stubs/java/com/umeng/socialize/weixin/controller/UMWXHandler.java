// Stand-in for the social sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Holds the messenger platform's settings. addToSocialSDK adds nothing usable: with no messenger
 * client installed, the service's sign-in always fails (see UMServiceFactory).
 */
public class UMWXHandler {

	private final Context context;
	private final String appId;
	private final String appSecret;
	private boolean refreshTokenAvailable;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setRefreshTokenAvailable(boolean refreshTokenAvailable) {
		this.refreshTokenAvailable = refreshTokenAvailable;
	}

	public void addToSocialSDK() {
	}
}
