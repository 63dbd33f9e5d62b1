/*
 * Shows the notice that a password-reset email was sent, with the address taken from the "email"
 * intent extra. initView reads the email field, so onIntentEvent has to have set it first. The
 * page registers with the default EventBus in onCreate and unregisters in onDestroy, and it closes
 * itself when a PasswordGetBackFinishEvent arrives on the main thread.
 */
package com.melsanor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

import app.event.PasswordGetBackFinishEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发送重置密码的邮件提示页面
 */
public class EmailSendShowActivity extends LoginOrRegisterBaseActivity{

    /**
     * Stays null when the intent has no "email" extra, and tv_email then shows nothing.
     */
    private String email;                   //邮箱地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_send_show);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));

        /* 注册事件 */
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        //显示返回图标
        ActionBar actionbar = getSupportActionBar();
        // Relies on the toolbar having been set just above; otherwise getSupportActionBar() would
        // return null.
        actionbar.setDisplayHomeAsUpEnabled(true);
        //设置标题
        actionbar.setTitle(getString(com.melsanor.i18n.R.string.account_retrieve_password));
        //显示邮箱
        ((TextView) findViewById(R.id.tv_email)).setText(email);
        ((TextView) findViewById(R.id.account_send_email)).setText(getString(com.melsanor.i18n.R.string.account_email_send_already));
        ((TextView) findViewById(R.id.account_email_watch_hint_tv)).setText(getString(com.melsanor.i18n.R.string.account_email_watch_hint));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the page, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        this.email        = intent.getStringExtra("email");
    }


    /**
     * 收到该事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordGetBackFinishEvent event) {
        // Closes this page when the reset flow signals that it is finished.
        finish();
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy(), which pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

}
