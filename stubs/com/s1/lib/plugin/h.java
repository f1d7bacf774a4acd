/*
 * Stand-in for the float button and message centre, whose message server can't be had here. It
 * shows a plain button over the activity, keeps its own unread messages, tells the listener when
 * one arrives, and shows them in a plain menu view, which marks them read.
 */
package com.s1.lib.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.s1.lib.plugin.leisure.interfaces.plugins.k.MessageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class h {
    private static h sInstance;
    private final List<String> unread = new ArrayList<String>();
    private MessageChangeListener listener;
    private View button;
    private View menu;

    public static synchronized h a(Context context) {
        if (sInstance == null) {
            sInstance = new h();
        }
        return sInstance;
    }

    public void unifyServiceInit(Activity activity, HashMap<String, Object> map, PluginResultHandler handler) {
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, "message centre ready"));
    }

    public void setMessageChangeListener(MessageChangeListener listener) {
        this.listener = listener;
    }

    /** A message from the message server. */
    public void receive(String message) {
        synchronized (unread) {
            unread.add(message);
        }
        if (listener != null) {
            listener.onMessageChange();
        }
    }

    public void getUnreadMessageCount(PluginResultHandler handler) {
        synchronized (unread) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(unread.size())));
        }
    }

    public void show(Activity activity) {
        show(activity, 0, 0, 1f);
    }

    public void show(final Activity activity, int x, int y, float alpha) {
        hide();
        Button b = new Button(activity);
        b.setText("Messages");
        b.setX(x);
        b.setY(y);
        b.setAlpha(alpha);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuView(activity);
            }
        });
        button = add(activity, b);
    }

    public void hide() {
        button = remove(button);
    }

    public void showMenuView(Activity activity) {
        hideMenuView();
        TextView list = new TextView(activity);
        synchronized (unread) {
            list.setText(unread.isEmpty() ? "No messages" : TextUtils.join("\n", unread));
            unread.clear();
        }
        menu = add(activity, list);
        if (listener != null) {
            listener.onMessageChange();
        }
    }

    public void hideMenuView() {
        menu = remove(menu);
    }

    public void onFinish(Activity activity) {
        hide();
        hideMenuView();
    }

    private static View add(Activity activity, View view) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static View remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return null;
    }
}
