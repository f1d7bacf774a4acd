/*
 * Gates real-name verification prompts for login and payment. getPaylimit asks the server whether
 * a purchase of the given amount is allowed, then either lets it go on or opens the real-name
 * prompt. showRealnameViewAfterLogin opens the same prompt after login when the switch settings
 * call for it. showSelectView, showVerifyIdView and showAlert chain the dialogs, and the scene
 * decides whether a dismissal blocks a payment or leads on to the safe dialog. OutTimeLimit keeps
 * a show count and a last-show time per key in shared preferences to throttle the prompts.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.VerifyIDDialog;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyIDUtil{

    /**
     * Last pay-limit answer from the server, kept so the refusal alert in showAlert can show its
     * prevent_msg; it is replaced on each successful parse and left as is otherwise.
     */
    private static Paylimit paylimit;
    private static String host = UnifyLoginConfig.UNIFYLOGIN_URL;

    /**
     * Every path except a parsed result with prevent == 1 reports errCode_Success to the listener.
     * A missing result, a parse error, a nonzero code or a failed request all let the payment go
     * on. Only prevent == 1 hands the listener to the pay-before prompt, which reports the outcome
     * later.
     */
    public static void getPaylimit(String amount, final UnifyListener listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("player_id", AccountManager.getInstance().getplayerid());
        String url = host + "antiaddiction/paylimit";
        RequestHelper.stringRequest(url, map , new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                if(code == 0){
                    Gson gson = new Gson();
                    try{
                        JSONObject jsonObject = new JSONObject((String) object);
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        if(resultJson == null){
                            listener.onResult(UnifyErrorCode.errCode_Success, "result is empty");
                            return;
                        }
                        // Gson fills prevent and prevent_msg from fields of the same name in the
                        // result object; an absent prevent stays 0, which takes the normal payment
                        // branch.
                        paylimit = gson.fromJson(resultJson.toString(), Paylimit.class);
                        if(paylimit.prevent == 1){//支付拦截
                            showSelectView(SCENE_PAY_BEFORE ,listener);
                        }else{//正常支付
                            listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
                        }
                    }catch (Exception e){
                        listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
                        e.printStackTrace();
                    }
                }else{
                    listener.onResult(UnifyErrorCode.errCode_Success, "继续支付");
                }
            }

            @Override
            public void onFail(int code, Object error) {
                    listener.onResult(UnifyErrorCode.errCode_Success, error);
            }
        });
    }

    /**
     * Returns true when the prompt was shown. The show is counted under RealnameLimit_Key
     * whichever popup_login_type made it due, so the count also grows in the once-per-version
     * mode. A null listener is allowed here because the login scene never calls it.
     */
    public static boolean showRealnameViewAfterLogin(){
        boolean status = false;
        if(dgcConfigNeedRealnameAfterLogin()){
            showSelectView(SCENE_LOGIN_AFTER, null);
            OutTimeLimit.updateRecoder(OutTimeLimit.RealnameLimit_Key);
            status = true;
        }
        else{
            Log.i("UnifyAccount", "登录后弹窗询问是否去实名：不满足弹窗条件");
        }
        return status;
    }

    private static boolean dgcConfigNeedRealnameAfterLogin() {
        // Needs an empty real_name and force_realname_popup == 1. Then popup_login_type 1 applies
        // the time and count limits, 0 shows once per app version, and any other value returns
        // false.
        if(TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name) && SwitchManager.getInstance().getSwitchInfo().getForce_realname_popup() == 1){
            if(SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().getPopup_login_type() == 1){
                return outLimitTime();
            }else if(SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().getPopup_login_type() == 0){
                Context context = UnifyLoginCache.get().getmActivity();
                String versionCode = ContextUtil.getVersionCode(context);//当前的游戏的版本号
                String versionCodePrefer = (String)  SharedPreferencesUtil.get(context, FirstLoginRealname);//读出来当前记录的版本号

                // Example: stored "10" and current "11" stores "11" and returns true; the next
                // login on "11" returns false until the version changes again. An empty stored
                // value also triggers the prompt.
                if(TextUtils.isEmpty(versionCodePrefer) || !versionCode.equals(versionCodePrefer)){//当游戏版本更新的时候，触发弹窗
                    SharedPreferencesUtil.sharedPreferencesSet(context, FirstLoginRealname, versionCode);
                    return true;
                }
            }
        }else{
            return false;
        }
        return false;
    }

    private static boolean outLimitTime() {
        OutTimeLimit outTimeLimit = new OutTimeLimit();
        // The limit check answers true when the prompt must be held back, so it is negated here.
        return !outTimeLimit.islimitShowRealnameDialog();
    }

    /**
     * Scene codes handed to the dialogs: SCENE_PAY_BEFORE blocks the payment when the prompt is
     * dismissed, while SCENE_LOGIN_AFTER moves on to the safe dialog.
     */
    private static int SCENE_LOGIN_AFTER = 0;
    private static int SCENE_PAY_BEFORE = 2;
    /**
     * Preference key holding the app version for which the login prompt was last shown.
     */
    private static String FirstLoginRealname = "FirstLoginRealname";

    /**
     * For SCENE_PAY_BEFORE the listener must be non-null, because the ignore path calls it without
     * a null check. The login scene may pass null.
     */
    public static void showSelectView(final int scene, final UnifyListener listener){

        Log.i("UnifyAccount", "弹窗询问是否去实名：===> " + scene);
        showAlert(0, new UnifyListener() {
            @Override
            public void onResult(int code, Object message) {
                // A code of 0 is the ignore path: before a payment, the payment is refused and the
                // refusal alert is shown; after login, the flow moves on to the safe dialog. Any
                // other code opens the verification form.
                if(code == 0){
                    if(scene == SCENE_PAY_BEFORE){
                        listener.onResult(UnifyErrorCode.errCode_VerifyID_Cancel_close, "阻断支付");
                        showAlert(2, null);
                    }
                    if(scene == SCENE_LOGIN_AFTER){
                        showSafeDialog();
                    }

                    // The third value records which prompt text variant was in use, as given by
                    // currentVerifyIDViewTextNumber.
                    DlogHelper.CustomEvent("VerifyID_Alert", "Ignore", currentVerifyIDViewTextNumber());
                }else{
                    showVerifyIdView(scene, listener);
                    DlogHelper.CustomEvent("VerifyID_Alert", "Verify", currentVerifyIDViewTextNumber());
                }
            }
        });

    }

    /**
     * Returns "1" only when the phone is unbound, induce_bind is 1 and the real-name settings
     * force phone binding; otherwise it returns "0".
     */
    private static String currentVerifyIDViewTextNumber() {
        boolean status = !AccountManager.getInstance().isBindPhone()
                && SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1
                && SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().forceBindPhone();
        return status?"1":"0";

    }

    public static void showVerifyIdView(final int scene, final UnifyListener listener){

        VerifyIDDialog verifyIDDialog = new VerifyIDDialog(UnifyLoginCache.get().getmActivity(), scene, new SettingCallback() {
            @Override
            public void onSuccess(Object object) {

                // Marks the real-name task done first. The listener and the safe dialog wait until
                // the success alert reports back.
                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);//监听实名
                showAlert(3, new UnifyListener() {
                    @Override
                    public void onResult(int code, Object message) {
                        if(listener != null) {
                            listener.onResult(UnifyErrorCode.errCode_Success, "认证成功");
                        }
                        if(scene == SCENE_LOGIN_AFTER){//登录强制弹窗跳转的实名 弹窗询问是否绑定手机
                            showSafeDialog();
                        }
                    }
                });

            }

            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onCancel(Object error) {
                // Closing the form before a payment counts as a refusal: the payment is blocked
                // and the refusal alert is shown. After login, a cancel still leads on to the safe
                // dialog.
                if(listener != null && scene ==SCENE_PAY_BEFORE){
                    listener.onResult(UnifyErrorCode.errCode_VerifyID_Cancel_close, "阻断支付");
                    showAlert(2, null);
                }
                if(scene == SCENE_LOGIN_AFTER){
                    showSafeDialog();
                }
            }
        });
        // The back button is always hidden; the close button is hidden as well when
        // close_realname_window is 1.
        verifyIDDialog.hideBackButton();
        if(SwitchManager.getInstance().getSwitchInfo().getClose_realname_window() == 1) {
            verifyIDDialog.hideCloseButton();
        }
        // Queued through the dialog manager instead of being shown directly.
        UnifyLoginDialogManger.orderFloatDialog(verifyIDDialog);
    }


    private static void showSafeDialog(){
        UnifyLoginHelper.getInstance().showSafeDilaogByWorth(UnifyLoginCache.get().getmActivity());
    }

    /**
     * Throttles prompts with one ShowRecoder per key, saved as JSON in the "switchInfoPreferences"
     * file. A record is reset once its window has passed since the last show. A prompt is limited
     * when the count has reached the cap or when the time since the last show is within the
     * interval.
     */
    public static class OutTimeLimit{

        /**
         * Gson maps this record to and from JSON; a new record starts with lastshowTime 0 and
         * showTime 0.
         */
        private static class ShowRecoder{

            public long lastshowTime;//最后一次弹窗时间
            public int showTime;//在检查的时间内弹窗次数

            @Override
            public String toString() {
                return "ShowRecoder{" +
                        "lastshowTime=" + lastshowTime +
                        ", showTime=" + showTime +
                        '}';
            }
        }
        private static String BindLimit_Key = "induce_content";
        private static String RealnameLimit_Key = "realname_limit";
        /**
         * Milliseconds per hour and per minute, used to turn configured intervals into time spans.
         */
        private static long HOUR = 60*60*1000;
        private static long MINUTE = 60*1000;

        /**
         * True means the prompt is held back. Example with with_hour 24, time 2, space_hour 4:
         * shows at 10:00 and 15:00 raise showTime to 2, so the prompt stays limited until after
         * 15:00 the next day, when the record resets. Any exception, such as missing switch data,
         * also returns true.
         */
        public static boolean islimitShowRealnameDialog(){
            boolean status = true;
            try{
                status = false;
                String dgc_key = RealnameLimit_Key;
                ShowRecoder recoder = getShowRecoder(dgc_key);
                long currentTime = System.currentTimeMillis();



                // For a new record with lastshowTime 0, the gap is the whole clock value, so it
                // normally lies past the window; the record is then saved zeroed and passes the
                // gap test below.
                if(isOutRealnameLimitTime(recoder.lastshowTime)){
                    recoder.lastshowTime = 0;
                    recoder.showTime = 0;
                    saveRecoder(recoder, dgc_key);
                }
                SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
                long t = switchInfo.getReal_name_auth().getPopup_content().space_hour * HOUR;

                Log.i("SwitchManager", " " + (currentTime - recoder.lastshowTime > t));
                // Either test limits the prompt: showTime has reached the cap, or at most
                // space_hour hours have passed since the last show.
                if(recoder.showTime >= switchInfo.getReal_name_auth().getPopup_content().time || currentTime - recoder.lastshowTime <= t){
                    status = true;
                }
            }catch (Exception e){
                status = true;
            }
            return status;
        }

        /**
         * Same scheme for the bind-phone prompt, with hour_number hours as the reset window and
         * within_24_hour as the count cap. Unlike the real-name check it has no catch, so
         * exceptions reach the caller.
         */
        public boolean islimitShowSafeDialog(){
            boolean status = false;
            String dgc_key = BindLimit_Key;
            ShowRecoder recoder = getShowRecoder(dgc_key);
            long currentTime = System.currentTimeMillis();



            if(isOutBindInduceLimitTime(recoder.lastshowTime)){
                recoder.lastshowTime = 0;
                recoder.showTime = 0;
                saveRecoder(recoder, dgc_key);
            }
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            long t;
            // A timeFormat of 2 reads prompt_interval as minutes, and any other value reads it as
            // hours; prompt_interval 30 with timeFormat 2 gives 1,800,000 ms.
            if(switchInfo.getInduce_content().getTimeFormat() == 2){
                t = MINUTE * switchInfo.getInduce_content().getPrompt_interval();
            }else{
                t = HOUR * switchInfo.getInduce_content().getPrompt_interval();
            }
            Log.i("SwitchManager", " " + (currentTime - recoder.lastshowTime > t));
            if(recoder.showTime >= switchInfo.getInduce_content().getWithin_24_hour() || currentTime - recoder.lastshowTime <= t){
                status = true;
            }
            return status;
        }

        /**
         * An absent key yields a null string, which Gson turns into null. That case and unreadable
         * JSON both give a fresh zeroed record.
         */
        public static ShowRecoder getShowRecoder(String dgc_key) {
            SharedPreferences mswitchInfoPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
            String showRecoderStr = mswitchInfoPreferences.getString(dgc_key, null);

            ShowRecoder recoder;
            try {
                Gson gson = new Gson();
                recoder = gson.fromJson(showRecoderStr, ShowRecoder.class);
                if(recoder == null){
                    recoder = new ShowRecoder();
                }
                Log.i("SwitchManager", recoder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                recoder = new ShowRecoder();

            }
            return recoder;
        }

        private static boolean isOutRealnameLimitTime(long lastshowTime) {
            long currentTime = System.currentTimeMillis();
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            return currentTime - lastshowTime > HOUR * switchInfo.getReal_name_auth().getPopup_content().with_hour;
        }

        private boolean isOutBindInduceLimitTime(long lastshowTime) {
            long currentTime = System.currentTimeMillis();
            SwitchInfo switchInfo = SwitchManager.getInstance().getSwitchInfo();
            return currentTime - lastshowTime > HOUR * switchInfo.getInduce_content().getHour_number();
        }

        /**
         * Called each time a prompt is shown: stamps the current time and adds one to the count
         * for that key.
         */
        public static void updateRecoder(String dgc_key) {

            ShowRecoder recoder = getShowRecoder(dgc_key);
            recoder.lastshowTime = System.currentTimeMillis();
            recoder.showTime ++;

            saveRecoder(recoder, dgc_key);
        }

        private static void saveRecoder(ShowRecoder recoder, String dgc_key) {
            Gson gson = new Gson();
            String showRecoderStr = gson.toJson(recoder);
            SharedPreferences mswitchInfoPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mswitchInfoPreferences.edit();
            editor.putString(dgc_key, showRecoderStr);
            // commit writes synchronously, so the record is stored before the next read.
            editor.commit();
        }

    }
    /**
     * Type 0 is the real-name question, 2 the payment refusal and 3 the success notice. Any other
     * type shows nothing and never calls the listener.
     */
    private static void showAlert(int type, UnifyListener listener){
        if(type == 0){
            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "健康守护", "尊敬的用户, 根据有关部门要求, 请您使用真实身份信息完成实名认证", ignore, gotit, listener);
        }else if(type == 2){
            String ex = "根据你的真实身份信息, 本次付费操作已被健康守护系统拒绝。";
            // Prefers the server's prevent_msg from the last pay-limit answer over the default
            // refusal text.
            if(paylimit != null && !TextUtils.isEmpty(paylimit.prevent_msg)) {
                ex = paylimit.prevent_msg;
            }
            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "健康守护", ex, sure, null, listener);
        }else if(type == 3){
            BaseDialog.showAlert(UnifyLoginCache.get().getmActivity(), "认证成功", "系统将会根据真实身份信息为你提供健康游戏服务，感谢支持。", sure, null, listener);
        }
    }

    static String sure = "确定";
    static String ignore = "忽略";
    static String gotit = "实名认证";
    /**
     * Result object of the pay-limit response; prevent 1 means the payment is blocked.
     */
    private static class Paylimit{
        int prevent;
        String prevent_msg;
    }
}
