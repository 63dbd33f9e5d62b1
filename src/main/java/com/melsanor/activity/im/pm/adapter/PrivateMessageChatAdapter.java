/*
 * Binds a list of Msg objects, plus an optional header row, to RecyclerView view holders. The
 * header sits at position 0 unless mode is 3, so every message position is shifted by
 * getHeaderCount. The mode is passed to the header item, which calls onDone to reset the mode to 1
 * and ask the activity's presenter for more messages. The insert helpers report prepended or
 * appended rows and adjust scrolling so the reader's place is kept. Text holders are kept in a
 * list so their EventBus registration can be released when the screen is destroyed.
 */
package com.melsanor.activity.im.pm.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.activity.im.pm.PrivateMessageChatActivity;
import com.melsanor.activity.im.pm.adapter.item.MsgHeadItem;
import com.melsanor.activity.im.pm.adapter.item.MsgImgItem;
import com.melsanor.activity.im.pm.adapter.item.MsgStickerItem;
import com.melsanor.activity.im.pm.adapter.item.MsgTextItem;
import com.melsanor.activity.im.pm.adapter.item.MsgUnrecognizedItem;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.adapter.item.base.Item;

import java.util.ArrayList;
import java.util.List;

import app.privatemsg.PrivateMessagePresenter;

import privatemsg.DoneListener;

import app.util.screen.DensityUtils;

public class PrivateMessageChatAdapter extends RecyclerView.Adapter
        implements DoneListener{


    public final PrivateMessageChatActivity activity;
    public final RecyclerView recyclerView;
    /**
     * Every text holder ever created, kept so releaseTextItems can unregister each one.
     */
    public final List<MsgTextItem> textItems;

    /**
     * One header holder, returned for every header view type request.
     */
    public final MsgHeadItem headItem;
    /**
     * Starts at the int default of 0, so the constructor's setMode(1) passes the equality check.
     * setHistoryEnd sets 2, and 3 hides the header.
     */
    public int mode;
    /**
     * 消息数据
     */
    public List<Msg> messages;

    public PrivateMessageChatAdapter(PrivateMessageChatActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.textItems = new ArrayList<>();

        headItem = new MsgHeadItem(recyclerView);
        headItem.setListener(this);

        setMode(1);
    }

    private int getHeaderCount() {
        // Example: in mode 1 with 10 messages, getItemCount is 11; in mode 3 it is 10.
        return mode == 3 ? 0 : 1;
    }

    @Override
    public void onDone() {
        // 由头部回调：恢复加载状态并继续加载
        setMode(1);
        PrivateMessagePresenter presenter = activity.getPresenter();
        if(null != presenter){
            presenter.loadNewerMessages();
        }
    }

    @Override
    public int getItemCount() {
        return (messages == null ? 0 : messages.size()) + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        int count = getHeaderCount();
        // 头部视图
        if(count > 0 && position == 0){
            return -1;
        }
        // Shifts past the header. With a header, position 3 reads messages index 2.
        Msg msg = messages.get(position - count);

        return toViewType(msg.getType());
    }

    /**
     * Maps message types to view types: 1 to 1 (text), 2 to 3 (image), 5 to 2 (sticker), and
     * anything else to 0 (unrecognized).
     */
    public final int toViewType(int msgType) {
        switch(msgType){
            case 1:
                return 1;
            case 2:
                return 3;
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    public void notifyLastInserted() {
        notifyItemInserted(getItemCount() - 1);
    }

    public void releaseTextItems() {
        for(MsgTextItem item : textItems){
            item.unregisterEventBus();
        }
    }

    /**
     * 在列表头部插入 count 条后刷新 Adapter
     */
    public void onImagesInserted(int count) {
        // Prepended rows start right after the header, and the first older row after them is
        // refreshed too. With a header and count 5, rows 1 to 5 are inserted and row 6 changes.
        notifyItemRangeInserted(getHeaderCount(), count);
        notifyItemChanged(getHeaderCount() + count);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // When the top row is showing, the list jumps to the first older message so it does
            // not stay pinned at the top.
            if(llm.findFirstVisibleItemPosition() == 0){
                recyclerView.scrollToPosition(count + getHeaderCount());
            }
        }
    }

    public void onMessagesInsertedAtEnd(int count) {
        // Assumes that the count messages are already in the list, so they fill the last count
        // positions.
        notifyItemRangeInserted(getItemCount() - count, count);

        int visibleOffset = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();

        int totalHeight = recyclerView.computeVerticalScrollRange();
        int height = DensityUtils.dpToPx(activity, 80.0F);

        // The list auto-scrolls to the last row only when the visible bottom is within 80 dp of
        // the total scroll range; otherwise the reader's place is left alone.
        if(visibleOffset >= totalHeight - height){
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    @Nullable
    public final Msg getMessageAt(int position) {
        // Returns null for the header position or anything out of range, so the header is bound
        // with a null message.
        position = position - getHeaderCount();
        if(position >= 0 && position < messages.size()){
            return messages.get(position);
        }

        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType){
            case -1:
                return headItem;
            case 1:{
                MsgTextItem textItem = new MsgTextItem(this, parent);
                // Recorded for releaseTextItems.
                textItems.add(textItem);
                return textItem;
            }
            case 2:
                return new MsgStickerItem(this, parent);
            case 3:
                return new MsgImgItem(this, parent);
            default:
                break;
        }
        return new MsgUnrecognizedItem(this, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof Item){
            Item item = (Item) holder;
            // Only Item holders are bound; they get the adapter position and the message at it, or
            // null.
            item.bind(position, getMessageAt(position));
        }
    }

    public List<Msg> getMessages() {
        return messages;
    }

    public void removeMessage(Msg msg) {
        if(null == msg){
            return;
        }

        // indexOf locates the message by equals, and the adapter position adds the header offset.
        int index = messages.indexOf(msg);
        if(index != -1){
            messages.remove(index);
            notifyItemRemoved(index + getHeaderCount());
        }
    }

    public void setMode(int mode) {
        // Setting the same mode again returns early, so the header removal is notified only once.
        if(this.mode == mode){
            return;
        }

        this.mode = mode;
        headItem.setLoadState(this.mode);

        if(this.mode == 3){
            // Only the move into mode 3 sends a notification: removal of the header row at
            // position 0.
            notifyItemRemoved(0);
        }
    }

    public void setMessages(List<Msg> messages) {
        // The new list must be non-null, because its size is read below.
        if(null != this.messages && !this.messages.isEmpty()){
            int count = this.messages.size();
            // Clears the previous list in place, unless it is the new list, and reports the removal
            // before the new list is swapped in.
            if(this.messages != messages){
                this.messages.clear();
            }
            notifyItemRangeRemoved(getHeaderCount(), count);
        }
        this.messages = messages;
        // Inserted rows start after the header, if one is present.
        notifyItemRangeInserted(getHeaderCount(), messages.size());
    }

    public void setHistoryEnd() {
        setMode(2);
    }

    public void notifyItemUpdated(int i) {
        // i is a message index; the header offset turns it into an adapter position.
        notifyItemChanged(i + getHeaderCount());
    }

}
