/*
 * Immutable holder of one request's context, builder and callback, which the queue keeps until the
 * request's turn.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;

/**
 * One queued request.
 */
final class UuidTask {
	final Context context;
	final UuidBuilder builder;
	final UuidCallback callback;

	UuidTask(Context context, UuidBuilder builder, UuidCallback callback) {
		this.context = context;
		this.builder = builder;
		this.callback = callback;
	}
}
