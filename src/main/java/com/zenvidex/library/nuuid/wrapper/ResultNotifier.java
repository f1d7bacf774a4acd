package com.zenvidex.library.nuuid.wrapper;

/**
 * Receives the result of a fetch, on any thread.
 */
public interface ResultNotifier {
	void complete(UuidResult result);
}
