package com.ixlavik.single.pack;

/**
 * The error of a failed login.
 */
public class IDSErrorMsg {
    private final String status;

    IDSErrorMsg(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
