// Stand-in for the messenger sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	/**
	 * The answer to a sign-in request, carrying the code the backend exchanges for a token.
	 */
	public static class Resp extends BaseResp {
		public String code;
	}
}
