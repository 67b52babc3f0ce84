package com.ralrirex.mobile.ui.activity.usercenter;

import com.ralrirex.mobile.ui.activity.BaseActvity;

/**
 * 用户中心（只用于判断页面类型）
 */
public class UserCenterActivity extends BaseActvity {
}
