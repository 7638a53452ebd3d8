/*
 * Process-wide singleton holding mutable, unsynchronised fields describing a detected app update.
 */
package com.g2.thread;

/**
 * 保存检测到的新版本信息,供升级对话框和下载任务使用
 */
public class MyThread {

	private static final MyThread myThread = new MyThread();

	/** 新版本APK的下载路径 */
	public String g2UpdateName;
	/** 新版本的升级说明 */
	public String apk_update_desc;

	private MyThread() {
	}

	public static MyThread getMyThread() {
		return myThread;
	}
}
