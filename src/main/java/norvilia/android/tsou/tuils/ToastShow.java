/*
 * Keeps one application-wide Toast and reuses it, so a new message replaces the one on screen
 * instead of queuing behind it.
 */
package norvilia.android.tsou.tuils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局共用一个Toast,新的提示直接替换正在显示的提示
 */
public class ToastShow {

	private static ToastShow instance;

	private final Context context;
	private Toast toast;

	private ToastShow(Context context) {
		// Holds the application context rather than the caller's activity, so the singleton never
		// keeps a closed activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized ToastShow getInstance(Context context) {
		if (instance == null) {
			instance = new ToastShow(context);
		}
		return instance;
	}

	public void show(String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
