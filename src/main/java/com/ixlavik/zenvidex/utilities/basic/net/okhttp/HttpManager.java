package com.ixlavik.zenvidex.utilities.basic.net.okhttp;

import com.dorribex.jo.c.a;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs an HttpRequest on the calling thread over HttpURLConnection.
 */
public final class HttpManager {
	/**
	 * Setting (system property) naming the server every request goes to: it replaces the scheme,
	 * host and port of the request url and keeps its path. Defaults to this machine.
	 */
	public static final String BASE_URL_PROPERTY = "zenvidex.http.base";

	public static void loadHttpRequest(HttpRequest request, HttpCallback callback) {
		String body;
		HttpURLConnection connection = null;
		try {
			StringBuilder url = new StringBuilder(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080"))
					.append(URI.create(request.url).getRawPath());
			char separator = '?';
			for (Map.Entry<String, String> param : request.params.entrySet()) {
				url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				separator = '&';
			}
			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setRequestMethod(request.method.name());
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				callback.onFailure("HTTP " + code);
				return;
			}
			body = a.a(connection.getInputStream());
		} catch (Exception e) {
			callback.onFailure(e.toString());
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		callback.onSuccess(body);
	}
}
