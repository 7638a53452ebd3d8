/*
 * Static helpers for one shared progress dialog.
 */
package norvilia.android.tsou.tuils;

import android.app.ProgressDialog;
import android.content.Context;

public class Utils {

	private static ProgressDialog dialog;

	/**
	 * 显示等待对话框
	 */
	public static void onCreateDialog(Context context, String message) {
		// Closes any dialog still open first, so a second call never leaves the earlier dialog on
		// screen with nothing referencing it.
		onfinishDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * 关闭等待对话框
	 */
	public static void onfinishDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
