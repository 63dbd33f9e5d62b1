package com.melsanor.activity.home.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.library.base.BaseFragment;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.adapter.DynamicMessageAdapter;
import com.melsanor.activity.home.msg.item.MessageMarkAllReadItem;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.msg.MessageObj;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.OnUnreadMessageCountChangedListener;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.util.NavigationUtil;

import app.http.callback.ResponseHandler;
import badge.UnreadBadgeHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message channels of one message type: on the home channel (HOME) each drawer (comments and
 * replies, likes, study tasks, system) is a row with its title and unread count, the sum of its
 * types' counts; a tap opens the message centre at that drawer. The counts follow MainPageService's
 * unread counts while the page is shown. Any other type lists its channel's messages
 * (message/getmessagelist, newest first, a page at a time) under the mark-all-read row.
 */
public class MessageDynamicFragment extends BaseFragment implements OnUnreadMessageCountChangedListener,
        AloneRecycleViewAdapter.OnLoadMoreListener {

    private static final String KEY_TYPE = "message_type";
    private static final String KEY_SHOW_DRAWERS = "show_drawers";

    private MessageConstant.MessageType messageType = MessageConstant.MessageType.HOME;
    private UnreadMessageCount unreadMessageCount;
    private boolean showDrawers;
    private LinearLayout drawerLayout;

    private static final int PAGE_SIZE = 20;
    private IRecyclerView recyclerView;
    private DynamicMessageAdapter adapter;
    private MessageMarkAllReadItem markAllReadItem;

    /**
     * @param type        the message type shown (HOME for the message tab)
     * @param unreadCount the unread counts known when the page opens
     * @param showDrawers whether the drawers are listed
     */
    public static MessageDynamicFragment newInstance(MessageConstant.MessageType type, UnreadMessageCount unreadCount,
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
            messageType = MessageConstant.MessageType.valueOf(args.getString(KEY_TYPE, MessageConstant.MessageType.HOME.name()));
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
        recyclerView = view.findViewById(R.id.recycler_view);
        if (messageType == MessageConstant.MessageType.HOME) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new DynamicMessageAdapter(activity, recyclerView, this, messageType);
            adapter.setPageSize(PAGE_SIZE);
            markAllReadItem = new MessageMarkAllReadItem(recyclerView, messageType);
            adapter.setMarkAllReadItem(markAllReadItem);
            recyclerView.setAdapter(adapter);
            loadMessages(null);
        }
    }

    /** The next page: the messages older than the last one shown. */
    @Override
    public void onLoadMore() {
        List<MessageObj> shown = adapter.getItems();
        if (!shown.isEmpty()) {
            loadMessages(shown.get(shown.size() - 1).id);
        }
    }

    /**
     * One page of the channel's messages, older than message beforeId (null: the newest page, which
     * also brings the channel's unread count for the mark-all-read row).
     */
    private void loadMessages(String beforeId) {
        boolean first = beforeId == null;
        HttpRequestData.getMessageList(messageType.getIntValue(), beforeId, PAGE_SIZE, first ? 1 : 0, null,
                new ResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void sendSuccess(boolean isCache, String code, String body) {
                        if (adapter == null || !isAdded()) {
                            return;
                        }
                        JSONObject data;
                        try {
                            data = new JSONObject(body);
                        } catch (Exception e) {
                            data = new JSONObject();
                        }
                        List<MessageObj> messages = parseMessages(data.optJSONArray("list"));
                        if (first) {
                            adapter.setItems(messages);
                            markAllReadItem.bindUnreadCount(false, false, data.optInt("unread_count"));
                        } else {
                            adapter.appendItems(messages);
                        }
                    }

                    @Override
                    public void sendFailure(boolean isCache, String code, String desc, String url) {
                        if (adapter != null && !first) {
                            adapter.showNormalFooter();
                        }
                    }
                });
    }

    /** The list's messages: each its fields, its sender's achievement and its typed msg_info. */
    public static List<MessageObj> parseMessages(JSONArray list) {
        List<MessageObj> messages = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            if (json == null) {
                continue;
            }
            MessageObj message = new MessageObj();
            message.id = json.optString("id");
            message.type = json.optString("type");
            message.name = json.optString("name");
            message.avatar = json.optString("avatar");
            message.is_read = json.optString("is_read");
            message.msg_time = json.optString("msg_time");
            message.fold_num = json.optString("fold_num");
            message.responseJson(json.toString());
            // After type: the msg_info's class is chosen by it.
            message.jsonToObj(json);
            messages.add(message);
        }
        return messages;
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
    public static int countUnread(MessageConstant.MessageDrawerType drawer, UnreadMessageCount counts) {
        int total = 0;
        for (MessageConstant.MessageType type : drawer.getMessageTypes()) {
            total += type.getCount(counts);
        }
        return total;
    }

    private void bindDrawers() {
        if (drawerLayout == null) {
            return;
        }
        drawerLayout.removeAllViews();
        if (!showDrawers || messageType != MessageConstant.MessageType.HOME) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(drawerLayout.getContext());
        for (MessageConstant.MessageDrawerType drawer : MessageConstant.MessageDrawerType.values()) {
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
