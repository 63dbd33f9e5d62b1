package com.melsanor.activity.home.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.base.BaseFragment;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.util.MessageConstant$MessageDrawerType;
import com.melsanor.activity.home.msg.util.MessageConstant$MessageType;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.OnUnreadMessageCountChangedListener;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.util.NavigationUtil;

import badge.UnreadBadgeHelper;

/**
 * The message channels of one message type: on the home channel (HOME) each drawer (comments and
 * replies, likes, study tasks, system) is a row with its title and unread count, the sum of its
 * types' counts; a tap opens the message centre at that drawer. The counts follow MainPageService's
 * unread counts while the page is shown.
 */
public class MessageDynamicFragment extends BaseFragment implements OnUnreadMessageCountChangedListener {

    private static final String KEY_TYPE = "message_type";
    private static final String KEY_SHOW_DRAWERS = "show_drawers";

    private MessageConstant$MessageType messageType = MessageConstant$MessageType.HOME;
    private UnreadMessageCount unreadMessageCount;
    private boolean showDrawers;
    private LinearLayout drawerLayout;

    /**
     * @param type        the message type shown (HOME for the message tab)
     * @param unreadCount the unread counts known when the page opens
     * @param showDrawers whether the drawers are listed
     */
    public static MessageDynamicFragment newInstance(MessageConstant$MessageType type, UnreadMessageCount unreadCount,
                                                     boolean showDrawers) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type.name());
        args.putBoolean(KEY_SHOW_DRAWERS, showDrawers);
        MessageDynamicFragment fragment = new MessageDynamicFragment();
        fragment.setArguments(args);
        fragment.unreadMessageCount = unreadCount;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            messageType = MessageConstant$MessageType.valueOf(args.getString(KEY_TYPE, MessageConstant$MessageType.HOME.name()));
            showDrawers = args.getBoolean(KEY_SHOW_DRAWERS);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_message_dynamic, group, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drawerLayout = view.findViewById(R.id.ll_message_drawers);
        MainPageService service = Router.getService(MainPageService.class);
        if (service != null) {
            service.addUnreadMessageCountChangedListeners(this);
            if (unreadMessageCount == null) {
                unreadMessageCount = service.getUnreadMessageCount();
            }
        }
        bindDrawers();
    }

    @Override
    public void onDestroyView() {
        MainPageService service = Router.getService(MainPageService.class);
        if (service != null) {
            service.removeUnreadMessageCountChangedListeners(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onUnreadMessageCountChanged(UnreadMessageCount count) {
        unreadMessageCount = count;
        bindDrawers();
    }

    /** The unread count of a drawer: the sum of its message types' counts. */
    public static int countUnread(MessageConstant$MessageDrawerType drawer, UnreadMessageCount counts) {
        int total = 0;
        for (MessageConstant$MessageType type : drawer.getMessageTypes()) {
            total += type.getCount(counts);
        }
        return total;
    }

    private void bindDrawers() {
        if (drawerLayout == null) {
            return;
        }
        drawerLayout.removeAllViews();
        if (!showDrawers || messageType != MessageConstant$MessageType.HOME) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(drawerLayout.getContext());
        for (MessageConstant$MessageDrawerType drawer : MessageConstant$MessageDrawerType.values()) {
            View row = inflater.inflate(R.layout.adapter_message_drawer, drawerLayout, false);
            ((TextView) row.findViewById(R.id.tv_drawer_title)).setText(drawer.getTitleResId());
            TextView unreadView = row.findViewById(R.id.tv_drawer_unread);
            UnreadBadgeHelper.showCount(countUnread(drawer, unreadMessageCount), unreadView);
            row.setOnClickListener(v -> NavigationUtil.goMessage(activity,
                    unreadMessageCount == null ? new UnreadMessageCount() : unreadMessageCount, drawer));
            drawerLayout.addView(row);
        }
    }
}
