/*
 * Keeps the configuration the server sent and hands out the shared AppInfo instance, both through
 * a lazily created single instance.
 */
package com.ralrirex.mobile.info;

import com.ralrirex.mobile.model.ConfigBean;

/**
 * 保存服务器下发的配置
 */
public class AppInfoManager {
    private static AppInfoManager instance;
    /**
     * Null until setConfig is called; getConfig returns whatever was stored last.
     */
    private ConfigBean.Config config;

    public static AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    public AppInfo getAppInfo() {
        return AppInfo.getInstance();
    }

    public ConfigBean.Config getConfig() {
        return config;
    }

    public void setConfig(ConfigBean.Config config) {
        this.config = config;
    }
}
