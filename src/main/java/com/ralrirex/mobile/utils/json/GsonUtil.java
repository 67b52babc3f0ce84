/*
 * Shares one Gson instance across callers. toJson passes straight through, while toModel turns any
 * parse exception into a logged null, and Gson itself returns null for null input, so callers must
 * check the result.
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.Gson;
import com.ralrirex.mobile.utils.LogUtil;

public class GsonUtil {
    private static GsonUtil instance;
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败返回 null
     */
    public <T> T toModel(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.e("toModel " + e.getMessage());
            return null;
        }
    }
}
