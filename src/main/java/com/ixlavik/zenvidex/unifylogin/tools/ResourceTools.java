/*
 * Resolves layout, id, string and drawable ids from name strings through Resources.getIdentifier
 * in the app's own package, so callers refer to resources by name.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;

/** Looks resources up by name in the app's package; 0 when there is none. */
public class ResourceTools {
    private final Context context;

    public ResourceTools(Context context) {
        this.context = context;
    }

    private int get(String name, String type) {
        // Each call looks the name up again; nothing is cached.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayout(String name) {
        return get(name, "layout");
    }

    public int getid(String name) {
        return get(name, "id");
    }

    public int getString(String name) {
        return get(name, "string");
    }

    public int getDrawable(String name) {
        return get(name, "drawable");
    }
}
