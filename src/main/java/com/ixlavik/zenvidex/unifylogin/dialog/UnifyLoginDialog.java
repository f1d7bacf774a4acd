/*
 * Login-method picker. Guest login calls UnifyLoginRequest.guestLogin directly, while QQ and
 * WeChat first get an authorization code from ThirdAuth and pass it to thirdLogin. All three paths
 * end in one shared callback: on success it dismisses and reports the user built by
 * UserInfo.createUserInfo, and on failure it reports the error with the dialog left open.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.ThirdAuth;

/**
 * The sign-in choice: guest, QQ or WeChat. fromAccounts shows a back button that returns to the
 * accounts list; closing gives the listener onCancel.
 */
public class UnifyLoginDialog extends BaseDialog implements View.OnClickListener {
    private final InternalUnifyLoginListener listener;

    public UnifyLoginDialog(Activity activity, boolean fromAccounts, InternalUnifyLoginListener listener) {
        super(activity);
        this.listener = listener;
        setLayoutByName("unifylogin_login_dialog", "unifylogin_login_land_dialog");
        setCancelable(false);
        findViewAndsetOnClickListener("unifylogin_fast_login", this);
        View qq = findViewAndsetOnClickListener("unifylogin_qq_login", this);
        View wechat = findViewAndsetOnClickListener("unifylogin_wechat_login", this);
        // 303 is the value passed to UnifyLoginApi.isThirdLoginHidden for the QQ button and 304
        // for WeChat; a hidden button is set to GONE.
        qq.setVisibility(UnifyLoginApi.isThirdLoginHidden(303) ? View.GONE : View.VISIBLE);
        wechat.setVisibility(UnifyLoginApi.isThirdLoginHidden(304) ? View.GONE : View.VISIBLE);
        findViewAndsetOnClickListener("unifylogin_phonelogin_back", this).setVisibility(fromAccounts ? View.VISIBLE : View.GONE);
        findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Shared by all login paths; a third-party authorization failure is forwarded to it, so
        // the host sees one loginFail whichever step failed.
        final RequestCallback loggedIn = new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                dismiss();
                listener.loginSuccess(UserInfo.createUserInfo());
            }

            @Override
            public void onFail(int code, Object error) {
                listener.loginFail(code, String.valueOf(error));
            }
        };
        if (id == resourceTools.getid("unifylogin_fast_login")) {
            UnifyLoginRequest.getInstance().guestLogin(loggedIn);
        } else if (id == resourceTools.getid("unifylogin_qq_login") || id == resourceTools.getid("unifylogin_wechat_login")) {
            // The id is compared again to pick the platform name, which is passed to both
            // ThirdAuth.authorize and thirdLogin so the two calls agree.
            final String type = id == resourceTools.getid("unifylogin_qq_login") ? "qq" : "wechat";
            ThirdAuth.authorize(activity, type, new RequestCallback() {
                @Override
                public void onSuccess(int code, Object authCode) {
                    // The authorization result is cast to String; a value of another type would
                    // throw ClassCastException here.
                    UnifyLoginRequest.getInstance().thirdLogin(type, (String) authCode, loggedIn);
                }

                @Override
                public void onFail(int code, Object error) {
                    loggedIn.onFail(code, error);
                }
            });
        } else if (id == resourceTools.getid("unifylogin_phonelogin_back")) {
            // Back only dismisses and sends no listener event, unlike close, which reports
            // onCancel.
            dismiss();
        } else {
            dismiss();
            listener.onCancel();
        }
    }
}
