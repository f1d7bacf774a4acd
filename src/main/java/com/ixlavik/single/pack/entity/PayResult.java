/*
 * Pairs a numeric result code with a message; both fields are public and mutable.
 */
package com.ixlavik.single.pack.entity;

public class PayResult {
    public int code;
    public String msg;

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
