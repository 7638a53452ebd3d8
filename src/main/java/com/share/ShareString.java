/*
 * Publicly mutable static strings; any code may reassign them at runtime.
 */
package com.share;

/**
 * 第三方登录用的AppID和AppSecret。没有可用的值,这里只是占位
 */
public class ShareString {

	public static String wx_appID = "wx_app_id_not_set";
	public static String appSecret = "wx_app_secret_not_set";
}
