package com.dorribex.android.noui.impl;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskListener;
import com.s1.lib.plugin.PluginResult;

/**
 * A finished user task goes to the task handler; a request for game data goes to the
 * task-transfer handler, and the game's answer (setUserGameData) to the SDK's reply listener.
 */
final class UserTaskCallback implements UserTaskListener {
    private final UnifyloginPlugin plugin;

    UserTaskCallback(UnifyloginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onUserTaskComplete(String info) {
        plugin.showTips("onUserTaskComplete " + info);
        if (UnifyloginPlugin.userTaskHandler != null) {
            UnifyloginPlugin.userTaskHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, info));
        }
    }

    @Override
    public void onTaskTransfer(String info, UnifyListener reply) {
        plugin.showTips("onTaskTransfer " + info);
        UnifyloginPlugin.mUnifyListener = reply;
        if (UnifyloginPlugin.taskTransferHandler != null) {
            UnifyloginPlugin.taskTransferHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, info));
        }
    }
}
