/*
 * Narrows the generic result callback to one typed call, so a subclass only has to write
 * modifyUserInfo.
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.ixlavik.single.pack.entity.UnifyUserInfo;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * Told when the user's info changed: an OK result carrying {"userInfo": UnifyUserInfo, "type": Integer}.
 */
public abstract class ModifyUserInfoListener implements PluginResultHandler {
    public abstract void modifyUserInfo(UnifyUserInfo oldUnifyUserInfo, int type);

    @Override
    public void onHandlePluginResult(PluginResult result) {
        // Any other status, or a message that is not a Map, is dropped without calling
        // modifyUserInfo.
        if (result.getStatus() == PluginResult.Status.OK && result.getMessage() instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) result.getMessage();
            Object type = map.get("type");
            // A missing or non-Integer type becomes 0. The userInfo value is cast as it is, so it
            // may arrive as null.
            modifyUserInfo((UnifyUserInfo) map.get("userInfo"), type instanceof Integer ? (Integer) type : 0);
        }
    }
}
