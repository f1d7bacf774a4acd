/*
 * Builds a player code from the configured game id, the stored player id and a one-letter sequence
 * that steps from 'a' to 'z' across calls. The last letter lives both in the static lastSequence
 * and in the ixlavik_p preference mm_last_sequence. buildPlayerCode reads the stored value and
 * advances only the static field; persistSequence later writes that field back. Calling
 * buildPlayerCode twice without persisting therefore returns the same letter.
 */
package com.ixlavik.android.mm;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.utils.LogUtil;

public final class PlayerCodeHelper {
	private static char lastSequence = ' ';

	public static String buildPlayerCode() {
		String gameId = (String) IxlavikCache.get().get("game_id");
		SharedPreferences sp = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", 0);
		String realId = sp.getString("ixlavik_playerid", "");
		Object isReady = IxlavikCache.get().get("is_game_id_ready");
		StringBuilder stringBuilder = null;
		// Throws when the readiness flag is missing or false or game_id is empty, before the
		// player id is looked at.
		if (isReady == null || !((Boolean) isReady).booleanValue() || TextUtils.isEmpty(gameId)) {
			LogUtil.e("error", "ixlavik_config.txt文件没有配置game_id项");
			throw new RuntimeException("ixlavik_config.txt文件没有配置game_id项");
		}
		// An empty player id or the literal "null" yields an empty string and leaves lastSequence
		// untouched.
		if (!TextUtils.isEmpty(realId) && !"null".equals(realId)) {
			stringBuilder = new StringBuilder();
			stringBuilder.append(gameId).append(realId);

			// The default of 96 is '`', one below 'a', so with nothing stored the code ends in
			// 'a'. Example: game id "g1", player id "p9" and a stored 'c' give "g1p9d".
			lastSequence = (char) IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", 0)
					.getInt("mm_last_sequence", 96);

			LogUtil.d("c_char", "c_char = " + lastSequence);

			if (lastSequence < 'a') {
				lastSequence = 'a';
			} else {
				lastSequence++;
			}
			stringBuilder.append(lastSequence);
			return stringBuilder.toString();
		}
		return "";
	}

	/**
	 * Applies the same read-and-step rule as buildPlayerCode without building a code or saving the
	 * result.
	 */
	private static char nextSequence() {// 游标
		char c = '`';
		lastSequence = (char) IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", 0)
				.getInt("mm_last_sequence", c);

		LogUtil.d("c_char", "c_char = " + lastSequence);

		if (lastSequence < 'a') {
			lastSequence = 'a';
		} else {
			lastSequence++;
		}

		return lastSequence;
	}

	private static void saveSequence(char sequence) {
		SharedPreferences sp = IxlavikCache.get().getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0);
		// Wraps 'z' the same way persistSequence does before storing.
		if (sequence == 'z') {
			sequence = '`';
		}
		sp.edit().putInt("mm_last_sequence", sequence).commit();
	}

	private static char loadSequence() {// 查询
		SharedPreferences sp = IxlavikCache.get().getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0);
		return (char) sp.getInt("mm_last_sequence", '`');
	}

	private static String getPlayerId() {
		SharedPreferences sp = IxlavikCache.get().getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0);
		return sp.getString("ixlavik_playerid", "");
	}

	/**
	 * Must follow buildPlayerCode to commit the letter it used. Before any build, lastSequence is
	 * a space, which is below 'a', so the next read turns it into 'a'.
	 */
	public static void persistSequence() {

		char newSeq = lastSequence;

		SharedPreferences sp = IxlavikCache.get().getApplicationContext()
				.getSharedPreferences("ixlavik_p", 0);
		// 'z' wraps back so the next sequence starts again at 'a'
		if (newSeq == 'z') {
			newSeq = '`';
		}

		sp.edit().putInt("mm_last_sequence", newSeq).commit();
	}
}
