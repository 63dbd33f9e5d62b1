/*
 * Text message row that shows the content with clickable links, colored by whether the message was
 * received or sent. It attaches a text selection controller with handles, magnifier, copy of the
 * selection and select all. The controller's menu callback opens the base message menu, and its
 * selection callback stores the text that copyText later copies. The constructor registers the
 * item on the default EventBus so a ChatRefreshEvent clears any selection; the registration lasts
 * until unregisterEventBus is called.
 */
package com.melsanor.activity.im.pm.adapter.item;

import app.config.RichTextUtils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.im.pm.view.textselect.TextSelectController;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import app.event.ChatRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文本消息
 */
public class MsgTextItem extends MsgBaseItem {

    public TextView textView;

    // 复制时的内容
    public CharSequence textContent;

    /**
     * Built once in findContentViews around textView and reused on every bind, where it is only
     * recolored.
     */
    public TextSelectController textSelectController;

    public MsgTextItem(RecyclerView.Adapter adapterContainer, ViewGroup viewGroup) {
        super(adapterContainer, viewGroup);
        // Registering here means the item receives ChatRefreshEvent from creation on, even before
        // its first bind.
        EventBus.getDefault().register(this);
    }

    /**
     * Ends the constructor's registration; until then the default EventBus holds this item and
     * keeps delivering events to it.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.adapter_msg_text;
    }

    @Override
    public int getBackgroundRes() {
        // The ripple differs by side so it matches the left or right bubble shape set in
        // bindContent.
        return isReceivedMessage() ? R.drawable.drawable_ripple_corner_msg_text_left : R.drawable.drawable_ripple_corner_msg_text_right;
    }

    @Override
    public void findContentViews() {
        TextView textView = (TextView) findViewById(R.id.tv_content);
        this.textView = textView;
        // Configured with an 18f cursor handle, select-all enabled and a two-column popup holding
        // copy and select-all.
        textSelectController = new TextSelectController.TextSelectControllerBuilder(textView)
                .setCursorHandleSize(18f)
                .setSelectAll(true)
                .setSelectedAllNoPop(false)
                .setScrollShow(true)
                .setMagnifierShow(true)
                .setPopSpanCount(2)
                .addItem(0, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Copy), this::copyText)
                .addItem(0, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.select_all), this::selectAllText)
                .build()
        ;

        textSelectController.setSelectListener(new TextSelectController.TextSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClickUrl(String url) {
                // Links tapped in the text open through NavigationUtil with an empty third
                // argument.
                NavigationUtil.openUrl(MsgTextItem.this.activity, url, "");
            }

            @Override
            public void onSelectAll() {
            }

            // The controller's menu request opens the same copy and delete menu as a long press in
            // the base.
            @Override
            public void onShowMenu() {
                // 弹出消息操作菜单
                showPopupMenu();
            }

            @Override
            public void onTextSelected(CharSequence selectTextStr) {
                // 保存选取的文本, 供复制使用
                textContent = selectTextStr;
            }

            @Override
            public void onPassThrough() {
            }

            @Override
            public void onClick(View v) {

            }

            @Override
            public void onLongClick(View v) {

            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Copies the last text reported by onTextSelected, not the whole message; before any selection
     * textContent is null.
     */
    public final void copyText() {
        MiscUtil.copyToClipboard(activity, textContent);
        ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.copy_success));
    }

    public final void selectAllText(){
        textSelectController.selectAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatRefreshEvent event) {
        // A refresh clears any active selection; the subscriber runs on the main thread because it
        // touches views.
        textSelectController.reset();
    }

    @Override
    public void bindContent() {
        boolean received = isReceivedMessage();
        // Handle and selection colors come as one fixed pair for received messages and another for
        // sent ones.
        textSelectController.setCursorHandleColor(received ? 0xFF1379D6 : 0xFF888888);
        textSelectController.setSelectedColor(received ? 0xFFAFE1F4 : 0xFF999999);
        textView.setTextColor(ContextCompat.getColor(activity, received ? com.melsanor.support.ui.R.color.Text1 : com.melsanor.support.ui.R.color.White));
        textView.setBackgroundResource(received ? R.drawable.shape_msg_left : R.drawable.shape_msg_right);
        textView.setLinkTextColor(received ? ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor) : Color.WHITE);

        String content = data.getContent();

        // Converts the raw content into a SpannableString through RichTextUtils, passing 0.8 and a
        // bottom alignment for drawable spans.
        SpannableString keyword = RichTextUtils.buildLinkedText(activity, content,
                0.8F, DynamicDrawableSpan.ALIGN_BOTTOM, false);

        // The return of replaceLink is not kept, so any change it makes is to keyword itself
        // before it is displayed.
        StringUtil.replaceLink(keyword, true);

        textView.setText(keyword);
    }
}
