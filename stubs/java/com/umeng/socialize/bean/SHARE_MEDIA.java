// Stand-in for the social sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
