package com.zenvidex.library.nuuid.wrapper;

import android.os.Handler;
import android.os.Message;

final class ResultHandler2 extends Handler {
	private UuidTaskQueue mQueue;

	private ResultHandler2(UuidTaskQueue queue) {
		// The no-argument Handler constructor binds to the creating thread's Looper, so that
		// thread must have one.
		super();
		mQueue = queue;
	}

	/**
	 * The byte argument is ignored.
	 */
	ResultHandler2(UuidTaskQueue queue, byte ignored) {
		this(queue);
	}

	@Override
	public final void handleMessage(Message msg) {
		UuidResult decode = (UuidResult) msg.obj;
		switch (decode.status) {
			case 0:
				if (decode.callback != null) {
					decode.callback.onSuccess(decode.uuid);
				}
				mQueue.reset();
				mQueue.next();
				break;
			// A failure is only reported. The queue is neither reset nor advanced.
			case 1:
				if (decode.callback != null) {
					decode.callback.onFailed(decode.message);
				}
				break;
		}
	}
}
