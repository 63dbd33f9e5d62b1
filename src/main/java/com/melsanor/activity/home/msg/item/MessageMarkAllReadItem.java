/*
 * Header row of a message list that shows the unread count and a mark-all-read button.
 * bindUnreadCount stores the count and then, at once or after 500 ms, either expands the row to 34
 * dp or collapses it to targetHeight through animateVisibility. animateVisibility uses
 * heightAnimator to tell a shown row from one that is collapsing. The button sends the channel
 * list to the server and, on success, shows how many messages were marked, marks the adapter's
 * rows read and clears the unread count in MainPageService.
 */
package com.melsanor.activity.home.msg.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.home.msg.adapter.DynamicMessageAdapter;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.activity.home.msg.util.MessageViewHelper;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.http.HttpRequestData;
import com.melsanor.service.main.MainPageService;

import app.http.callback.ResponseHandler;
import app.util.screen.DensityUtils;

import org.json.JSONObject;

public class MessageMarkAllReadItem extends Item<Object> implements View.OnClickListener {

    /**
     * Decides which channels the button marks; PRIVATE_MESSAGE stands for every visible message
     * type.
     */
    @NonNull
    public final MessageConstant.MessageType messageType;

    public TextView unreadCountView;
    public int unreadCount;
    public TextView markAllReadView;

    public MessageMarkAllReadItem(@NonNull ViewGroup parent, @NonNull MessageConstant.MessageType messageType) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_mark_all_read, parent, false));
        this.messageType = messageType;
    }

    @Override
    public void bindListeners(Context target) {
        markAllReadView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        unreadCountView = findViewById(R.id.tv_unread_count);
        markAllReadView = findViewById(R.id.tv_mark_all_read);

        markAllReadView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.mark_all_read));
    }

    /**
     * Nothing is bound from adapter data; the row's content comes from bindUnreadCount.
     */
    @Override
    public void bindData(int position, Object data) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mark_all_read) {
            String channels;
            if (MessageConstant.MessageType.PRIVATE_MESSAGE == messageType) {
                MessageConstant.MessageType[] types = MessageViewHelper.getVisibleMessageTypes();
                StringBuilder builder = new StringBuilder();
                for (MessageConstant.MessageType type : types) {
                    // A comma precedes every value but the first, so visible types with int values
                    // 1, 3 and 5 give "1,3,5". Any other type sends its single value, such as "4".
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(type.getIntValue());
                }
                channels = builder.toString();
            } else {
                channels = String.valueOf(messageType.getIntValue());
            }

            HttpRequestData.setChannelRead(channels, new ResponseHandler() {
                @Override
                public void onStart() {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity)activity).showProgressBar();
                    }
                }

                @Override
                public void onEnd() {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity)activity).hideProgressBar();
                    }
                }

                @Override
                public void sendSuccess(boolean isExistence, String code, String bodyStr) {
                    // readNum stays 0 when JSON parsing throws, and the toast then uses the plural
                    // form for zero.
                    int readNum = 0;
                    try {
                        JSONObject jsonData = new JSONObject(bodyStr);
                        readNum = NumberUtil.parseInt(jsonData.opt("read_num"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ToastUtil.showText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.mark_all_read_count, readNum, readNum));

                    // Only a DynamicMessageAdapter has its rows marked read locally.
                    // MainPageService then clears the unread count for messageType's own int
                    // value, even for PRIVATE_MESSAGE.
                    if (adapter instanceof DynamicMessageAdapter) {
                        ((DynamicMessageAdapter) adapter).markAllRead();
                    }

                    ((MainPageService)Router.getService(MainPageService.class)).clearUnreadMessageCount(messageType.getIntValue());
                }

                // Failures are not reported to the user.
                @Override
                public void sendFailure(boolean isExistence, String code, String desc, String url) {

                }
            });
        }
    }

    /**
     * Reads the count stored by the last bindUnreadCount call.
     */
    public boolean hasUnread() {
        return unreadCount > 0;
    }

    public void bindUnreadCount(boolean delay, boolean animate, int count) {
        this.unreadCount = count;
        // The count text is updated at once, even when the visibility change is delayed.
        unreadCountView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.all_unread_message_count, count));

        if (!delay) {
            animateVisibility(animate, count);
        } else {
            OS.delayRun(() -> animateVisibility(animate, count), 500L);
        }
    }

    /**
     * Non-null only while a collapse animation runs. The end and cancel listeners reset it, so a
     * row in the middle of collapsing is not treated as showing.
     */
    public ValueAnimator heightAnimator;

    public final void animateVisibility(boolean animate ,int count) {
        boolean isShowing;

        boolean isVisible = count > 0;
        isShowing = itemView.getVisibility() == View.VISIBLE && heightAnimator == null;

        if (isVisible) {
            // Expanding cancels any running collapse and sets a fixed 34 dp height with no
            // animation.
            if (!isShowing) {
                if (heightAnimator != null) {
                    heightAnimator.cancel();
                    heightAnimator = null;
                }
                itemView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams lytParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                lytParams.height = DensityUtils.dpToPx(activity, 34.0F);
                itemView.setLayoutParams(lytParams);
            }
        } else {
            if (isShowing) {
                ViewGroup.MarginLayoutParams lytParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // The collapse runs from 34 dp down to targetHeight, which is 0 unless it was set.
                // The row turns INVISIBLE at the start, so only the space it takes shrinks.
                heightAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(activity, 34.0F), targetHeight);
                heightAnimator.addUpdateListener(animation -> {
                    // The same layout params object is updated and reapplied on each frame.
                    lytParams.height = (int) animation.getAnimatedValue();
                    itemView.setLayoutParams(lytParams);
                });
                heightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@androidx.annotation.NonNull Animator animation) {
                        itemView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(@androidx.annotation.NonNull Animator animation) {
                        heightAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(@androidx.annotation.NonNull Animator animation) {
                        heightAnimator = null;
                    }

                    @Override
                    public void onAnimationRepeat(@androidx.annotation.NonNull Animator animation) {

                    }
                });
                // With animate false the duration is 0, so the height jumps, but the listeners
                // still run and reset heightAnimator.
                heightAnimator.setDuration(animate ? 300 : 0);
                heightAnimator.start();
            }
        }
    }

    /**
     * Collapsed height in pixels; stays 0 until setTargetHeight is called.
     */
    public int targetHeight;

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }
}
