package com.ralrirex.mobile.http;

/**
 * 网络请求回调，path 为请求消息中的 "path"
 */
public interface IHttpCallBack {
    <T> void onSuccess(String path, T t);

    <T> void onFailed(String path, T t);
}
