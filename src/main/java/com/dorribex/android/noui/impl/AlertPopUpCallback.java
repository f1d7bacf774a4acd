/*
 * Reports the alert pop-up's SDK result to the handler through SdkResultCallback's OK/ERROR
 * mapping.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

/** The answer of UnifyLoginApi.showAlertPopUp. */
final class AlertPopUpCallback extends SdkResultCallback {
    AlertPopUpCallback(UnifyloginPlugin plugin, PluginResultHandler handler) {
        super(plugin, handler);
    }
}
