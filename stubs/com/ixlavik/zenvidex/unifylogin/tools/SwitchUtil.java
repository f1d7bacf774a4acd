/*
 * Stand-in for the client of the environment-switch tool (a separate test app that tells the SDK
 * to use the test or sandbox server). That tool is not here, so the mode is always 0 (normal).
 */
package com.ixlavik.zenvidex.unifylogin.tools;

public class SwitchUtil {
    public static class MsEnvClient {
        private static final MsEnvClient sInstance = new MsEnvClient();
        /** 0 normal, 1 test, 2 sandbox. */
        public int envMode;

        public static MsEnvClient getSingleInstance() {
            return sInstance;
        }
    }
}
