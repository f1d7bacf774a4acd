package com.ixlavik.zenvidex.unifylogin.callback;

/** Result of an SDK action; code is UnifyErrorCode.errCode_Success (0) when it worked. */
public interface UnifyListener {
    void onResult(int code, Object message);
}
