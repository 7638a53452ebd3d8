/*
 * Blocking GET helper: it opens an HttpURLConnection with fixed timeouts and reads the whole body
 * into memory. It returns the body as a string, or null on any non-200 status or exception. It
 * must not run on the main thread.
 */
package garrefen.android.tsou.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * 以GET方式请求url,返回响应内容;失败返回null
	 */
	public static String httpsGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 seconds to connect and 15 seconds between reads; exceeding either throws, which
			// ends in the catch and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Only 200 counts as success, so redirects or other 2xx codes also return null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "请求失败:" + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "请求异常", e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return and exceptions, so the
				// connection is always released.
				conn.disconnect();
			}
		}
	}
}
