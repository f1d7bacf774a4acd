package com.s1.lib.plugin.leisure.interfaces.b;

import java.util.Map;

/**
 * Told when a channel app starts the game.
 */
public interface a {
    void onWakeup(int platform, Map<String, Object> map);
}
