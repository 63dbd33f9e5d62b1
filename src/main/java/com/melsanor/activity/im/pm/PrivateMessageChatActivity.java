/*
 * Runs a private-message chat screen made of a message list, an input panel and a multi-photo
 * picker, all driven by a PrivateMessagePresenter. The presenter is built from the launching
 * intent and attached with this activity as its view. It then calls the PrivateMessageView methods
 * here to set the list, report inserts and changes, and scroll, and most of these are passed on to
 * PrivateMessageChatAdapter. Picked photos become image messages that are handed to the sender one
 * at a time, 200 ms apart. Back and home either close open input panels or ask the presenter to
 * send, and onDestroy releases adapter items, the input debounce and the presenter.
 */
package com.melsanor.activity.im.pm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import org.greenrobot.eventbus.EventBus;

import com.library.base.BaseActivity;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.activity.im.pm.adapter.PrivateMessageChatAdapter;
import com.melsanor.activity.im.pm.bean.Msg;
import com.melsanor.activity.im.pm.bean.MsgImg;
import com.melsanor.activity.im.pm.view.PrivateMessageInputPanel;
import com.melsanor.foundation.framework.DisplaySize;
import com.melsanor.im.ui.common.util.media.BitmapDecoder;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.util.PadLayoutUtil;

import app.event.ChatRefreshEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.privatemsg.PrivateMessagePresenter;
import app.privatemsg.PrivateMessageView;

import privatemsg.BoolPairListener;
import privatemsg.PrivateMessageHelper;
import privatemsg.PrivateMessageSender;

import app.util.screen.ScreenUtil;

