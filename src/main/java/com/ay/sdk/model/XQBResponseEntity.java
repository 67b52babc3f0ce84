/*
 * Read-only response model: an outer object holding an amap with dialog text, a URL and a package
 * name, exposed only through getters.
 */
package com.ay.sdk.model;

public class XQBResponseEntity {

    private AmapBean amap;

    public AmapBean getAmap() {
        return amap;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class AmapBean {

        private String dialogContent;
        private String url;
        private String packageName;

        public String getDialogContent() {
            return dialogContent;
        }

        public String getUrl() {
            return url;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
