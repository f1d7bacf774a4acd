package com.s1.lib.internal;

/** A failed server call: the HTTP status (-1 when no answer came) and the body or the failure text. */
public class ServerError {

    public final int code;
    public final String message;

    public ServerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ServerError " + code + ": " + message;
    }
}
