/*
 * Binds the header row above a group's session list: a session count, search and sort controls, a
 * change-order link and a dismissible fixed-order tips banner. Clicks on sort or change-order only
 * post EventBus events carrying the group id. The sort icon changes only when setSortFlag is
 * called again. refreshSessionInfo recomputes every visibility from the bound data plus the
 * sessionNum, isStudent, isOwner and modeTipsDismissed fields. It ends with the permission
 * dispatch, so that dispatch can hide controls the count rule would show.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.model.GroupCount;
import com.melsanor.model.GroupData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.event.SessionSortEvent;
import app.event.ChangeOrderEvent;

import app.ui.helper.CooperationPermission;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class GroupListTopItem extends Item<GroupData> implements View.OnClickListener {

    public TextView countText;
    public TextView changeOrderText;
    public View searchLayout, orderLayout, dividerLine;
    public ImageView orderIcon;
    /**
     * Null means no count has been pushed through setSessionNum; in that case the bound group's
     * own count decides visibility.
     */
    public Integer sessionNum;
    /**
     * Mirrors the last flag given to setSortFlag: 1 shows the down icon, and any other value shows
     * the up icon.
     */
    public int orderMode = 1;
    public View modeTipsLayout, modeTipsDeleteLayout;
    public TextView modeTipsText;
    /**
     * modeTipsDismissed is only ever set to true, so once the close button is tapped the tips
     * banner stays hidden for the life of this item, across later refreshes.
     */
    public boolean isStudent, isOwner, modeTipsDismissed;

    public GroupListTopItem(ViewGroup parent) {
        super(R.layout.adapter_group_list_top, parent);
    }

    @Override
    public void bindListeners(Context context) {
        changeOrderText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        modeTipsDeleteLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.course_show_list)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.course_show_list_2));
        countText = findViewById(R.id.tv_element_info);
        searchLayout = findViewById(R.id.l_search);
        orderLayout = findViewById(R.id.l_order);
        orderIcon = findViewById(R.id.iv_order);
        dividerLine = findViewById(R.id.line_divider);
        changeOrderText = findViewById(R.id.tv_change_order);
        changeOrderText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.group_change_order));
        modeTipsLayout = findViewById(R.id.l_mode_tips);
        modeTipsText = findViewById(R.id.tv_mode_tips);
        modeTipsDeleteLayout = findViewById(R.id.l_mode_tips_delete);
        ImageView modeTipsDeleteIcon = findViewById(R.id.iv_mode_tips_delete);
        // The close icon is drawn from an icon font at 20dp in the tips colour rather than loaded
        // as an image resource.
        modeTipsDeleteIcon.setImageDrawable(UmuIconFont.NavClose.asDrawable(activity, DensityUtils.dpToPx(activity, 20.0F),
                ContextCompat.getColor(activity, R.color.course_fixed_order_mode_tips)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_order) {
            postChangeOrderEvent();
        } else if (id == R.id.l_order) {
            toggleSortOrder();
        } else if (id == R.id.l_search) {
            ActivityNavigator.goGroupElementSearch(activity, isOwner, data);
        } else if (id == R.id.l_mode_tips_delete) {
            modeTipsDismissed = true;
            modeTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求排序
     */
    public final void toggleSortOrder() {
        // Asks for the opposite of the current mode: 1 gives 2, and any other value gives 1.
        // orderMode is not changed here, so a second tap before setSortFlag is called posts the
        // same flag again.
        int orderFlag = orderMode == 1 ? 2 : 1;
        if (data != null && data.groupInfo != null) {
            EventBus.getDefault().post(new SessionSortEvent(data.groupInfo.groupId, orderFlag));
        }
    }

    /**
     * 发起调整顺序事件
     */
    public final void postChangeOrderEvent() {
        // Posts only the group id; nothing in this item changes state in response.
        EventBus.getDefault().post(new ChangeOrderEvent(data.groupInfo.groupId));
    }

    @Override
    public void bindData(int p, GroupData groupData) {
        // Without groupInfo neither the sort flag nor the count can be read, so the views keep
        // whatever the previous binding left in them.
        if (groupData == null || groupData.groupInfo == null) return;
        setSortFlag(groupData.groupInfo.getSessionSortFlag());
        // refreshSessionInfo reads the data field, not the groupData argument, and already ends
        // with the permission dispatch; the bindLayoutFlags call below runs that dispatch again on
        // the argument.
        refreshSessionInfo();
        bindLayoutFlags(groupData);
    }

    /**
     * Of the four outcomes of CooperationPermission.dispatchByGroupData, the first two leave the
     * views alone and the last two hide the change-order link and its divider. It must run after
     * any code that makes those views visible, or the hidden state is overwritten.
     */
    public final void bindLayoutFlags(GroupData groupData) {
        CooperationPermission.dispatchByGroupData(groupData, () -> {

        }, () -> {

        }, this::hideOrderControls, this::hideOrderControlsOnDisable);
    }

    /**
     * hideOrderControls and hideOrderControlsOnDisable do the same thing; they are separate
     * callbacks for the third and fourth dispatch outcomes.
     */
    public final void hideOrderControls() {
        changeOrderText.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    public final void hideOrderControlsOnDisable() {
        changeOrderText.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
    }

    public final void refreshSessionInfo() {
        if (data == null || data.groupInfo == null) return;
        GroupCount groupCount = data.groupInfo.group_count;
        // A missing group_count is treated as zero sessions. That shows 0 and, when sessionNum is
        // unset, also hides the search and sort controls.
        int n = groupCount == null ? 0 : groupCount.sessionNum;
        countText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.parentheses, String.valueOf(n)));
        // The controls need a positive count, taken from the field when set and from n otherwise.
        // A set field must also exceed 1, so sessionNum 3 shows them and 1 hides them; an unset
        // one counts as 2, the adapter's default.
        boolean visible = this.sessionNum == null ? n > 0 : this.sessionNum > 0;
        visible = visible && NumberUtil.parseInt(this.sessionNum, 2) > 1;
        // Owners never see the change-order link or its divider, even when search and sort are
        // visible; for example, isOwner true with sessionNum 3 shows search and sort only.
        boolean showChangeOrderText = !isOwner && visible;
        searchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        orderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerLine.setVisibility(showChangeOrderText ? View.VISIBLE : View.GONE);
        changeOrderText.setVisibility(showChangeOrderText ? View.VISIBLE : View.GONE);

        // The banner appears only when setup.isEmigrated is exactly the string "1" and the user
        // has not closed it; any other value, including null, hides it.
        if ("1".equals(data.groupInfo.setup.isEmigrated) && !modeTipsDismissed) {
            modeTipsLayout.setVisibility(View.VISIBLE);
            CharSequence text = XApplication.getTopContext().getString(isStudent ? com.melsanor.i18n.R.string.session_fixed_order_mode_open_tips_for_student : com.melsanor.i18n.R.string.session_fixed_order_mode_open_tips_for_teacher_1);
            // Teachers get a 16dp square icon appended after the text, and only for them does
            // tapping the banner open the explanation dialog.
            if (!isStudent) {
                Drawable endDrawable = ContextCompat.getDrawable(activity, R.drawable.session_fixed_order_mode_open_tips);
                int size = DensityUtils.dpToPx(activity, 16.0F);
                endDrawable.setBounds(0, 0, size, size);
                text = StringUtil.getEndDrawableCharSequence(text, endDrawable, 1);
            }
            modeTipsText.setText(text);
            // Clearing the listener for students matters because the item may have been refreshed
            // as a teacher earlier, which would leave the dialog listener attached.
            if (!isStudent)
                modeTipsLayout.setOnClickListener(view -> showModeTipsDialog(view));
            else
                modeTipsLayout.setOnClickListener(null);
        } else {
            modeTipsLayout.setVisibility(View.GONE);
        }
        // Runs last so the permission outcome can hide the change-order link and divider that the
        // count rule above just made visible.
        bindLayoutFlags(data);
    }

    /**
     * The view argument is unused; the dialog's body comes entirely from its custom layout, and it
     * has a single acknowledge button.
     */
    public final void showModeTipsDialog(View view) {
        new MaterialDialog.Builder(activity)
                .title(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.session_fixed_order_mode_open_tips_dialog_title))
                .customView(R.layout.dialog_session_fixed_order_mode_open_tips, false)
                .positiveText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.iknow))
                .show();
    }

    /**
     * 更新课程数量
     *
     * @param sessionNum 课程数量
     */
    public void setSessionNum(int sessionNum) {
        // After this call the field, not the group's own count, drives visibility; for example, 0
        // hides search and sort even if the group reports sessions.
        this.sessionNum = sessionNum;
        refreshSessionInfo();
    }

    /**
     * 更新排序
     *
     * @param orderFlag 1:倒序 2:正序
     */
    public void setSortFlag(int orderFlag) {
        orderMode = orderFlag;
        boolean newOrderMode = orderFlag == 1;
        orderIcon.setImageResource(newOrderMode ? R.drawable.icon_session_order_down : R.drawable.icon_session_order_up);
    }

    /**
     * 分别设置权限
     */
    public void setPermissions(boolean isStudent, boolean isOwner) {
        // Both flags take effect at once through a full refresh, which does nothing until data
        // with groupInfo is bound.
        this.isStudent = isStudent;
        this.isOwner = isOwner;
        refreshSessionInfo();
    }

}
