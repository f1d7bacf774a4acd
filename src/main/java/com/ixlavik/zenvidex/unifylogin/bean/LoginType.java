package com.ixlavik.zenvidex.unifylogin.bean;

/** Account kinds; the server's player.login_type is one of these names. */
public enum LoginType {
    Guest(1), Hqq(2), Hwx(3);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
