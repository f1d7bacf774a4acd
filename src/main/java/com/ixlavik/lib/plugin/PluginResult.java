package com.ixlavik.lib.plugin;

import com.google.gson.JsonObject;

/** The outcome a payment plugin hands to its PluginResultHandler: a status and a message. */
public class PluginResult {
    public enum Status { OK, ERROR, CANCEL }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, (String) null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    /** The JSON text becomes the message. */
    public PluginResult(Status status, JsonObject json) {
        this(status, json == null ? null : json.toString());
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
