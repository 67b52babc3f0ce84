/*
 * Static holder for four server address strings, all empty until init copies them from meta-data.
 */
package com.ralrirex.mobile.config;

import android.os.Bundle;

/**
 * 服务器地址，由 TfzApplication 从 meta-data 填入
 */
public class ServerUrls {
    /**
     * Starts as an empty string, not null, so concatenating it never yields the text null.
     */
    public static String baseUrl = "";
    // 备用域名，配置请求多次失败后使用
    public static String backupUrl = "";
    // 网页支付地址
    public static String PAY_URL = "";
    // 防沉迷长连接 host:port
    public static String SOCKET = "";

    /**
     * Null metaData keeps the current values; otherwise each missing key resets its field to
     * empty, so a later call can clear a value set earlier.
     */
    public static void init(Bundle metaData) {
        if (metaData == null) return;
        baseUrl = metaData.getString("TFZ_BASE_URL", "");
        backupUrl = metaData.getString("TFZ_BACKUP_URL", "");
        PAY_URL = metaData.getString("TFZ_PAY_URL", "");
        SOCKET = metaData.getString("TFZ_SOCKET", "");
    }
}
