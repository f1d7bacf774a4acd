package com.ixlavik.lib.internal;

import android.net.Uri;

import com.ixlavik.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the framework's HTTP requests against the base URL in the config key server_url (this
 * machine's stand-in server in tests and local runs).
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(2, 2, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return POOL;
    }

    /**
     * Sends the request and blocks until the body arrives; returns it as a String, or
     * ResponseWrapper.TIMEOUT_ERROR / IO_ERROR. params go in the query; flags and type are not
     * read.
     */
    public static Object makeBlockRequest(String method, String api,
            HashMap<String, String> params, int flags, Class<?> type) {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.appendQueryParameter(e.getKey(), e.getValue());
        }
        String encoded = query.build().getEncodedQuery();
        String url = IxlavikCache.get().getConfig("server_url") + api;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(encoded != null ? url + "?" + encoded : url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                return readText(in);
            }
        } catch (SocketTimeoutException e) {
            LogUtil.e(TAG, api + ": " + e);
            return ResponseWrapper.TIMEOUT_ERROR;
        } catch (IOException e) {
            LogUtil.e(TAG, api + ": " + e);
            return ResponseWrapper.IO_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
