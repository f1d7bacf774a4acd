package com.s1.lib.plugin;

/** The outcome a plugin hands to its caller's PluginResultHandler: a status and an optional message. */
public class PluginResult {

    public enum Status { OK, ERROR, CANCEL }

    private final Status status;
    private final Object message;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public Object getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return status + ": " + message;
    }
}
