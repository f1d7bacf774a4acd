/*
 * Delivers a UuidResult on the thread that built the handler: status 0 calls onSuccess and then
 * issues the next queued task, status 1 calls onFailed, and a null callback is skipped.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	private UuidTaskQueue mQueue;

	ResultHandler(UuidTaskQueue queue) {
		super();
		mQueue = queue;
	}

	@Override
	public final void handleMessage(Message msg) {
		UuidResult result = (UuidResult) msg.obj;
		switch (result.status) {
			case 0:
				if (result.callback != null) {
					result.callback.onSuccess(result.uuid);
				}
				mQueue.reset();
				mQueue.next();
				break;
			case 1:
				if (result.callback != null) {
					result.callback.onFailed(result.message);
				}
				break;
		}
	}
}
