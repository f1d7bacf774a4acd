/*
 * Holds server-driven settings, which start as a default SwitchInfo and are replaced only by a
 * complete fetched answer. It also passes the bind-phone prompt limit through to
 * VerifyIDUtil.OutTimeLimit.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.tools.VerifyIDUtil;

import java.util.HashMap;

/** The server's switch settings (defaults until fetched) and the bind-phone prompt limit. */
public class SwitchManager {
    private static final SwitchManager sInstance = new SwitchManager();
    /**
     * Never null: the default object stays until update succeeds, so getSwitchInfo callers can
     * read it straight away.
     */
    private SwitchInfo switchInfo = new SwitchInfo();

    public static SwitchManager getInstance() {
        return sInstance;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    /** Fetches the settings; a failed or partial answer keeps the defaults. */
    public void update() {
        UnifyLoginRequest.getInstance().post("switch/info", new HashMap<String, String>(), new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                // The body is parsed into a new object and swapped in whole only when
                // real_name_auth with its popup_content, and induce_content, are all present, so
                // readers never get an object missing those parts.
                SwitchInfo info = new Gson().fromJson(object.toString(), SwitchInfo.class);
                if (info != null && info.getReal_name_auth() != null && info.getReal_name_auth().getPopup_content() != null
                        && info.getInduce_content() != null) {
                    switchInfo = info;
                }
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }

    public boolean islimitShowSafeDialog() {
        return new VerifyIDUtil.OutTimeLimit().islimitShowSafeDialog();
    }

    public void updateRecoder() {
        VerifyIDUtil.OutTimeLimit.updateRecoder("induce_content");
    }
}
