package com.ixlavik.zenvidex.unifylogin.callback;

/** Outcome of a settings dialog (e.g. VerifyIDDialog). */
public interface SettingCallback {
    void onSuccess(Object object);

    void onFail(Object error);

    void onCancel(Object error);
}
