package com.dorvevio.lib_jiguang.modulecontract;

import android.content.Context;

/**
 * Contract between the message channel (main module) and a third-party push module.
 */
public interface ModuleContract {

    interface ThirdPushModule {
        void init(Context context);

        void setMainModule(MainModule mainModule);
    }

    interface MainModule {
    }
}
