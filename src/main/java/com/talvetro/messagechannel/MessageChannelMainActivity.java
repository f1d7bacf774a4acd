/*
 * Connects the activity to a message channel and a push interface. When the parent activity
 * reports a successful login, it starts the message channel service for that channel and player,
 * and relays each incoming message's extras to the Unity object SkyNetSDKController. The push
 * interface is created in onCreate and then gets the activity's start, stop and matching
 * activity-result callbacks, so onCreate must run before any of those.
 */
package com.talvetro.messagechannel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.dorvevio.messagechannel.Message;
import com.dorvevio.messagechannel.MessageChannelPlugin;
import com.dorvevio.messagechannel.MessageListener;
import com.dorvevio.messagechannel.entity.Player;
import com.draderel.subwaysurf.RRAndroidPluginActivity;
import com.unity3d.player.UnityPlayer;

public class MessageChannelMainActivity extends RRAndroidPluginActivity {

    private static final String TAG = "MessageChannel";
    //jpush
    private JPluginPlatformInterface _pushInterface;

    @Override
    protected void _LoginSuccessHandler(String channelId, String playerId) {
        Log.d(TAG, "_LoginSuccessHandler: " + channelId + ", " + playerId);
        Player player = new Player();
        player.setStrAppId("YOUR_APP_ID");
        player.setStrAppKey("YOUR_APP_KEY");
        player.setStrGameId("YOUR_GAME_ID");
        player.setStrChannelId(channelId);
        player.setStrPlayerId(playerId);
        try{
            // Any exception from starting the service is caught and only printed, so a failed
            // start leaves the login flow running without message delivery.
            MessageChannelPlugin.startService(this, player, new MessageListener() {
                @Override
                public void newMessage(Message pMessage) {
                    String extras = pMessage.getMessageExtras();
                    Log.d(TAG, "newMessage: " +extras);
                    UnityPlayer.UnitySendMessage("SkyNetSDKController", "OnReceivePushContent", extras);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10001 go on to the push interface; all other codes reach
        // only the parent handler.
        if (requestCode == 10001) {
            _pushInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _pushInterface = new JPluginPlatformInterface(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        _pushInterface.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _pushInterface.onStop(this);
    }
}
