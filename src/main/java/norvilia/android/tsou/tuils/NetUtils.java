/*
 * Static network helpers: a connectivity check, a blocking GET that returns the body as UTF-8 text
 * through the shared pooled client, and a lookup of the installed version code.
 */
package norvilia.android.tsou.tuils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetUtils {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, and that case counts as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null info means there is no active network. A network that exists but is still
		// connecting also counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 以GET方式请求url,返回响应内容;请求失败返回null。会阻塞,须在子线程调用
	 */
	public static String getJsonByUrl(String url, String tag) {
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(get);
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// A 200 response with no body gives an empty string, which callers can tell apart
				// from failure, which gives null.
				return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			}
			// Consuming the entity releases the pooled connection. Otherwise every non-200
			// response would keep one of the pool's connections busy.
			EntityUtils.consume(entity);
			Log.e(tag, "请求失败:" + response.getStatusLine().getStatusCode() + " " + url);
		} catch (Exception e) {
			Log.e(tag, "请求异常:" + url, e);
			// Aborting drops the connection instead of handing a half-read one back to the pool.
			get.abort();
		}
		return null;
	}

	/**
	 * 当前安装的软件版本号(versionCode)
	 */
	public static int getlocalApkSerNum(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// 0 is returned when the package lookup fails.
			return 0;
		}
	}
}
