package com.melsanor.activity.home.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.library.base.BaseFragment;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.UnreadMessageCount;

/**
 * One drawer of the message centre (what NavigationUtil.goMessage opens): titled with the drawer,
 * a message list (MessageDynamicFragment) per message type of the drawer, with a tab row when it
 * has more than one type (comments and replies); it opens at the type asked for, else the first.
 */
public class MessageDrawerFragment extends BaseFragment {

    private static final String KEY_DRAWER = "drawer_type";
    private static final String KEY_TYPE = "message_type";

    private MessageConstant.MessageDrawerType drawer;
    private MessageDynamicFragment[] pages;
    private TextView[] tabs;

    /** @param typeValue the int value of the type to open at, -1 for the drawer's first */
    public static MessageDrawerFragment newInstance(MessageConstant.MessageDrawerType drawer, int typeValue) {
        Bundle args = new Bundle();
        args.putString(KEY_DRAWER, drawer.name());
        args.putInt(KEY_TYPE, typeValue);
        MessageDrawerFragment fragment = new MessageDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_message_drawer, group, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        drawer = MessageConstant.MessageDrawerType.valueOf(args.getString(KEY_DRAWER));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(drawer.getTitleResId());
        toolbar.setNavigationOnClickListener(v -> activity.finish());

        MessageConstant.MessageType[] types = drawer.getMessageTypes();
        MainPageService service = Router.getService(MainPageService.class);
        UnreadMessageCount counts = service == null ? null : service.getUnreadMessageCount();
        int selected = 0;
        pages = new MessageDynamicFragment[types.length];
        tabs = new TextView[types.length];
        LinearLayout tabRow = view.findViewById(R.id.ll_message_drawer_tabs);
        tabRow.setVisibility(types.length > 1 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getIntValue() == args.getInt(KEY_TYPE, -1)) {
                selected = i;
            }
            pages[i] = MessageDynamicFragment.newInstance(types[i], counts, false);
            transaction.add(R.id.fl_message_drawer_content, pages[i]);
            if (types.length == 1) {
                continue;
            }
            TextView tab = (TextView) LayoutInflater.from(view.getContext())
                    .inflate(R.layout.adapter_message_drawer_tab, tabRow, false);
            tab.setText(tabTitle(types[i]));
            int index = i;
            tab.setOnClickListener(v -> showPage(index));
            tabRow.addView(tab);
            tabs[i] = tab;
        }
        for (int i = 0; i < types.length; i++) {
            if (i != selected) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitNowAllowingStateLoss();
        if (tabs[selected] != null) {
            tabs[selected].setSelected(true);
        }
    }

    /** The tab's title of a type in a drawer of several types (only comments and replies share one). */
    public static int tabTitle(MessageConstant.MessageType type) {
        return type == MessageConstant.MessageType.REPLY ? R.string.message_tab_reply : R.string.message_tab_comment;
    }

    /** Shows the drawer's type at index, the others hidden. */
    public void showPage(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
            if (tabs[i] != null) {
                tabs[i].setSelected(i == index);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
