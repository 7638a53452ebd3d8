/*
 * Holds one Volley request queue for the whole app. The queue is created on the first getInstance
 * call and is never replaced.
 */
package norvilia.android.tsou.tuils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局共用一个Volley请求队列
 */
public class VolleyRequestUtil {

	private static VolleyRequestUtil instance;

	private final RequestQueue requestQueue;

	private VolleyRequestUtil(Context context) {
		// Built from the application context, so the queue outlives whichever activity asked
		// first. Later getInstance calls ignore their context argument.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleyRequestUtil getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyRequestUtil(context);
		}
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		requestQueue.add(request);
	}

	/**
	 * 取消所有以tag标记的请求
	 */
	public void cancelRequest(Object tag) {
		requestQueue.cancelAll(tag);
	}
}
