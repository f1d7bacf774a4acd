package com.ixlavik.zenvidex.unifylogin.callback;

/**
 * Set through UnifyLoginApi.setmUserTaskCallback: told when a user task (Tasktype) is done, and asked
 * for the game's data of a type, which the game sends back through reply.
 */
public interface UserTaskListener {
    void onUserTaskComplete(String info);

    void onTaskTransfer(String info, UnifyListener reply);
}
