package com.zenvidex.library.nuuid;

/**
 * Answer of a UDID request, delivered on the thread that created UuidGetManager.
 */
public interface UuidCallback {
	void onSuccess(String uuid);

	void onFailed(String message);
}
