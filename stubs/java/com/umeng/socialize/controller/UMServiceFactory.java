// Stand-in for the social sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
// No messenger client is installed, so sign-in ends in the callers' failure path: doOauthVerify answers onStart, then onError.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * The service answers as one that cannot sign anyone in, because no messenger client is installed.
 * Every answer is posted to the main thread:
 * - doOauthVerify: onStart, then onError with a SocializeException. LoadOrRegister.login treats
 *   onError as the failure path ("授权失败"); onComplete (which would go on to getUserInfo) is never called.
 * - getPlatformInfo: onStart, then onComplete(NO_CLIENT, null); LoadOrRegister.getUserInfo only
 *   reads the map on status 200, so it shows "获取用户信息失败".
 * - deleteOauth: onStart, then onComplete(NO_CLIENT, null); LoadOrRegister.logout shows the
 *   "授权失败[status]" text.
 */
public class UMServiceFactory {

	// any status but 200 means the request failed
	private static final int NO_CLIENT = -1;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			private final Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void doOauthVerify(Context context, final SHARE_MEDIA platform,
					final SocializeListeners.UMAuthListener listener) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onStart(platform);
						listener.onError(new SocializeException("no messenger client is installed"), platform);
					}
				});
			}

			@Override
			public void getPlatformInfo(Context context, SHARE_MEDIA platform,
					final SocializeListeners.UMDataListener listener) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onStart();
						listener.onComplete(NO_CLIENT, null);
					}
				});
			}

			@Override
			public void deleteOauth(Context context, SHARE_MEDIA platform,
					final SocializeListeners.SocializeClientListener listener) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onStart();
						listener.onComplete(NO_CLIENT, null);
					}
				});
			}
		};
	}
}
