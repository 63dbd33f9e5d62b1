/*
 * Binds a group page header that has no cover: an access code line with a copy button, a detail
 * link, and an expiry hint for outer courses. Click listeners are attached in initViews, while
 * bindData resets and filters the detail link by cooperation permission, fills the access code and
 * shows or hides the hint. The watch flag set through setWatchMode rewrites the detail text at
 * once, and then controls permission filtering and the hint on the next bind.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.helper.CooperationPermission;
import app.util.screen.DensityUtils;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

/**
 * 没有封面的头部.
 *
 */
public class GroupTopWithoutCoverItem extends Item<GroupData> {
    public TextView accessCodeText;
    public TextView accessCodeCopyButton;
    public TextView detailButton;
    public boolean watchMode;
    public TextView outerExpireHint;

    public GroupTopWithoutCoverItem(ViewGroup parent) {
        super(com.melsanor.R.layout.adapter_group_top_without_cover, parent);
    }

    /**
     * 按协作权限设置详情按钮.
     */
    private void bindPermissionActions(GroupData data) {
        // Reset to visible first because a reused holder may have hidden it in an earlier bind; in
        // watch mode it then stays visible whatever the permission.
        detailButton.setVisibility(View.VISIBLE);
        if (watchMode) {
            return;
        }
        // Of the four handlers, the first two leave the button as it is and the last two hide it.
        CooperationPermission.dispatchByGroupData(data,
                () -> { },
                () -> { },
                this::hideDetailButton,
                this::hideEditButton);
    }

    public final void hideDetailButton() {
        detailButton.setVisibility(View.GONE);
    }

    public final void hideEditButton() {
        detailButton.setVisibility(View.GONE);
    }

    /**
     * Empty; the copy and detail listeners are attached in initViews instead.
     */
    @Override
    public void bindListeners(Context context) {

    }

    @Override
    public void initViews() {
        accessCodeText = findViewById(com.melsanor.R.id.tv_access_code);
        accessCodeCopyButton = findViewById(com.melsanor.R.id.tv_access_code_copy);
        accessCodeCopyButton.setText(
            XApplication.getTopContext().getString(R.string.Copy));
        accessCodeCopyButton.setOnClickListener(this::copyAccessCode);
        detailButton = findViewById(com.melsanor.R.id.tv_detail);
        detailButton.setOnClickListener(this::openDetail);
    }

    /**
     * 复制access code.
     */
    public final void copyAccessCode(View view) {
        // Does nothing when no group info is bound, so no toast appears.
        if (data != null && data.groupInfo != null) {
            MiscUtil.copyToClipboard(activity, data.groupInfo.accessCode);
            ToastUtil.showText(
                XApplication.getTopContext().getString(R.string.access_code_copy_success));
        }
    }

    /**
     * 打开群详情.
     */
    public final void openDetail(View view) {
        NavigationUtil.goGroupInfo(activity, watchMode, data);
    }

    @Override
    public void bindData(int position, GroupData data) {
        // Returns early without touching any view for null data or group info.
        if (data == null || data.groupInfo == null) {
            return;
        }
        GroupInfo group = data.groupInfo;
        bindPermissionActions(data);
        accessCodeText.setText(
            XApplication.getTopContext().getString(R.string.access_code)
                + XApplication.getTopContext().getString(R.string.CommonColon)
                + group.accessCode);
        // 外部课程已过期提示
        if (!watchMode && group.isOuterExpire()) {
            // Built once per holder on the first expired, non-watch bind and inserted as the root
            // LinearLayout's first child; later binds only toggle its visibility.
            if (outerExpireHint == null) {
                outerExpireHint = new TextView(activity);
                outerExpireHint.setTextColor(Color.WHITE);
                outerExpireHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                outerExpireHint.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.normal_yellow));
                int v = DensityUtils.dpToPx(activity, 6.0F);
                int h = DensityUtils.dpToPx(activity, 10.0F);

                outerExpireHint.setPaddingRelative(h, v, h, v);
                outerExpireHint.setText(
                    XApplication.getTopContext()
                        .getString(R.string.hint_outer_course_expired_on_course_detail));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                );
                outerExpireHint.setLayoutParams(layoutParams);
                ((LinearLayout)itemView).addView(outerExpireHint, 0);
            } else {
                outerExpireHint.setVisibility(View.VISIBLE);
            }
        } else if (outerExpireHint != null) {
            // Hidden rather than removed, so it can be shown again on a later bind.
            outerExpireHint.setVisibility(View.GONE);
        }
    }

    /**
     * Needs initViews to have run, since the text is set on detailButton right away; only the top
     * detail text has the arrow suffix in this header.
     */
    public void setWatchMode(boolean watchMode) {
        this.watchMode = watchMode;
        detailButton.setText(XApplication.getTopContext().getString(
            this.watchMode ? R.string.group_detail_watch : R.string.group_detail_edit)
            + XApplication.getTopContext().getString(R.string.single_arrow));
    }
}
