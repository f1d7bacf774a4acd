/*
 * Holds one helper that reads an InputStream to its end in 4096-byte chunks and returns the bytes
 * decoded as UTF-8.
 */
package com.dorribex.jo.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class a {
    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String a(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The finally closes the stream even when reading or decoding throws, so the caller
            // cannot reuse it afterwards.
            in.close();
        }
    }
}
