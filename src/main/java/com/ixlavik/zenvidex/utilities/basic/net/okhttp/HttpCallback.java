package com.ixlavik.zenvidex.utilities.basic.net.okhttp;

/**
 * Outcome of HttpManager.loadHttpRequest: exactly one of the two is called.
 */
public interface HttpCallback {
	/** HTTP 2xx, with the response body. */
	void onSuccess(String body);

	/** Any other status, or the request could not be made. */
	void onFailure(String message);
}
