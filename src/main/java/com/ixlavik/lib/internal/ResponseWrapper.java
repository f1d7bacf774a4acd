package com.ixlavik.lib.internal;

/** Sentinels RequestExecutor returns instead of a response body when a request fails. */
public final class ResponseWrapper {
    public static final ResponseWrapper IO_ERROR = new ResponseWrapper();
    public static final ResponseWrapper TIMEOUT_ERROR = new ResponseWrapper();

    private ResponseWrapper() {
    }
}
