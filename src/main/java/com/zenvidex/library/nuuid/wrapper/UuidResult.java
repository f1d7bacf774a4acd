/*
 * Result payload from a fetch to ResultHandler. The two-argument constructor leaves status at its
 * default of 0, meaning success, and failed turns the same object into status 1.
 */
package com.zenvidex.library.nuuid.wrapper;

import com.zenvidex.library.nuuid.UuidCallback;

/**
 * Status 0 carries a uuid, status 1 a failure message.
 */
final class UuidResult {
	int status;
	String uuid;
	String message;
	UuidCallback callback;

	UuidResult() {
	}

	UuidResult(String uuid, UuidCallback callback) {
		this.uuid = uuid;
		this.callback = callback;
	}

	UuidResult failed(String message, UuidCallback callback) {
		this.status = 1;
		this.message = message;
		this.callback = callback;
		return this;
	}
}
