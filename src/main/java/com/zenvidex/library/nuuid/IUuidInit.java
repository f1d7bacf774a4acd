package com.zenvidex.library.nuuid;

import android.content.Context;

import com.zenvidex.library.nuuid.wrapper.UuidBuilder;

public interface IUuidInit {
	/**
	 * Fetches at once when storage permission is granted, otherwise asks for it first.
	 */
	void inject(Context context, UuidBuilder builder, UuidCallback callback);

	/**
	 * Queues a fetch without asking for any permission.
	 */
	void start(Context context, UuidBuilder builder, UuidCallback callback);
}
