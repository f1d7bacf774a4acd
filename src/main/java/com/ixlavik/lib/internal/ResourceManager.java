/*
 * Collects asset paths, then serves strings and drawables from them. addStringPath records files,
 * and commit() parses their string entries into one map. A later file overrides an earlier one for
 * the same name, and strings stay empty until commit runs. Drawables are not cached: each
 * getDrawable tries the recorded directories in the order they were added.
 */
package com.ixlavik.lib.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.ixlavik.lib.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Strings and drawables a plugin ships in its assets: string files in the Android values format
 * (<string name="..">), drawables as <dir>/<type>/<name>.png. Paths are read on commit().
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";
    private final Context context;
    private final List<String> stringFiles = new ArrayList<String>();
    private final List<String> drawableDirs = new ArrayList<String>();
    private final HashMap<String, String> strings = new HashMap<String, String>();

    public ResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * type is not used here; the file is read from dir/file.
     */
    public void addStringPath(String dir, String type, String file) {
        stringFiles.add(dir + "/" + file);
    }

    public void addDrawablePath(String dir, String type) {
        drawableDirs.add(dir + "/" + type);
    }

    /**
     * Every call reparses all recorded files, so paths added after a commit are read only by the
     * next commit.
     */
    public void commit() {
        for (String file : stringFiles) {
            try (InputStream in = context.getAssets().open(file)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "name");
                        // nextText reads up to the end tag; an entry with nested markup throws,
                        // which ends reading of that file but keeps the entries already stored.
                        strings.put(name, parser.nextText());
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, file + ": " + e);
            }
        }
    }

    /** The string's text, "" when no file names it. */
    public String getString(String name) {
        String value = strings.get(name);
        return value == null ? "" : value;
    }

    /** The first drawable of that name in the drawable paths, or null. */
    public Drawable getDrawable(String name) {
        for (String dir : drawableDirs) {
            try (InputStream in = context.getAssets().open(dir + "/" + name + ".png")) {
                // Returns from the first path whose file opens; a missing file throws and the loop
                // goes on to the next path.
                return Drawable.createFromStream(in, name);
            } catch (Exception e) {
                LogUtil.d(TAG, dir + "/" + name + ": " + e);
            }
        }
        return null;
    }
}
