/*
 * Maps the configuration response: an outer status and message around a nested Config. Every
 * Config field is a string, so switches, amounts and counts must be parsed or compared as strings
 * by whoever reads them. Only getConfig is exposed on the wrapper.
 */
package com.ralrirex.mobile.model;

/**
 * /sdk/config 返回
 */
public class ConfigBean {
    private int status;
    private String msg;
    private Config config;

    public Config getConfig() {
        return config;
    }

    /**
     * The object AppInfoManager.setConfig stores; it has getters only, so its values come from
     * whatever fills the private fields when the response is parsed.
     */
    public static class Config {
        private String login_swift;            // 0 透传 1 聚合
        /**
         * Values such as "-1" arrive as strings, so checks must use string equality rather than
         * numeric comparison.
         */
        private String updateSwitch;           // 0 不更新 1 强更 -1 选更
        private String updateUrl;
        private String updateContent;
        private String updateImei;             // 指定更新的设备，| 分隔
        private String bindCellphoneMoney;     // 弹绑定手机的充值金额
        private String bindCellphoneFrequency; // 每天弹绑定手机的次数
        private String kid_online_time;
        private String kid_ban_time;
        private String backup_app_url;         // 备用域名
        private String bind_cellphone;         // 1 需要绑定手机

        public String getLogin_swift() {
            return login_swift;
        }

        public String getUpdateSwitch() {
            return updateSwitch;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getUpdateImei() {
            return updateImei;
        }

        public String getBindCellphoneMoney() {
            return bindCellphoneMoney;
        }

        public String getBindCellphoneFrequency() {
            return bindCellphoneFrequency;
        }

        public String getKid_online_time() {
            return kid_online_time;
        }

        public String getKid_ban_time() {
            return kid_ban_time;
        }

        public String getBackup_app_url() {
            return backup_app_url;
        }

        public String getBind_cellphone() {
            return bind_cellphone;
        }
    }
}
