/*
 * Routes JPush broadcasts by action. Registration and reconnect events pass the registration id to
 * the plugin singleton as a push token. Custom messages pass their text on. A notification open
 * passes the extras JSON, tagged with isJpush and messageType, then starts the package's
 * MessageChannel activity and reports the open to JPush. The static isFirstRun flag ties the two
 * token paths together: once a registration broadcast has been seen in this process, later
 * connected events do not send the token again. The outer catch logs any exception, which ends the
 * rest of that branch.
 */
package com.dorvevio.lib_jiguang;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dorvevio.lib_jiguang.Util.dlogUtil.DlogHelper;

import org.json.JSONObject;

/**
 * 1. 极光的消息接收器
 * 2. 用于接收极光推送的消息
 */
public class JiGuangMessageReceiver extends BroadcastReceiver {
    private NotificationManager nm;
    private static final String TAG = "JiGuangMessageReceiver";
    /**
     * Static, so it outlives each receiver object in the process; it is false again after the
     * process restarts, so the first connect after a restart re-sends the token unless a
     * registration broadcast comes first.
     */
    private static boolean isFirstRun = false;


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Extras can be null. Any branch that calls bundle.getString then throws a
            // NullPointerException, which the outer catch logs.
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "onReceive - " + intent.getAction());

            // 获取到注册的Id
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                isFirstRun = true;

                // Sent to the plugin, which broadcasts it to MessageChannelReceiver as a
                // NewPushToken intent.
                String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Log.i(TAG, "pushToken: " + registrationId);
                JiguangPushThirdPlugin.getInstance(context).newPushToken(registrationId);

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // A missing extra defaults to false, so it is handled as a disconnect and nothing
                // is reported.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                if (connected) {
                    Log.i(TAG, "[MyReceiver]" + intent.getAction() + " connected:" + connected + "  " + JPushInterface.getRegistrationID(context));
                    // The registration broadcast already sent this id, so a connect after it would
                    // send a duplicate token.
                    if (isFirstRun){ // 第一次run不作重复上报的再次上报
                        Log.i(TAG, "onReceive: 第一次运行，这里不作重复上报");
                    }else {
                        JiguangPushThirdPlugin.getInstance(context).newPushToken(JPushInterface.getRegistrationID(context));
                    }

                } else {
                    Log.w(TAG, "onReceive: push连接状态变化，但是是断开");
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                // 接收到推送下来的自定义消息
                // 自定义类型不会出现在通知栏中，可以用来传递不显示的消息。 中消息以键值对的形式被包含在 Intent 中
                Log.i(TAG, "onReceive: ===========  接收到自定义消息");
                // Reported before the bundle is read, so the receipt is counted even if reading
                // the fields then throws.
                DlogHelper.report(context, DlogHelper.Receive_CustomMessage);

                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                Log.i(TAG, "onReceive: ");
                Log.i(TAG, "onReceive: ");
                Log.i(TAG, "onReceive: ==== title: " + title);
                Log.i(TAG, "onReceive: ==== extras: " + extras);
                Log.i(TAG, "onReceive: ==== content: " + message);
                Log.i(TAG, "onReceive: ==== messageId: " + msg_id);

                // Only the message body goes on to the message channel; title, extras and id are
                // only logged.
                JiguangPushThirdPlugin.getInstance(context).newMessage(message);


            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // 接收到推送下来的通知，也就是我们常见的顶部通知栏的通知
                Log.i(TAG, "onReceive: ===========  接收到推送消息");
                // Nothing is forwarded for a received notification; the message is passed on only
                // when the user opens it.
                DlogHelper.report(context, DlogHelper.Receive_RemoteNotification);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                //用户点击打开了通知

                Log.i(TAG, "onReceive: ===========  用户点击打开了通知");

                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String msg_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);

                Log.i(TAG, "onReceive: ");
                Log.i(TAG, "onReceive: ==== title: " + title);
                Log.i(TAG, "onReceive: ==== extras: " + extras);
                Log.i(TAG, "onReceive: ==== content: " + message);
                Log.i(TAG, "onReceive: ==== messageId: " + msg_id);
                try {
                    // If extras is not valid JSON, the catch leaves extras as the original string,
                    // and that untagged string is what gets forwarded.
                    JSONObject jsonObject = new JSONObject(extras);
                    // put replaces any isJpush or messageType keys already in the payload, so
                    // these values always win.
                    jsonObject.put("isJpush",1);
                    jsonObject.put("messageType",3);
                    extras = jsonObject.toString();
                    Log.i(TAG, "onReceive: 改消息类型为4");
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Forwarded before the activity starts, so the message channel gets the payload
                // even if the launch below fails.
                JiguangPushThirdPlugin.getInstance(context).newMessage(extras);
                DlogHelper.report(context, DlogHelper.clicked_Notification);

                Intent i = new Intent();
                // Implicit intent: the action is the app's package name plus ".MessageChannel", so
                // only an activity declaring that action can handle it; if none matches, the
                // exception goes to the outer catch.
                i.setAction(context.getPackageName()+".MessageChannel");
                // Required because a receiver's context is not an Activity; without a new task,
                // startActivity throws.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // msg_id must be a decimal long; "0123" is reported as "123". A null or non-numeric
                // id throws into the outer catch, and the open is not reported. This line is also
                // skipped if startActivity throws.
                JPushInterface.reportNotificationOpened(context, Long.valueOf(msg_id).toString());

            } else {
                // Any other JPush action is only logged.
                Log.d(TAG, "Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onReceive: 接收极光的消息时崩了？？？？？");
        }
    }

}
