/*
 * A single shared instance relays user-task events between the SDK and one host listener, the last
 * one passed to setUserTaskListener. notifyUserTaskComplete hands the listener the task type's
 * enum name. requestGameData asks the listener for data of a numeric type; when the listener
 * answers through the UnifyListener, the type and the answer are posted to "account/game_data".
 * Both methods do nothing while no listener is set.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskListener;

import java.util.HashMap;

/** Reports user tasks to the host and carries the game's data to the server. */
public class UserTaskManger {
    private static final UserTaskManger sInstance = new UserTaskManger();
    private UserTaskListener listener;

    public static UserTaskManger getInstance() {
        return sInstance;
    }

    public void setUserTaskListener(UserTaskListener listener) {
        this.listener = listener;
    }

    public void notifyUserTaskComplete(Tasktype tasktype) {
        if (listener != null) listener.onUserTaskComplete(tasktype.name());
    }

    /** Asks the host for its data of this type; what it answers is sent to the server. */
    public void requestGameData(final int type) {
        if (listener == null) return;
        listener.onTaskTransfer(String.valueOf(type), new UnifyListener() {
            @Override
            public void onResult(int code, Object message) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(type));
                // String.valueOf turns a null answer into the text "null" instead of failing.
                params.put("data", String.valueOf(message));
                UnifyLoginRequest.getInstance().post("account/game_data", params, new RequestCallback() {
                    @Override
                    public void onSuccess(int code, Object object) {
                    }

                    @Override
                    public void onFail(int code, Object error) {
                    }
                });
            }
        });
    }
}
