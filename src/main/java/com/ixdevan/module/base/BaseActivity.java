package com.ixdevan.module.base;

import android.support.v7.app.AppCompatActivity;

/**
 * SDK页面基类
 */
public class BaseActivity extends AppCompatActivity {
}
