package com.dorvevio.messagechannel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvevio.messagechannel.Message;
import com.dorvevio.messagechannel.MessageChannelPlugin;
import com.dorvevio.messagechannel.MessageListener;

/**
 * Takes the push module's broadcasts: a new message goes to the started listener (dropped while
 * none is started), a new push token is kept by {@link MessageChannelPlugin}.
 */
public class MessageChannelReceiver extends BroadcastReceiver {
    private static final String TAG = "MessageChannelReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((context.getPackageName() + ".NewMessage").equals(action)) {
            MessageListener listener = MessageChannelPlugin.getListener();
            if (listener == null) {
                Log.w(TAG, "onReceive: no listener, message dropped");
                return;
            }
            listener.newMessage(new Message(intent.getStringExtra("originalMessage")));
        } else if ((context.getPackageName() + ".NewPushToken").equals(action)) {
            MessageChannelPlugin.setPushToken(intent.getStringExtra("pushToken"));
        }
    }
}
