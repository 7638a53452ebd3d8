// Stand-in for the messenger sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.tencent.mm.sdk.modelbase;

/**
 * An answer from the messenger client. No client is installed, so none is ever made.
 */
public abstract class BaseResp {

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
