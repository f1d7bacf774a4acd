/*
 * Decides whether the current account should be offered the bind-phone safe dialog, reporting yes
 * through callback.onSuccess and no through onFail.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

public class WorthUserTools {
    public static void checkUserAndShowSafeDialog(final Activity activity,final RequestCallback callback){
        SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
        // With induce_bind 0 the feature is off, and no server call is made.
        if(switchInfo.getInduce_bind() == 0) {
          callback.onFail(UnifyErrorCode.errCode_Fail,"dgc未开启绑定手机的开关");
          return;
        }

        // When getJudgeValueUsers is true, an unbound account qualifies at once, with no server
        // check and no show recorded.
        if(!AccountManager.getInstance().isBindPhone() && switchInfo.getInduce_content().getJudgeValueUsers()){
            callback.onSuccess(0,null);
            return;
        }
        // Otherwise an unbound account that is not limited is checked by the server; a bound or
        // limited account fails with a null message.
        if(!AccountManager.getInstance().isBindPhone() &&  !SwitchManager.getInstance().islimitShowSafeDialog()){
            UnifyLoginRequest.getInstance().checkisWorthUser(new RequestCallback() {
                @Override
                public void onSuccess(int code, Object object) {
                    // Settings are read again after the request, and a show is recorded and
                    // success reported only if induce_bind is still 1.
                    SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
                    if(switchInfo.getInduce_bind() == 1) {
                        SwitchManager.getInstance().updateRecoder();
                        callback.onSuccess(code,object);
                    }else{
                        callback.onFail(code,object);
                    }
                }

                @Override
                public void onFail(int code, Object error) {
                    callback.onFail(code,error);
                }
            });
        }else{
            callback.onFail(UnifyErrorCode.errCode_Fail,null);
        }

    }


}
