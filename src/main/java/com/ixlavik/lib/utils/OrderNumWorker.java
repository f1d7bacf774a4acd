package com.ixlavik.lib.utils;

import java.security.SecureRandom;

/** Makes order numbers. */
public class OrderNumWorker {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of that many digits. */
    public static String maker(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }
}
