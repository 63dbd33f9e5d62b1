package com.melsanor.activity.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.MessageFragment;

/**
 * 消息页面
 */
public class MessageMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);

        MessageFragment messageFragment = MessageFragment.newInstance(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_content, messageFragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the add may then
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
