package com.melsanor.activity.home.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseFragment;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.PadLayoutUtil;

/**
 * 消息模块【开启】私信场景的fragment: as the closed one, with a second tab for the private
 * messages (MessagePrivateMessageFragment) beside the message channels (MessageDynamicFragment).
 */
public class MessageWithPrivateMessageOpenFragment extends BaseFragment {

    public static MessageWithPrivateMessageOpenFragment newInstance(boolean aloneActivity) {
        Bundle args = new Bundle();
        args.putBoolean("aloneActivity", aloneActivity);
        MessageWithPrivateMessageOpenFragment fragment = new MessageWithPrivateMessageOpenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //是否是独立Activity
    private boolean aloneActivity = false;
    private ActionBar actionBar;
    private MessageDynamicFragment dynamicFragment;
    private MessagePrivateMessageFragment privateMessageFragment;
    private TextView dynamicTab;
    private TextView privateTab;
    /** The tab shown: false the channels, true the private messages. */
    private boolean privateShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            aloneActivity = bundle.getBoolean("aloneActivity");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_message_with_private_message_open, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PadLayoutUtil.adjustRootLight(view.findViewById(R.id.fl_message_content_with_private_message_open));
    }

    @Override
    public void initView(View view, Bundle bundle) {
        super.initView(view, bundle);
        Toolbar toolbar = view.findViewById(com.melsanor.support.ui.R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(aloneActivity);
            if (aloneActivity) {
                toolbar.setNavigationOnClickListener(v -> activity.finish());
            }
        }
        dynamicTab = view.findViewById(R.id.tv_message_tab_dynamic);
        privateTab = view.findViewById(R.id.tv_message_tab_private);
        dynamicTab.setText(com.melsanor.i18n.R.string.message);
        privateTab.setText(R.string.private_message_tab);
        dynamicTab.setOnClickListener(v -> showTab(false));
        privateTab.setOnClickListener(v -> showTab(true));
        updateTitle();
    }

    @Override
    public void initData() {
        super.initData();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        dynamicFragment = MessageDynamicFragment.newInstance(
            MessageConstant.MessageType.HOME,
            Router.getService(MainPageService.class).getUnreadMessageCount(),
            true
        );
        privateMessageFragment = MessagePrivateMessageFragment.newInstance();
        ft.add(R.id.fl_message_content_with_private_message_open, dynamicFragment);
        ft.add(R.id.fl_message_content_with_private_message_open, privateMessageFragment);
        ft.hide(privateShown ? dynamicFragment : privateMessageFragment);
        ft.commitAllowingStateLoss();
        bindTabs();
    }

    /** Shows the private messages (true) or the channels (false). */
    public void showTab(boolean privateMessages) {
        if (privateShown == privateMessages || dynamicFragment == null) {
            return;
        }
        privateShown = privateMessages;
        getChildFragmentManager().beginTransaction()
            .show(privateMessages ? privateMessageFragment : dynamicFragment)
            .hide(privateMessages ? dynamicFragment : privateMessageFragment)
            .commitAllowingStateLoss();
        bindTabs();
    }

    private void bindTabs() {
        if (dynamicTab != null) {
            dynamicTab.setSelected(!privateShown);
            privateTab.setSelected(privateShown);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != dynamicFragment && dynamicFragment.isResumed()) {
            dynamicFragment.onPause();
        }
    }

    /**
     * 更新标题，暴露给外界刷新标题
     * */
    public void updateTitle() {
        if (null != actionBar) {
            actionBar.setTitle(getString(aloneActivity ? com.melsanor.i18n.R.string.message_center : com.melsanor.i18n.R.string.message));
        }
    }
}
