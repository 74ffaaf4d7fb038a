package cn.zalveTo.application.winclass.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Http 请求工具.
 */
public class HttpUtil {
	public static HttpPost getHttpPost(String url) {
		return new HttpPost(url);
	}

	public static HttpResponse execHttpPostReq(HttpPost request)
			throws ClientProtocolException, IOException {
		// Each call builds a new DefaultHttpClient, so no connections or cookies carry over
		// between requests.
		return new DefaultHttpClient().execute(request);
	}
}