public class PrivateMessageChatActivity extends BaseActivity
        implements PrivateMessageView, BoolPairListener{

    public ActionBar actionBar;
    public RecyclerView recyclerView;
    public PrivateMessageChatAdapter adapter;
    public PrivateMessageInputPanel inputPanel;
    public PhotoPicker photoPicker;
    public PrivateMessagePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_private_message);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));


        // The picker lets the user choose up to 9 images and sends the chosen Uris to
        // onPhotosPicked. It is registered with the activity result registry while onCreate runs,
        // and the lifecycle observer lets the picker follow the activity's lifecycle.
        photoPicker = ((PhotoPicker.MultiBuilder) new PhotoPicker.MultiBuilder(getActivityResultRegistry(), list -> onPhotosPicked(list))
                .setLimit(9)
                .setEntryType(PhotoPicker.TakePhotoEntryType.PickerOuter))
                .createPicker();
        getLifecycle().addObserver(photoPicker);
    }

    public final void onPhotosPicked(List<Uri> list){
        ArrayList<String> pathList = new ArrayList<>();

        for(Uri uri : list){
            // Only the Uri's path component is kept; the scheme and authority are dropped before
            // the strings reach sendImagesQueue.
            pathList.add(uri.getPath());
        }

        sendImagesQueue(pathList);
    }


    /**
     * 队列化发送图片，一张张发送
     *
     * @param pathList 图片路径集合
     */
    public final void sendImagesQueue(ArrayList<String> pathList){
        if(pathList == null || pathList.isEmpty()){
            return;
        }

        // Takes the head from the caller's list, so the list is used up as sending goes on. Empty
        // entries recurse at once without a delay. For example, ["a", "", "b"] sends a, then 200
        // ms later skips "" and sends b, then 200 ms later finds the list empty and stops.
        final String headPath = pathList.remove(0);
        if(TextUtils.isEmpty(headPath)){
            sendImagesQueue(pathList);
            return;
        }

        sendImageMessage(headPath);

        // The same list instance is captured by each delayed run, so the next run carries on where
        // this one left off.
        OS.delayRun(() -> continueSendingImages(pathList), 200L);
    }

    public final void continueSendingImages(ArrayList<String> pathList){
        sendImagesQueue(pathList);
    }

    public final void sendImageMessage(String path){
        if(TextUtils.isEmpty(path)){
            return;
        }

        // Assumes that message type 2 yields a MsgImg. The adapter also maps type 2 to its image
        // view type.
        MsgImg picMsg = (MsgImg) Msg.newInstance(2);
        picMsg.setSessionId(PrivateMessageHelper.getCurrentSessionId(activity));
        picMsg.setLocalPath(path);
        File file = new File(path);
        // The size is set only when the path names an existing regular file; otherwise it keeps
        // whatever default the message has.
        if(file.exists() && file.isFile()){
            picMsg.setSize(file.length());
        }

        // decodeBound's result is read as width at index 0 and height at index 1.
        int[] bounds = BitmapDecoder.decodeBound(path);
        picMsg.setWidth(bounds[0]);
        picMsg.setHeight(bounds[1]);
        PrivateMessageSender.getInstance().sendOrQueue(picMsg);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Each intent event builds a new presenter from that intent and attaches this activity as
        // its view, replacing any earlier presenter.
        presenter = new PrivateMessagePresenter(intent);
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initData() {
        super.initData();
        if(null != presenter){
            // Loading is skipped when no presenter has been created yet.
            presenter.loadFirstPage();
        }
    }

    @Override
    public void initView() {
        super.initView();

        final Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Starts with an empty title; the presenter can set one later through showTitle.
        showTitle("");

        inputPanel = findViewById(R.id.ll_input_panel);
        // This activity is the panel listener, and onResult scrolls to the bottom when no panel is
        // expanded.
        inputPanel.setInputPanelChangeListener(this);

        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.requestDisallowInterceptTouchEvent(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations means that notifyItemChanged calls, such as those from
        // notifyItemUpdated, redraw rows without a cross-fade.
        if(animator instanceof SimpleItemAnimator){
            // 禁用item内容变化时的闪烁效果
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // The listener returns false, so the list still handles the touch after the panels are
        // closed.
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The load only runs while the presenter reports more to load. Allowing positions
                // up to 1 takes in the header row at position 0.
                if(presenter != null && presenter.canLoadMore()){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if(layoutManager instanceof LinearLayoutManager){
                        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                        // 向上滚动到顶部附近时加载更多
                        if(dy < 0 && llm.findFirstVisibleItemPosition() <= 1){
                            presenter.loadNewerMessages();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new PrivateMessageChatAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Routes the back key to handleBack.
        onKeyBack(() -> handleBack());
    }

    public final boolean onRecyclerTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            inputPanel.hideAllPanels(false);
        }
        return false;
    }

    public final void handleBack() {
        // hideAllPanels reports whether any panel was open. The presenter's sendMessage runs only
        // when nothing had to be hidden.
        boolean hasHide = inputPanel.hideAllPanels(true);
        if(!hasHide){
            if(null != presenter){
                presenter.sendMessage();
            }
        }
    }

    @Override
    public void showTitle(String title) {
        if(actionBar != null){
            actionBar.setTitle(title);
        }
    }

    @Override
    public void moveCursorToEnd() {
        inputPanel.showKeyboard();
    }

    @Override
    public void resetListState() {
        inputPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNewMessageTip() {
        // The count includes the header row, so count - 1 is the last message, or the header alone
        // when there are no messages.
        int count = adapter.getItemCount();
        if(count > 0){
            // Smooth scroll, unlike the instant jump in scrollToBottom.
            recyclerView.smoothScrollToPosition(count - 1);
        }
    }

    @Override
    public void scrollToBottom() {
        int count = adapter.getItemCount();

        if(count > 0){
            recyclerView.scrollToPosition(count - 1);
        }
    }

    @Override
    public void showMessageList(List list) {
        adapter.setMessages(list);
    }

    @Override
    public void showLoadStatus(int mode) {
        adapter.setMode(mode);
    }

    @Override
    public void showError() {
        adapter.setHistoryEnd();
    }

    @Override
    public void notifyItemsAppended(int count) {
        adapter.onMessagesInsertedAtEnd(count);
    }

    @Override
    public void notifyItemChanged(int i) {
        adapter.notifyItemUpdated(i);
    }

    @Override
    public void notifyItemsPrepended(int count) {
        // Prepended rows go through onImagesInserted, which inserts them right after the header
        // and keeps the reading position.
        adapter.onImagesInserted(count);
    }

    @Override
    public void refreshList() {
        // Reports one row added at the end, then smoothly scrolls to it.
        adapter.notifyLastInserted();
        showNewMessageTip();
    }

    @Override
    public void setInputText(String content) {
        inputPanel.setInputText(content);
    }

    @Override
    public String getInputText() {
        return inputPanel.getInputText();
    }

    public void pickPhoto() {
        photoPicker.pickImageDefault();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // Every ACTION_DOWN anywhere in the window posts a ChatRefreshEvent on the default
            // EventBus before normal touch dispatch goes on.
            EventBus.getDefault().post(new ChatRefreshEvent());
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isListAtBottom() {
        // True when the list cannot scroll further down, which also covers content shorter than
        // the list.
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each null check covers teardown before that object was created.
        if(null != adapter){
            adapter.releaseTextItems();
        }

        if(null != inputPanel){
            inputPanel.cancelDebounce();
        }

        if(null != presenter){
            // The view is detached before the presenter is destroyed, and the field is then
            // cleared so null-guarded callers skip it.
            presenter.detachView();
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            if(null != presenter){
                // Home sends like back does, but it always falls through to the default handling
                // afterwards.
                presenter.sendMessage();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(boolean noPanelExpanded, boolean showChanged) {
        if(noPanelExpanded){
            scrollToBottom();
        }
    }

    /**
     * 暂时固定列表高度，稍后恢复按权重布局
     */
    public void lockRecyclerHeight() {
        // The cast assumes that the list's parent is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if(null == lp){
            return;
        }

        // Pins the list at its current pixel height with no weight. After 99 ms
        // resetRecyclerLayoutParams restores height 0 with weight 1, so it shares space by weight
        // again.
        lp.height = recyclerView.getHeight();
        lp.weight = 0;
        recyclerView.setLayoutParams(lp);

        OS.delayRun(() -> resetRecyclerLayoutParams(lp), 99L);
    }

    public final void resetRecyclerLayoutParams(LinearLayout.LayoutParams lp) {
        lp.height = 0;
        lp.weight = 1;
        recyclerView.setLayoutParams(lp);
    }


    public void updatePhotoPickerSpan() {
        // Span is 2 on compact displays or in portrait and 1 otherwise, and it is passed to
        // takePhoto.
        int span = 1;

        if(DisplaySize.isCompact() || ScreenUtil.isPortrait(activity)){
            span = 2;
        }

        photoPicker.takePhoto(span);
    }

    /**
     * Lets the adapter reach the presenter; this can return null before onIntentEvent runs or
     * after onDestroy.
     */
    public PrivateMessagePresenter getPresenter() {
        return presenter;
    }

}
