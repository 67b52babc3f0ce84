/*
 * Resolves resources by name and type in the app's own package through getIdentifier, which
 * returns 0 when nothing matches. A misspelled name therefore surfaces only when that id is used.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
