/*
 * A single static timestamp throttles every caller together. Calls made less than INTERVAL after
 * the last accepted call return true and don't move that timestamp.
 */
package com.ralrirex.mobile.utils;

import android.os.SystemClock;

public class ToolUtil {
    private static final long INTERVAL = 1000;
    /**
     * Starting at -INTERVAL makes the very first call return false even right after boot.
     */
    private static long lastClickTime = -INTERVAL;

    /**
     * 1 秒内再次调用返回 true（防止重复下单）
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long delta = time - lastClickTime;
        if (delta >= 0 && delta < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
