/*
 * Lets a login flow hand its parsed LoginCallBackEntity back to the caller; LoginWebViewActivity
 * implements it.
 */
package com.ay.sdk.login.view;

import com.ay.sdk.model.LoginCallBackEntity;

public interface LoginCallBackListener {
    /**
     * 调用回调结果处理方法
     *
     * @param entity
     *            返回的结果entity
     */
    void onLoginCallBack(LoginCallBackEntity entity);
}
