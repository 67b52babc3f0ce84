/*
 * Single wrapper over one private preferences file, tied to the application context. put picks the
 * typed setter from the runtime type of the value, and get picks the typed getter from the runtime
 * type of the default, so a key must be read with a default of the same type it was written with.
 */
package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，一个 SharedPreferences 文件 "tfz_sp"
 */
public class SpHelperUtil {
    private static final String FILE_NAME = "tfz_sp";
    private static SpHelperUtil instance;
    private final Context context;
    private final SharedPreferences sp;

    private SpHelperUtil(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SpHelperUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // 换了 Application 时重新取
        if (instance == null || instance.context != app) {
            instance = new SpHelperUtil(app);
        }
        return instance;
    }

    /**
     * 支持 String Integer Long Float Boolean，null 即删除
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as their toString text; for example, a Double 1.5 is stored
            // as the string "1.5".
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        Object value;
        if (def instanceof Integer) {
            value = sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = sp.getFloat(key, (Float) def);
        } else if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else {
            // A null default or a String default lands here; a default of any other unsupported
            // type fails this cast with ClassCastException.
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }
}
