package com.s1.lib.internal;

import com.google.gson.Gson;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous calls to the SDK's account server. A url not starting with "http" resolves against
 * the setting "base_url" (config asset, or ConfigStore). GET sends the parameters as the query,
 * other verbs form-encoded in the body; the app key and, once saved, the access token go along.
 * A 2xx answer gives OK with the body, or with the body parsed into resultClass; anything else
 * ERROR with a ServerError. The handler is called on the request thread.
 */
public class RequestHelper {

    private static final String TAG = "RequestHelper";
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "s1-request");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor getExecutor() {
        return executor;
    }

    /** requestType is the caller's code for the verb (257 GET, 4353 otherwise); method decides. */
    public static void request(final String method, final String url, final HashMap<String, Object> params,
                               int requestType, final Class<?> resultClass, final PluginResultHandler handler) {
        executor.execute(() -> {
            PluginResult result = send(method, url, params, resultClass);
            if (handler != null) {
                handler.onHandlePluginResult(result);
            }
        });
    }

    /** The form fields are sent like request's parameters; the answer is the body text. */
    public static void requestForm(String method, String url, HashMap<String, Object> params,
                                   int requestType, PluginResultHandler handler) {
        request(method, url, params, requestType, null, handler);
    }

    private static PluginResult send(String method, String url, Map<String, Object> params, Class<?> resultClass) {
        try {
            ConfigStore store = ConfigStore.getInstance();
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            if (params != null) {
                fields.putAll(params);
            }
            putIfSet(fields, "consumer_key", store.getAppKey());
            putIfSet(fields, "access_token", store.getAccessToken());
            String form = encode(fields);
            boolean get = "GET".equalsIgnoreCase(method);
            String target = url.startsWith("http") ? url : resolve(String.valueOf(store.get("base_url")), url);
            if (get && !form.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + form;
            }
            LogUtil.d(TAG, method + " " + target);
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(get ? "GET" : method.toUpperCase());
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            conn.disconnect();
            if (code / 100 != 2) {
                return new PluginResult(PluginResult.Status.ERROR, new ServerError(code, body));
            }
            return new PluginResult(PluginResult.Status.OK,
                    resultClass == null ? body : new Gson().fromJson(body, resultClass));
        } catch (Exception e) {
            LogUtil.e(TAG, method + " " + url + " failed: " + e);
            return new PluginResult(PluginResult.Status.ERROR, new ServerError(-1, String.valueOf(e)));
        }
    }

    private static String resolve(String base, String path) {
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private static void putIfSet(Map<String, Object> fields, String key, String value) {
        if (value != null && !value.isEmpty() && !fields.containsKey(key)) {
            fields.put(key, value);
        }
    }

    private static String encode(Map<String, Object> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /** The whole stream as UTF-8 text ("" for null); closes it. */
    static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
