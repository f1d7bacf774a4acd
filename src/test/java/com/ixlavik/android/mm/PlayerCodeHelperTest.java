/*
 * Checks the order code PlayerCodeHelper builds from "1001", the stored player id and one letter:
 * building it twice gives the same code, and only persistSequence moves the letter on, wrapping
 * from 'z' back to 'a'.
 */
package com.ixlavik.android.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.lib.internal.IxlavikCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerCodeHelperTest {

    @Test
    public void playerCodeAdvancesItsLetterAndWraps() {
        Context app = RuntimeEnvironment.getApplication();
        IxlavikCache cache = IxlavikCache.get(app);
        SharedPreferences sp = app.getSharedPreferences("ixlavik_p", 0);
        // The helper reads the player id from these prefs, so "P9" appears in every expected code.
        sp.edit().putString("ixlavik_playerid", "P9").commit();
        assertEquals("1001P9a", PlayerCodeHelper.buildPlayerCode());
        assertEquals("1001P9a", PlayerCodeHelper.buildPlayerCode());
        PlayerCodeHelper.persistSequence();
        assertEquals("1001P9b", PlayerCodeHelper.buildPlayerCode());

        // Storing 'y' as the last used letter makes the next build end in 'z', and persisting that
        // makes the following build wrap to 'a'.
        sp.edit().putInt("mm_last_sequence", 'y').commit();
        assertEquals("1001P9z", PlayerCodeHelper.buildPlayerCode());
        PlayerCodeHelper.persistSequence();
        assertEquals("1001P9a", PlayerCodeHelper.buildPlayerCode());

        cache.put("is_game_id_ready", false);
        assertThrows(RuntimeException.class, PlayerCodeHelper::buildPlayerCode);
    }
}
