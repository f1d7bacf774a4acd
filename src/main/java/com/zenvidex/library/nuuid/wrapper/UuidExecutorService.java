/*
 * Adapts a given ExecutorService to AbstractExecutorService by forwarding execute and every
 * lifecycle method to it. submit and invokeAll are inherited from AbstractExecutorService and end
 * in execute, so each task runs on the wrapped pool.
 */
package com.zenvidex.library.nuuid.wrapper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the fetch tasks on the given pool.
 */
final class UuidExecutorService extends AbstractExecutorService {
	private final ExecutorService mPool;

	UuidExecutorService(ExecutorService pool) {
		mPool = pool;
	}

	@Override
	public void execute(Runnable command) {
		mPool.execute(command);
	}

	@Override
	public void shutdown() {
		mPool.shutdown();
	}

	@Override
	public List<Runnable> shutdownNow() {
		return mPool.shutdownNow();
	}

	@Override
	public boolean isShutdown() {
		return mPool.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return mPool.isTerminated();
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return mPool.awaitTermination(timeout, unit);
	}
}
