package com.ixlavik.android.mm;

import com.ixlavik.lib.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A window in which one company's channel is stopped. company is the 1-based place in a "::"
 * channel list; startTime and endTime are epoch seconds. The server sends a JSON array of
 * {"company":..,"startTime":..,"endTime":..}.
 */
final class StopConfig {
	int company;
	long startTime;
	long endTime;

	/** The windows in the text; empty when it is not such an array. */
	static List<StopConfig> parse(String text) {
		List<StopConfig> list = new ArrayList<StopConfig>();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				StopConfig config = new StopConfig();
				config.company = item.getInt("company");
				config.startTime = item.getLong("startTime");
				config.endTime = item.getLong("endTime");
				list.add(config);
			}
		} catch (Exception e) {
			LogUtil.e("StopConfig", "bad stop config: " + e);
		}
		return list;
	}
}
