package com.ralrirex.mobile.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * SDK 页面的基类
 */
public class BaseActvity extends AppCompatActivity {
}
