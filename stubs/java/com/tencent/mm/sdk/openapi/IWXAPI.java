// Stand-in for the messenger sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
