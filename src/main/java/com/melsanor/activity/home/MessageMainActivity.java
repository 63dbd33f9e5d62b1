/*
 * Hosts either the full message list or a single message drawer in fl_content, chosen once from
 * the launch intent when the activity is first created.
 */
package com.melsanor.activity.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.MessageFragment;
import com.melsanor.activity.home.msg.MessageDrawerFragment;
import com.melsanor.activity.home.msg.util.MessageConstant;

/**
 * 消息页面
 */
public class MessageMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);

        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        // goMessage names a drawer ("drawer_type", at type "message_type"): that drawer alone.
        String drawer = getIntent().getStringExtra("drawer_type");
        // A missing drawer_type gives the full list. Otherwise the extra must be the exact name of
        // a MessageDrawerType constant, since valueOf throws IllegalArgumentException for any
        // other string. A missing message_type becomes -1.
        androidx.fragment.app.Fragment messageFragment = drawer == null ? MessageFragment.newInstance(true)
                : MessageDrawerFragment.newInstance(MessageConstant.MessageDrawerType.valueOf(drawer), getIntent().getIntExtra("message_type", -1));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_content, messageFragment);
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        transaction.commitAllowingStateLoss();
    }
}
