/*
 * Hosts the message tab and shows one of two child fragments, chosen by whether the current
 * Teacher allows private messages. The choice is made in initData, again each time the fragment is
 * shown, and on each EnabledFlag event; switchContent builds a new child only when the mode
 * differs from lastPrivateMode. The aloneActivity argument is read in onCreate and passed on to
 * whichever child is created.
 */
package com.melsanor.activity.home.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.MessageWithPrivateMessageCloseFragment;
import com.melsanor.activity.home.msg.MessageWithPrivateMessageOpenFragment;
import com.melsanor.dao.Teacher;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NotificationPermissionUtil;

import app.event.EnabledFlag;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息tab页
 *
 */
public class MessageFragment extends MainFragment {

    public Fragment contentFragment;
    /**
     * Boxed so null can mean no child has been chosen yet; the first switchContent call therefore
     * always builds one.
     */
    public Boolean lastPrivateMode;
    //是否以独立Activity显示
    public boolean aloneActivity;

    /**
     * @param aloneActivity 是否以独立Activity显示
     */
    public static MessageFragment newInstance(boolean aloneActivity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("aloneActivity", aloneActivity);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * 切换MessageCloseFragment/MessageOpenFragment，并更新私信开启状态
     */
    public final void switchContent(boolean opened) {
        // 已切换过，不再继续
        if (lastPrivateMode != null && lastPrivateMode == opened) {
            return;
        }
        // Recorded before the transaction, so a repeat call with the same value returns early even
        // before the commit has run.
        this.lastPrivateMode = opened;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        // Every current child is removed, not just contentFragment, so only the new child remains
        // after the commit.
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }

        if (opened) {
            contentFragment = MessageWithPrivateMessageOpenFragment.newInstance(aloneActivity);
        } else {
            contentFragment = MessageWithPrivateMessageCloseFragment.newInstance(aloneActivity);
        }

        transaction.add(R.id.fl_message_content_main, contentFragment);
        // Allowing state loss lets the swap go through when an event or show arrives after state
        // is saved, though such a change is not kept if state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        super.initData();

        NotificationPermissionUtil.showNotificationGuide(activity);

        Teacher teacher = Teacher.newInstance();
        // A missing Teacher counts as private messaging turned off.
        boolean openedPrivate = teacher != null && teacher.isAllowPrivateMessage();
        switchContent(openedPrivate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            aloneActivity = arguments.getBoolean("aloneActivity");
        }
    }

    /**
     * 私信开关切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnabledFlag enabledFlag) {
        // The event carries the new switch state; an unchanged value is ignored by switchContent.
        switchContent(enabledFlag.enabled);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (contentFragment != null) {
            if (hidden) {
                // The child's onPause and onResume are called directly so it follows this fragment
                // being hidden or shown.
                contentFragment.onPause();
            } else {
                contentFragment.onResume();

                // 私信开关状态处理
                Teacher teacher = Teacher.newInstance();
                boolean openedPrivate = teacher != null && teacher.isAllowPrivateMessage();
                // This may replace contentFragment, so the instanceof check below looks at the new
                // child.
                switchContent(openedPrivate);

                //更新未读消息数量
                MainPageService service = (MainPageService) Router.getService(MainPageService.class);
                // The service is used without a null check, relying on Router to provide one.
                service.updateUnreadMessageCount();
                if (contentFragment instanceof MessageWithPrivateMessageCloseFragment) {
                    ((MessageWithPrivateMessageCloseFragment) contentFragment).updateTitle();
                }
            }
        }
    }

}
