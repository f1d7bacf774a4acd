package com.zenbetia.listener;

import com.zenbetia.DownloadTask;

/**
 * Receives a DownloadTask's state changes. onDownloadChange runs on the downloading thread, the
 * others on the main thread.
 */
public interface DownloadTaskListener {
	void onDownloadStart(DownloadTask task);

	/** @param progress the whole percentage downloaded, 0 to 100 */
	void onDownloadChange(DownloadTask task, int progress);

	void onDownloadPause(DownloadTask task);

	void onDownloadCancel(DownloadTask task);

	void onDownloadComplete(DownloadTask task);

	void onDownloadException(DownloadTask task);
}
