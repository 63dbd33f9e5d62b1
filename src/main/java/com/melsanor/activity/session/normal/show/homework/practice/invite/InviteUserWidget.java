/*
 * Compound view that shows a list of invited users with a watch-all link. Each constructor
 * inflates the same layout into itself and caches the user list and link views. bindUsers forwards
 * parameters and a callback to the user list. setData shows or hides the whole widget from a page
 * of results, and setOnWatchAllListener wires the link.
 */
package com.melsanor.activity.session.normal.show.homework.practice.invite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.melsanor.R;
import com.melsanor.widget.recycle.model.PageResult;

import app.homework.Lifecycle2;
import app.homework.StringPair;

import java.util.List;

import util.ListUtil;

public class InviteUserWidget extends LinearLayout {

    public InviteUserLayout userLayout;
    public View watchAllView;

    public InviteUserWidget(Context context) {
        super(context);
        initView(context);
    }

    public InviteUserWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InviteUserWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this widget
        // and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_practice_invite_users, this, true);
        userLayout = findViewById(R.id.ll_invite_users);
        watchAllView = findViewById(R.id.tv_watch_all);
    }

    public void bindUsers(StringPair pair, Lifecycle2 lifecycle2) {
        userLayout.setParamsAndCallback(pair, lifecycle2);
    }

    @UiThread
    public void setData(PageResult<InviteUser> pageResult) {
        // A page that ListUtil reports empty, or one whose list is empty, hides the whole widget;
        // the user list keeps whatever it showed before.
        if (ListUtil.isEmpty(pageResult)) {
            setVisibility(GONE);
            return;
        }

        List<InviteUser> inviteUsers = pageResult.getList();
        if (ListUtil.isEmpty(inviteUsers)) {
            setVisibility(GONE);
            return;
        }
        // Visibility is restored here because an earlier empty page may have hidden the widget.
        setVisibility(VISIBLE);

        userLayout.setItems(inviteUsers);
    }

    public void setOnWatchAllListener(OnClickListener listener) {
        watchAllView.setOnClickListener(listener);
    }
}
