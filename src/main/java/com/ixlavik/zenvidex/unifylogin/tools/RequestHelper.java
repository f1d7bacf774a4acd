/*
 * Sends a form-encoded POST on a new thread per call and delivers the result on the main thread
 * through a Handler, so callbacks may touch views. For statuses of 400 and above, the body is read
 * from the error stream. Any exception becomes status -1, with the exception's text as the body.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields on a worker thread and answers on the main thread: HTTP 200 gives
 * onSuccess(0, body), another status onFail(status, body) and a network error onFail(-1, message).
 */
public class RequestHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void stringRequest(final String url, final HashMap<String, String> params, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // A null value drops the whole field, key included, so an absent optional
                        // field is left out of the body.
                        if (e.getValue() == null) continue;
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting waits up to 10 seconds and each read up to 15; a timeout lands in
                    // the catch as status -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    // Only 200 counts as success later, so a 201 or 204, read here from the input
                    // stream, still reaches onFail with its status.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    // Reads in 4 KB chunks until read returns -1 or 0; a null error stream leaves
                    // the body empty.
                    for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                    body = buf.toString("UTF-8");
                    conn.disconnect();
                } catch (Exception e) {
                    status = -1;
                    body = String.valueOf(e);
                }
                final int code = status;
                final String text = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) callback.onSuccess(0, text);
                        else callback.onFail(code, text);
                    }
                });
            }
        }).start();
    }
}
