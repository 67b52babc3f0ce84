/*
 * Describes a web payment callback: a Google Pay flag and a nested bean holding a URL and two
 * booleans, each with a getter and a setter.
 */
package com.ay.sdk.model;

public class WebPayCallbackBean {

    private DsfzfInfoBean dsfzfInfo;

    /**
     * Defaults to false until setIsGooglePay is called; the getter keeps the isIs prefix.
     */
    private boolean isGooglePay;

    public DsfzfInfoBean getDsfzfInfo() {
        return dsfzfInfo;
    }

    public void setDsfzfInfo(DsfzfInfoBean dsfzfInfo) {
        this.dsfzfInfo = dsfzfInfo;
    }

    public boolean isIsGooglePay() {
        return isGooglePay;
    }

    public void setIsGooglePay(boolean isGooglePay) {
        this.isGooglePay = isGooglePay;
    }

    /**
     * A static nested class, so it can be built on its own; url stays null until set.
     */
    public static class DsfzfInfoBean {

        private boolean isBrowser;
        private String url;
        private boolean isdsz;

        public boolean isIsBrowser() {
            return isBrowser;
        }

        public void setIsBrowser(boolean isBrowser) {
            this.isBrowser = isBrowser;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isIsdsz() {
            return isdsz;
        }

        public void setIsdsz(boolean isdsz) {
            this.isdsz = isdsz;
        }
    }
}
