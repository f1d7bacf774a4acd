package com.dorvevio.messagechannel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorvevio.lib_jiguang.JiguangPushThirdPlugin;
import com.dorvevio.lib_jiguang.modulecontract.ModuleContract;
import com.dorvevio.messagechannel.entity.Player;

/**
 * Entry of the message channel: keeps the player and the listener where
 * {@link com.dorvevio.messagechannel.receiver.MessageChannelReceiver} reaches them, keeps the push
 * token it receives, and starts the third-party push module. The last started listener wins.
 */
public class MessageChannelPlugin implements ModuleContract.MainModule {
    private static final String TAG = "MessageChannelPlugin";
    private static final MessageChannelPlugin MAIN_MODULE = new MessageChannelPlugin();

    private static Player sPlayer;
    private static MessageListener sListener;
    private static String sPushToken;

    private MessageChannelPlugin() {
    }

    public static void startService(Activity activity, Player player, MessageListener listener) {
        Context context = activity.getApplicationContext();
        sPlayer = player;
        sListener = listener;
        Log.i(TAG, "startService: player " + player.getStrPlayerId() + ", pushToken " + sPushToken);
        JiguangPushThirdPlugin push = JiguangPushThirdPlugin.getInstance(context);
        push.setMainModule(MAIN_MODULE);
        push.init(context);
    }

    public static MessageListener getListener() {
        return sListener;
    }

    public static String getPushToken() {
        return sPushToken;
    }

    public static void setPushToken(String pushToken) {
        sPushToken = pushToken;
        Log.i(TAG, "pushToken: " + pushToken + ", player " + (sPlayer == null ? null : sPlayer.getStrPlayerId()));
    }
}
