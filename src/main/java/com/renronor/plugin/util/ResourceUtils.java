/*
 * Each typed lookup passes the name and its resource type to one helper, which asks
 * Resources.getIdentifier within the context's own package.
 */
package com.renronor.plugin.util;

import android.content.Context;

/** Looks resources up by name in the host package; 0 when there is none. */
public final class ResourceUtils {
    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getAnim(Context context, String name) {
        return get(context, name, "anim");
    }

    /**
     * For example, getLayout(ctx, "main") searches layout/main in ctx.getPackageName(), and an
     * unknown name gives 0.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
