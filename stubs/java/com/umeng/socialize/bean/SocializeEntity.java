// Stand-in for the social sign-in SDK (not on any registry; sign-in is not rebuilt): written from this app's callers only.
package com.umeng.socialize.bean;

/**
 * The service's record of an app's social state; the stand-in never has one (callers get null).
 */
public class SocializeEntity {
}
