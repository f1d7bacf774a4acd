package com.ixlavik.zenvidex.unifylogin.tools.environment;

/** A decrypted environment file: {"pf": mode}. */
public class InitConfig {
    public int pf = -1;
}
