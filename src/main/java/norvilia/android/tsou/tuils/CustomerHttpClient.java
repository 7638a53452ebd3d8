/*
 * Builds one pooled Apache HttpClient on the first call and returns that same instance to every
 * later caller. The getter is synchronized, so two threads cannot build two clients. Connection
 * limits and timeouts are set once, and every request made through the client shares them.
 */
package norvilia.android.tsou.tuils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 全局共用的线程安全HttpClient,带连接与读取超时
 */
public class CustomerHttpClient {

	/** 从连接池取连接的超时 */
	private static final int REQUEST_TIMEOUT = 5000;
	/** 连接超时 */
	private static final int CONNECT_TIMEOUT = 10000;
	/** 读取超时 */
	private static final int SO_TIMEOUT = 15000;

	/**
	 * Null until the first getHttpClient call and never reset after that.
	 */
	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	public static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			// 只注册http:应用的接口都是http;httpclient默认的https工厂与android.jar中的同名旧类冲突
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build();
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
			// Allows at most 20 open connections in total and 10 to any one route. A caller beyond
			// those limits waits up to REQUEST_TIMEOUT, 5 s, for a free connection before the
			// request fails.
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			// All values are milliseconds: 5 s to get a pooled connection, 10 s to connect, and 15
			// s of silence allowed on the socket while reading.
			RequestConfig config = RequestConfig.custom()
					.setConnectionRequestTimeout(REQUEST_TIMEOUT)
					.setConnectTimeout(CONNECT_TIMEOUT)
					.setSocketTimeout(SO_TIMEOUT)
					.build();
			customerHttpClient = HttpClientBuilder.create()
					.setConnectionManager(manager)
					.setDefaultRequestConfig(config)
					.build();
		}
		return customerHttpClient;
	}
}
