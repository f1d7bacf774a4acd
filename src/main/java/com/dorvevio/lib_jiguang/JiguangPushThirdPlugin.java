/*
 * Singleton bridge between JPush and the app's message channel. It starts the JPush SDK and turns
 * incoming messages and registration ids into broadcasts aimed explicitly at
 * MessageChannelReceiver in the same package. The instance keeps only the application context from
 * the first getInstance call; contexts passed later are ignored. setMainModule stores a module
 * that the shown methods never read.
 */
package com.dorvevio.lib_jiguang;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorvevio.lib_jiguang.Util.dlogUtil.DlogHelper;
import com.dorvevio.lib_jiguang.modulecontract.ModuleContract;

/**
 * 1. 极光的插件
 * 2. 提供极光的初始化和收发消息功能
 */
public class JiguangPushThirdPlugin implements ModuleContract.ThirdPushModule {
    private static final String TAG = "JiguangPushThirdPlugin";

    private ModuleContract.MainModule mMainModule;
    private static JiguangPushThirdPlugin INSTANCE;
    private Context mApplicationContext;

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is still null, so two first
     * callers cannot build two instances.
     */
    public static JiguangPushThirdPlugin getInstance(Context applicationContext) {
        if (INSTANCE == null) {
            synchronized (JiguangPushThirdPlugin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JiguangPushThirdPlugin(applicationContext);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 私有构造方法
     */
    private JiguangPushThirdPlugin(Context context) {
        // Keeps the application context rather than the caller's, so a singleton never holds an
        // Activity or receiver context.
        mApplicationContext = context.getApplicationContext();
    }


    @Override
    public void init(Context context) {
        Log.i(TAG, "init: " );
        JPushInterface.init(context);
    }


    public void newMessage(String newMessage) {
        DlogHelper.report(mApplicationContext, DlogHelper.sendPushBroadcast);
        Log.i(TAG, "newMessage: " + newMessage);
        Intent intent = new Intent();
        intent.setAction(mApplicationContext.getPackageName() + ".NewMessage");
        // The explicit component sends the intent only to that receiver class in this app; the
        // action lets that receiver tell new messages from new tokens.
        intent.setComponent(new ComponentName(mApplicationContext, "com.dorvevio.messagechannel.receiver.MessageChannelReceiver"));
        intent.putExtra("originalMessage", newMessage);
        // Sent as the String "1" here, while newPushToken sends the int 1, so the receiver must
        // read it with getStringExtra here and getIntExtra for tokens.
        intent.putExtra("pushType", "1");
        mApplicationContext.sendBroadcast(intent);
    }


    /**
     * 新的pushToken
     * 广播给 MessageChannelReceiver
     *
     * @param pushToken 极光的注册Id
     */
    public void newPushToken(String pushToken) {
        Log.i(TAG, "newPushToken: " + pushToken);
        Intent intent = new Intent();
        intent.setAction(mApplicationContext.getPackageName() + ".NewPushToken");
        intent.setComponent(new ComponentName(mApplicationContext, "com.dorvevio.messagechannel.receiver.MessageChannelReceiver"));
        intent.putExtra("pushToken", pushToken);
        // An int extra, unlike the String pushType that newMessage sends.
        intent.putExtra("pushType", 1);
        mApplicationContext.sendBroadcast(intent);

    }

    @Override
    public void setMainModule(ModuleContract.MainModule mainModule) {
        mMainModule = mainModule;
    }
}
