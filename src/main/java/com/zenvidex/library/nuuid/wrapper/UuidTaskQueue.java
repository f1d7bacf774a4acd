/*
 * Runs UUID requests one after another. append queues a task and, when none is running, passes the
 * first one to the subclass's issue method. The running flag stays set until a success result
 * reaches ResultHandler through complete; the handler then clears the flag and issues the next
 * task. The handler is built without a looper argument, so the queue must be constructed on a
 * thread that has a Looper.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.IUuidInit;
import com.zenvidex.library.nuuid.UuidCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务队列
 */
public abstract class UuidTaskQueue implements IUuidInit, ResultNotifier {
	protected final String TAG = UuidTaskQueue.class.getSimpleName();

	private List<UuidTask> mTaskQueue = null;
	private boolean mQueueExecute = false;
	private ResultHandler mQueueHandler;
	private ExecutorService mThreadPoolExecutor;

	public UuidTaskQueue() {
		mTaskQueue = new ArrayList<>();
		mQueueHandler = new ResultHandler(this);
		// The inner pool has one worker thread and room for 50 waiting runnables, so fetches run
		// one at a time off the calling thread.
		mThreadPoolExecutor = new UuidExecutorService(new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(50)));
	}

	/**
	 * 执行任务
	 *
	 * @param context   上下文
	 * @param builder   Builder
	 * @param appudidCb 回调接口
	 */
	protected synchronized void execute(Context context, UuidBuilder builder, UuidCallback appudidCb) {
		// The application context is passed so that the runnable does not keep an Activity alive.
		UuidFetchRunnable task = new UuidFetchRunnable(context.getApplicationContext(), builder, appudidCb, this);
		mThreadPoolExecutor.execute(task);
	}

	/**
	 * 获取下一个对象
	 *
	 * @return UuidTask
	 */
	protected UuidTask takeout() {
		return !mTaskQueue.isEmpty() ? mTaskQueue.remove(0) : null;
	}

	/**
	 * 开始执行下一个
	 */
	protected void next() {
		// On an empty queue, takeout returns null and dispose does nothing, so the flag stays as
		// reset left it.
		dispose(takeout());
	}

	/**
	 * 重置队列
	 */
	protected void reset() {
		mQueueExecute = false;
	}

	/**
	 * 向队列中添加任务
	 *
	 * @param context   上下文
	 * @param builder   Builder
	 * @param appudidCb 回调接口
	 */
	protected synchronized void append(Context context, UuidBuilder builder, UuidCallback appudidCb) {
		UuidTask taskCell = new UuidTask(context, builder, appudidCb);
		mTaskQueue.add(taskCell);
		if (!mQueueExecute) {
			dispose(takeout());
		}
	}

	/**
	 * 任务队列的具体实现
	 *
	 * @param context   上下文
	 * @param builder   参数
	 * @param appudidCb 回调
	 */
	protected abstract void issue(Context context, UuidBuilder builder, UuidCallback appudidCb);

	/**
	 * 执行队列中的任务
	 */
	protected void dispose(UuidTask taskCell) {
		if (taskCell != null) {
			mQueueExecute = true;
			issue(taskCell.context, taskCell.builder, taskCell.callback);
		}
	}

	/**
	 * 获取UUID完成
	 *
	 * @param result 信息
	 */
	@Override
	public void complete(UuidResult result) {
		mQueueHandler.obtainMessage(0, result).sendToTarget();
	}
}
