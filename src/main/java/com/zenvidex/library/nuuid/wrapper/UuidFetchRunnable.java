/*
 * Carries one request's context, builder and callback to a pool thread. There run passes the
 * builder's game id and access token to UdidStorage.fetchUdid, together with the caller's callback
 * and the notifier.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;

/**
 * Fetches one UDID on the worker thread; the result goes to the queue.
 */
final class UuidFetchRunnable implements Runnable {
	private final Context mContext;
	private final UuidBuilder mBuilder;
	private final UuidCallback mCallback;
	private final ResultNotifier mNotifier;

	UuidFetchRunnable(Context context, UuidBuilder builder, UuidCallback callback, ResultNotifier notifier) {
		mContext = context;
		mBuilder = builder;
		mCallback = callback;
		mNotifier = notifier;
	}

	@Override
	public void run() {
		// The builder's fields are read when the task runs, not when it is built, so changes made
		// to the builder in between are seen.
		UdidStorage.fetchUdid(mContext, mBuilder.mGameId, mBuilder.mAccessToken, mCallback, mNotifier);
	}
}
