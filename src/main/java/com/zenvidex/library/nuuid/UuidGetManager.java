/*
 * Serves UDID requests through one process-wide queue. inject checks whether the external-storage
 * write permission is granted: if it is, the request is queued at once; if not, the context,
 * builder and callback go to the permission flow. The ignore buttons of the permission dialogs
 * later queue the request through start. start only appends, and issue hands a request straight to
 * execute.
 */
package com.zenvidex.library.nuuid;

import android.Manifest;
import android.content.Context;

import com.zenvidex.library.nuuid.permission.ApplyPermission;
import com.zenvidex.library.nuuid.permission.PermissionInitManager;
import com.zenvidex.library.nuuid.wrapper.UuidBuilder;
import com.zenvidex.library.nuuid.wrapper.UuidTaskQueue;

/**
 * The shared task queue. The first getInstance() call binds the result handler to the calling
 * thread's Looper, so make it on the main thread.
 */
public final class UuidGetManager extends UuidTaskQueue {
	private static UuidGetManager mInstance;

	/**
	 * Creates the single instance lazily under the class lock, so racing first calls still build
	 * only one.
	 */
	public static IUuidInit getInstance() {
		synchronized (UuidGetManager.class) {
			if (mInstance == null) {
				mInstance = new UuidGetManager();
			}
			return mInstance;
		}
	}

	@Override
	public void inject(Context context, UuidBuilder builder, UuidCallback callback) {
		if (ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			start(context, builder, callback);
		} else {
			PermissionInitManager.getInstance().buildConfig(context, builder, callback).applyPermission(context);
		}
	}

	@Override
	public void start(Context context, UuidBuilder builder, UuidCallback callback) {
		append(context, builder, callback);
	}

	@Override
	protected void issue(Context context, UuidBuilder builder, UuidCallback callback) {
		execute(context, builder, callback);
	}
}
