// Stand-in for the messenger sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.tencent.mm.sdk.modelbase;

/**
 * A request from the messenger client. No client is installed, so none is ever made.
 */
public abstract class BaseReq {
}
