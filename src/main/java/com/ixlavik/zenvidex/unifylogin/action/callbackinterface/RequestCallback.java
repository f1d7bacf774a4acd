package com.ixlavik.zenvidex.unifylogin.action.callbackinterface;

/**
 * Answer of a request to the sign-in server: code 0 and the reply on success, the server's or the
 * HTTP code and a message otherwise.
 */
public interface RequestCallback {
    void onSuccess(int code, Object object);

    void onFail(int code, Object error);
}
