package com.drarono.partner.module.chat;

import com.drarono.partner.base.BaseFragmentActivity;

/**
 * 聊天模块的Activity基类
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
