/*
 * Downloads one file over HTTP on a worker thread, resuming from the length of a partly written
 * file with a byte Range header. The constructor builds a client with 30-second timeouts and reads
 * the length of any file already present. run streams the body into that file in 4 KB chunks and
 * reports rising percentages to the listener on the worker thread. pause and cancel set flags
 * under the task's lock, and the read loop polls them before each chunk is written. Start, pause,
 * exception, cancel and completion are posted to the main thread, where the bean is saved to or
 * removed from DownloadInfoDB before the listener is told.
 */
package com.zenbetia;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenbetia.bean.DownloadBean;
import com.zenbetia.database.DownloadInfoDB;
import com.zenbetia.listener.DownloadTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadTask implements Runnable {
	private static final String TAG = "ZenbeTia_DownloadTask";
	/**
	 * Static and bound to the main looper, so every task's database writes and listener callbacks,
	 * apart from progress, run on the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private static final int BUFFER = 4 * 1024;

	public DownloadBean mDownloadBean;

	private static final int PROGRESS_RETRIEVING_CONTENT_LENGTH = -2;
	private static final int PROGRESS_CONTENT_LENGTH_NOT_KNOWN = -1;

	private HttpClient mHttpClient;
	/**
	 * Bytes already in the file. It starts as the file length, is reset to 0 on a 200 answer, and
	 * grows by each written chunk.
	 */
	private long downloadPosition;
	/**
	 * Full file size in bytes, and 0 until a response gives a length.
	 */
	private long targetSize;

	/**
	 * Integer value between 0 and 100 representing the current download's
	 * progress, or -1 if the size is not known
	 * 
	 */
	private int downloadProgress;

	private DownloadTaskListener mDownloadTaskListener;
	/**
	 * Both flags are guarded by this task's monitor, because run reads them on another thread.
	 */
	private boolean mPauseRequired;
	private boolean mCancelRequired;

	public DownloadTask(DownloadBean downloadBean, DownloadTaskListener downloadTaskListener) {
		init(downloadBean, downloadTaskListener);
	}

	public synchronized void pause() { mPauseRequired = true; }

	/** Also sets pause: the loop looks at cancel only once pause is set. */
	public synchronized void cancel() { mPauseRequired = mCancelRequired = true; }

	/**
	 * Checks on an already interrupted download's client progress
	 * 
	 */
	private void determineStatusAndProgress() {

		// From init, targetSize is still 0, so only downloadPosition is set here.
		File f = new File(mDownloadBean.filePath);
		if (f.isFile() && f.exists()) {
			downloadPosition = f.length();
			Log.v(TAG, "downloadPosition: " + downloadPosition);

			if (targetSize > 0) {
				downloadProgress = (int) (downloadPosition * 100 / targetSize);

			}
		} else {
			// Create the parent directories for the download file
			f.getParentFile().mkdirs();
		}
	}

	private void disableConnectionReuseIfNecessary() {
		// http.keepAlive is a process-wide system property, so setting it on API levels below 8
		// reaches beyond this task.
		if (Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");

		}
	}

	private void init(DownloadBean downloadBean, DownloadTaskListener downloadTaskListener) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		mHttpClient = new DefaultHttpClient(httpParams);
		mDownloadBean = downloadBean;
		mDownloadTaskListener = downloadTaskListener;
		disableConnectionReuseIfNecessary();
		// Runs last because it needs mDownloadBean.filePath.
		determineStatusAndProgress();
	}

	private void onCancel() {
		File f = new File(mDownloadBean.filePath);
		// The partial file is removed on the worker thread before the database row is deleted on
		// the main thread.
		boolean deleted = f.delete();
		Log.i(TAG, "downladoTask canceled, delete file " + f.getPath() + "success-->" + deleted);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DownloadInfoDB.deleteDownloadBean(mDownloadBean.packageName);
				if (mDownloadTaskListener != null) {
					mDownloadTaskListener.onDownloadCancel(DownloadTask.this);
				}
			}
		});
		Log.i(TAG, "downladoTask: " + mDownloadBean.packageName + " canceled in thread " + Thread.currentThread().getName());
	}

	private void onComplete() {
		// delete the temp extension
		File f = new File(mDownloadBean.filePath);
		if (f.exists()) {
			try {
				// String.replace strips every ".tmp" in the whole path, so /sdcard/a.apk.tmp
				// becomes /sdcard/a.apk. f keeps its old path after renaming, so the log prints
				// the old name.
				f.renameTo(new File(f.getPath().replace(".tmp", "")));
				Log.v(TAG, "renameTo：" + f.getPath() + f.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DownloadInfoDB.deleteDownloadBean(mDownloadBean.packageName);
				if (mDownloadTaskListener != null) {
					mDownloadTaskListener.onDownloadComplete(DownloadTask.this);
				}
			}
		});
		Log.i(TAG, "downladoTask: " + mDownloadBean.packageName + " completed in thread " + Thread.currentThread().getName());
	}

	private void onException() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The timestamp is refreshed just before saving, so the row records when the task
				// last stopped.
				mDownloadBean.timeStamp = String.valueOf(System.currentTimeMillis());
				DownloadInfoDB.insertOrUpdateDownlaodBean(mDownloadBean);
				if (mDownloadTaskListener != null) {
					mDownloadTaskListener.onDownloadException(DownloadTask.this);
				}
			}
		});
		Log.i(TAG, "downladoTask: " + mDownloadBean.packageName + " ran into exception in thread " + Thread.currentThread().getName());
	}

	private void onPause() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mDownloadBean.timeStamp = String.valueOf(System.currentTimeMillis());
				DownloadInfoDB.insertOrUpdateDownlaodBean(mDownloadBean);
				if (mDownloadTaskListener != null) {
					mDownloadTaskListener.onDownloadPause(DownloadTask.this);
				}
			}
		});
		Log.i(TAG, "downladoTask: " + mDownloadBean.packageName + " paused in thread " + Thread.currentThread().getName());
	}

	private void onStart() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mDownloadBean.timeStamp = String.valueOf(System.currentTimeMillis());
				DownloadInfoDB.insertOrUpdateDownlaodBean(mDownloadBean);
				if (mDownloadTaskListener != null) {
					mDownloadTaskListener.onDownloadStart(DownloadTask.this);
				}
			}
		});
		Log.i(TAG, "downladoTask: " + mDownloadBean.packageName + " started in thread " + Thread.currentThread().getName());
	}

	@Override
	public void run() {

		FileOutputStream fos = null;
		InputStream inputStream = null;
		HttpGet httpGet = null;

		try {

			httpGet = new HttpGet(mDownloadBean.downloadUrl);
			httpGet.setHeader("Connection", "keep-alive");
			// Resumes from the current file length. The output stream appends unless the server
			// sent the whole file.
			if (downloadPosition > 0) {
				// For example, 3000 bytes on disk gives "bytes=3000-".
				httpGet.setHeader("Range", "bytes=" + downloadPosition + "-");

			}
			// Posted before the request, so listeners see a start even when execute fails.
			onStart();
			HttpResponse response = mHttpClient.execute(httpGet);
			// 200 instead of 206: the range was ignored and the whole file follows. Any other
			// answer, such as 404, carries no part of the file.
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				downloadPosition = 0;
			} else if (status != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new IOException("HTTP status " + status);
			}
			final HttpEntity entity = response.getEntity();
			if (entity == null) {
				throw new IOException("entity is null");
			}
			inputStream = entity.getContent();
			if (inputStream == null) {
				throw new IOException("inputstream is null");
			}
			// HttpEntity reports a negative length when the size is unknown.
			long contentLength = (entity.getContentLength());
			Log.i(TAG, "content length is " + contentLength);
			if (downloadPosition > 0) {
				if (contentLength > 0) {
					// For example, 3000 bytes on disk and a 7000-byte partial body give a
					// targetSize of 10000.
					targetSize = downloadPosition + contentLength;
				}
			} else {
				if (contentLength > 0) {
					targetSize = contentLength;
				}
			}
			// the download size is not known
			if (targetSize <= 0) {
				// With the size unknown, the progress branch in the loop never runs, so no
				// onDownloadChange is sent.
				downloadProgress = PROGRESS_CONTENT_LENGTH_NOT_KNOWN;

			}

			// Appends only when resuming, so a fresh or restarted download overwrites the file.
			fos = new FileOutputStream(mDownloadBean.filePath, downloadPosition > 0);
			byte buffer[] = new byte[BUFFER];

			int count = inputStream.read(buffer);
			while (-1 != count) {
				boolean pauseRequired;
				boolean cancelRequired;

				synchronized (this) {
					// Both flags are copied in one locked block, so they are read as a consistent
					// pair.
					pauseRequired = mPauseRequired;
					cancelRequired = mCancelRequired;
				}

				// Check cancel and pause here
				if (pauseRequired) {
					if (cancelRequired) {
						onCancel();
					} else if (-1 == inputStream.read()) {
						fos.write(buffer, 0, count);
						onComplete();
					} else {
						onPause();
					}
					// After the break, pauseRequired is true, so the check after the loop does
					// nothing and each outcome fires once.
					break;
				}

				fos.write(buffer, 0, count);
				downloadPosition = downloadPosition + count;
				if (targetSize > 0) {
					// For example, 5000 of 10000 bytes gives 50. The listener is called only when
					// the whole percentage rises.
					int progress = (int) (downloadPosition * 100 / targetSize);
					if (progress > downloadProgress) {
						downloadProgress = progress;
						if (mDownloadTaskListener != null) {
							mDownloadTaskListener.onDownloadChange(this, downloadProgress);
						}
					}
				}
				count = inputStream.read(buffer);
			}

			// After checking the status again, this method decides what to do
			boolean pauseRequired;
			boolean cancelRequired;
			synchronized (this) {
				pauseRequired = mPauseRequired;
				cancelRequired = mCancelRequired;

			}

			// With no pause set, the stream ended on its own, so the task completes.
			if (!pauseRequired) {
				if (cancelRequired) {
					onCancel();
				} else {
					onComplete();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a status other than 200 or 206, saves the bean through
			// onException, so the task can be resumed later.
			onException();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpGet != null) {
				// Aborting the request releases its connection, whichever way run ended.
				httpGet.abort();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
