/*
 * Runs the game's host activity and passes its lifecycle on to the Whale SDK, to Other and to the
 * payment PluginManager. onCreate sets both Whale listeners before calling Whale.onCreate and
 * Whale.initialize. That order lets a successful init start a guest login, and the login result
 * then reaches _LoginSuccessHandler. Each later callback calls super first and then passes the
 * same event on. PluginManager receives only app init, resume and pause; Other receives start,
 * resume, pause, stop and destroy.
 */
package com.draderel.subwaysurf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.draderel.subwaysurf.others.Other;
import com.ixlavik.lib.plugin.PluginManager;
import com.ixlavik.single.pack.Whale;
import com.s1.lib.internal.cf;
import com.unity3d.player.UnityPlayer;

/**
 * The game's host activity: initialises the SDK, logs in once init succeeds, hands the login to
 * _LoginSuccessHandler and forwards its lifecycle to Whale and the ads bridge, and app init, pause
 * and resume to the payment plugins.
 */
public class RRAndroidPluginActivity extends Activity {

    private static final String TAG = "RRAndroidPluginActivity";
    /** The Unity object that receives the SDK's messages. */
    private static final String UNITY_RECEIVER = "SkyNetSDKController";

    /**
     * Static, so code without an activity reference can reach Unity; every message goes to the
     * UNITY_RECEIVER object, and method names the script method to call there.
     */
    public static void sendUnityMessage(String method, String param) {
        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, method, param);
    }

    /** Called after each successful login; subclasses start what needs the player. */
    protected void _LoginSuccessHandler(String channelId, String playerId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any SDK call, so Unity's static activity points at this activity from the
        // start.
        UnityPlayer.currentActivity = this;
        // The listeners are registered before Whale.initialize, so the init and login results
        // always have a receiver.
        Whale.setWhaleLoginListener(new Whale.WhaleLoginListener() {
            @Override
            public void onLoginSuccess(Whale.UserInfo userInfo) {
                // The channel id is read from the cf config under channel_id, not from the login
                // result; the player id is the uid that Whale returned.
                _LoginSuccessHandler(cf.a(RRAndroidPluginActivity.this).d("channel_id"), userInfo.uid);
            }

            @Override
            public void onLoginFailed(int errCode, String errMessage) {
                Log.e(TAG, "login failed: " + errCode + " " + errMessage);
            }

            @Override
            public void onLoginOut() {
                Log.d(TAG, "logged out");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login cancelled");
            }
        });
        Whale.setInitListener(new Whale.WhaleCallBack() {
            @Override
            public void onSucceeded(String param) {
                // Init success starts a guest login at once, and its result arrives in the login
                // listener above.
                Whale.guestLogin(RRAndroidPluginActivity.this);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                Log.e(TAG, "init failed: " + errorCode + " " + errorDesc);
            }
        });
        Whale.onCreate(this);
        Whale.initialize(this);
        // getInstance also sets up IxlavikCache with this activity; onAppInit then creates every
        // listed plugin.
        PluginManager.getInstance(this).onAppInit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Whale.onStart(this);
        Other.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Whale.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Whale.onResume(this);
        Other.onResume(this);
        // Only plugins that have already been created, normally by onAppInit, receive resume and
        // pause.
        PluginManager.getInstance(this).onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Whale.onPause(this);
        Other.onPause(this);
        PluginManager.getInstance(this).onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Whale.onStop(this);
        Other.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Whale.onDestroy(this);
        Other.onDestory(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Whale.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Whale.onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Whale.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Whale.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
