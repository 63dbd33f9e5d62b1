/*
 * Header for the comment list, showing a title, a count and a more button. Its title is learn
 * notes when isTiny is true, or the comments title otherwise. The more button opens a popup for
 * choosing hot or new ordering. A choice is saved to the server for sessionId, and the local
 * sortType changes only when that request succeeds, so the popup's check mark matches what was
 * saved.
 */
package com.melsanor.activity.session.normal.show.comment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.MiscUtil;

import popup2.CompactPopup;
import popup2.ItemListPopup;

public class CommentTitleView extends RelativeLayout implements View.OnClickListener, ItemListPopup.OnItemSelectListener {

    public TextView countView;

    /**
     * Must be non-empty for saveSortType to send anything.
     */
    public String sessionId;

    public TextView titleView;

    public Activity activity;

    /**
     * 1 means hot and 2 means new; it changes only through setSortType or a successful save, and
     * it decides which popup item gets the check mark.
     */
    public int sortType;

    /**
     * Built on the first click and reused afterwards.
     */
    public ItemListPopup popupMenu;

    public boolean isTiny;

    public CommentTitleView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CommentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        activity = MiscUtil.getActivity(context);
        sortType = 1;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentTitleView, defStyleAttr, 0);
        try {
            isTiny = typedArray.getBoolean(R.styleable.CommentTitleView_isTiny, true);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.include_session_comment_title, this, true);
        titleView = findViewById(R.id.tv_speak_count_title);
        countView = findViewById(R.id.tv_comment_count);
        findViewById(R.id.iv_speak_more).setOnClickListener(this);

        // isTiny, which defaults to true, picks the learn-notes title over the comments title.
        titleView.setText( isTiny ? activity.getString(com.melsanor.i18n.R.string.learn_notes) : activity.getString(com.melsanor.i18n.R.string.comments_title));
    }

    @Override
    public void onClick(View v) {
        // The popup and its two items are created once; later clicks only refresh the check marks.
        if (popupMenu == null) {
            popupMenu = new CompactPopup(getContext(), true);
            popupMenu.addTextItem(activity.getString(com.melsanor.i18n.R.string.priority_hot)).setId(R.id.pop_hot);
            popupMenu.addTextItem(activity.getString(com.melsanor.i18n.R.string.priority_new)).setId(R.id.pop_new);
            popupMenu.setListener(this);
        }
        PopupItem itemHot = popupMenu.findItem(R.id.pop_hot);
        PopupItem itemNew = popupMenu.findItem(R.id.pop_new);
        // Any value other than 2 is shown as hot.
        if (sortType == 2) {
            itemHot.setImageResource(0);
            itemNew.setImageResource(R.drawable.icon_more_select);
        } else {
            itemHot.setImageResource(R.drawable.icon_more_select);
            itemNew.setImageResource(0);
        }
        popupMenu.showAtAnchor(v);
    }

    @Override
    public void onItemSelected(PopupItem item, String text) {
        if (activity.getString(com.melsanor.i18n.R.string.priority_hot).equals(text)) {
            saveSortType(1);
        } else if (activity.getString(com.melsanor.i18n.R.string.priority_new).equals(text)) {
            saveSortType(2);
        }
    }

    public final void saveSortType(int type) {
        // No request is sent when the choice is unchanged or there is no session.
        if (sortType == type || TextUtils.isEmpty(sessionId)) {
            return;
        }

        ApiElementSetupSave api = new ApiElementSetupSave();
        api.parent_id = sessionId;
        api.parent_type = "4";
        ElementSetupBean setupBean = new ElementSetupBean();
        // 1 becomes "1"; any other value is sent as "2".
        setupBean.comment_sort_type = type == 1 ? "1" : "2";
        api.elementSetup = setupBean;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void end() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }

            // sortType is left as it was, so the popup keeps showing the earlier ordering.
            @Override
            public void failure(String code, String msg, String data) {
                //ignore
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                // Updated here rather than before the request, so a failed save leaves the old
                // value.
                sortType = type;
                ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.set_success));
            }
        });
    }

    public void setCount(int count) {
        countView.setText(String.valueOf(count));
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Only "2" means new; anything else, including null, becomes 1.
     */
    public void setSortType(String sortType) {
        this.sortType = "2".equals(sortType) ? 2 : 1;
    }
}
