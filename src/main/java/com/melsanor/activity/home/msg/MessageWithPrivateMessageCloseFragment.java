/*
 * Hosts the message screen when private messaging is off. It places a MessageDynamicFragment in
 * its content frame and sets up the toolbar. The aloneActivity argument from newInstance decides
 * three things: whether the toolbar shows an up arrow, whether that arrow finishes the activity,
 * and whether the title reads message center or message.
 */
package com.melsanor.activity.home.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.util.PadLayoutUtil;

import java.util.List;

/**
 * 消息模块【关闭】私信场景的fragment
 * */
public class MessageWithPrivateMessageCloseFragment extends BaseFragment {

    /**
     * The flag travels in the arguments bundle, so it survives recreation; onCreate reads it back.
     */
    public static MessageWithPrivateMessageCloseFragment newInstance(boolean aloneActivity) {
        Bundle args = new Bundle();
        args.putBoolean("aloneActivity", aloneActivity);
        MessageWithPrivateMessageCloseFragment fragment = new MessageWithPrivateMessageCloseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //是否是独立Activity
    private boolean aloneActivity = false;
    private ActionBar actionBar;
    private MessageDynamicFragment dynamicFragment;

    /**
     * Takes a View so it fits as the toolbar navigation listener; the view is not used.
     */
    private void closeActivity(View view) {
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            aloneActivity = bundle.getBoolean("aloneActivity");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PadLayoutUtil.adjustRootLight(view.findViewById(R.id.fl_message_content_with_private_message_close));
    }

    @Override
    public void initData() {
        super.initData();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> list = fm.getFragments();
        // Removes any existing child fragments, such as ones restored after recreation, so only
        // the new dynamic fragment remains in the frame.
        for (Fragment fragment : list) {
            ft.remove(fragment);
        }
        // 1. 展示动态消息页面
        UnreadMessageCount unreadMessageCount = Router.getService(MainPageService.class).getUnreadMessageCount();
        dynamicFragment = MessageDynamicFragment.newInstance(
            MessageConstant.MessageType.HOME,
            unreadMessageCount,
            true
        );
        ft.add(R.id.fl_message_content_with_private_message_close, dynamicFragment);
        // Unlike commit, this does not throw if the host state was already saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initView(View view, Bundle bundle) {
        super.initView(view, bundle);
        Toolbar toolbar = view.findViewById(com.melsanor.support.ui.R.id.toolbar);
        // The toolbar becomes the activity's action bar; updateTitle needs that actionBar, so
        // titles are set only after this has run.
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(aloneActivity);
            if (aloneActivity) {
                //toolbar点击回退
                toolbar.setNavigationOnClickListener(this::closeActivity);
            }
        }
        updateTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a hand-made pause (MessageFragment hidden) is forwarded; the fragment manager has
        // already paused the child when it pauses this fragment.
        if (null != dynamicFragment && dynamicFragment.isResumed()) {
            dynamicFragment.onPause();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_message_with_private_message_close, null);
    }

    /**
     * 更新标题，暴露给外界刷新标题
     * */
    public void updateTitle() {
        // Before initView, actionBar is null and the call does nothing.
        if (null != actionBar) {
            actionBar.setTitle(getString(aloneActivity ? com.melsanor.i18n.R.string.message_center : com.melsanor.i18n.R.string.message));
        }
    }
}
