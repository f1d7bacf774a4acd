package com.ixlavik.zenvidex.utilities.basic.net.okhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * A request for HttpManager: url, headers, query parameters and method.
 */
public class HttpRequest {
	public enum Method {
		GET
	}

	final String url;
	final Map<String, String> headers;
	Map<String, String> params = new HashMap<>();
	Method method = Method.GET;

	private HttpRequest(String url, Map<String, String> headers) {
		this.url = url;
		this.headers = headers == null ? new HashMap<String, String>() : headers;
	}

	/**
	 * @param headers request headers, null for none
	 */
	public static HttpRequest convert(String url, Map<String, String> headers) {
		return new HttpRequest(url, headers);
	}

	public HttpRequest params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	public HttpRequest method(Method method) {
		this.method = method;
		return this;
	}
}
