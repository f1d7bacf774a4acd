/*
 * Declares the calls a unify-login plugin must provide, with no behaviour of its own. Most calls
 * take the current Activity and report back through a PluginResultHandler. Setters such as
 * setUserDataType, setThirdLoginButtonHide and setDebug only configure the implementation.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/** The "unifylogin" plugin: login, account and real-name services of the unify-login SDK. */
public interface UnifyLoginInterface {
    void login(Activity activity, int loginType, PluginResultHandler handler);

    void bindPhone(Activity activity, Map<String, Object> paramMap, PluginResultHandler handler);

    void getVerificationCode(Activity activity, Map<String, Object> paramMap, PluginResultHandler handler);

    void verifyID(Activity activity, Map<String, Object> paramMap, PluginResultHandler handler);

    void verifyRealName(Activity activity, Map<String, Object> paramMap, PluginResultHandler handler);

    void showUserCenter(Activity activity, PluginResultHandler handler);

    void showAlertPopUp(Activity activity, PluginResultHandler handler);

    void logout(Activity activity, PluginResultHandler handler);

    void getUserAccount(Activity activity, PluginResultHandler handler);

    void showUserAgreementView(Activity activity, PluginResultHandler handler);

    void setmUserTaskCallback(Activity activity, PluginResultHandler handler);

    void setTaskTransferCallback(Activity activity, PluginResultHandler handler);

    void setUserGameData(JSONArray jsonArray);

    void setUserDataType(int type);

    void showBindPhoneDialog(Activity activity, HashMap<String, Object> config, PluginResultHandler handler);

    void setThirdLoginButtonHide(int loginType);

    /**
     * A ModifyUserInfoListener fits here: it turns an OK result whose message is a map with
     * "userInfo" and "type" into a modifyUserInfo call.
     */
    void setModifyUserInfoListener(PluginResultHandler handler);

    void setDebug();

    /**
     * Has the same parameters as Activity.onRequestPermissionsResult, so the host activity can
     * pass its own callback through unchanged.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
