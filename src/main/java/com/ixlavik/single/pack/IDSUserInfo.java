package com.ixlavik.single.pack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The account of a login answer (IDS_CODE, ACCESS_TOKEN, GAMEID, IDS_NICKNAME, IDS_LOGINNAME), read
 * from a map or a JSON object.
 */
public class IDSUserInfo extends HashMap<String, String> {
    IDSUserInfo(Object message) {
        if (message instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) message).entrySet()) {
                put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
            return;
        }
        try {
            JSONObject obj = new JSONObject(String.valueOf(message));
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
