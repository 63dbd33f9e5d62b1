/*
 * Binds the header of a group page: a cover image with the group title, access code and a detail
 * link, plus an optional bottom strip that repeats them. bindData sets visibility by cover
 * position, shows a role tag and may hide the detail buttons by cooperation permission, adds an
 * expiry hint when needed, fills texts, sizes the cover once and loads the head image into it. The
 * cover height cached on the first bind is reused by getHeaderHeight. watchMode, set through
 * setWatchMode before binding, picks the detail text and whether permissions hide the detail
 * buttons, and copy buttons put the access code on the clipboard.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.helper.CooperationPermission;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import com.google.common.collect.ImmutableList;
import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.course.ImageCoverParam;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.course.cover.CoverPositionUtil;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.tag.SolidTagStyle;
import com.melsanor.widget.composite.tags.AttributeTagFlowLayout;

import imageload.ImageLoadRequestBuilder;
import app.source.AuthGatewayFactory;

import role.RoleNames;

/**
 * 群的封面信息.
 *
 */
public class GroupTopItem extends Item<GroupData> implements View.OnClickListener {
    public ImageView backdropImage;
    public TextView accessCodeText;
    public TextView accessCodeCopyButton;
    public TextView detailButton;
    public TextView titleText;
    public TextView bottomTitleText;
    public TextView bottomAccessCodeText;
    public TextView bottomAccessCodeCopyButton;
    public TextView bottomDetailButton;
    public View bottomLayout;
    public ViewGroup imageContainer;
    /**
     * When true, the detail buttons stay visible for every role and show the watch text; it is
     * read at bind and click time.
     */
    public boolean watchMode;
    public View bottomAccessCodeDetail;
    /**
     * Shortest screen side in pixels, set with coverHeight on the first bind and used as the image
     * load width.
     */
    public int screenWidth;
    /**
     * Zero until the first bindData that has group info; that call computes and caches it.
     */
    public int coverHeight = 0;
    /**
     * Created lazily by bindData the first time an expired outer course is shown, then only
     * toggled between visible and gone.
     */
    public TextView outerExpireHint;
    public AttributeTagFlowLayout tagLayout;

    public GroupTopItem(ViewGroup parent, View.OnClickListener imageListener) {
        super(R.layout.adapter_group_top, parent);

        // 封面图片点击事件
        if (backdropImage != null) {
            // The listener is attached only if the cover view already exists at this point in
            // construction.
            backdropImage.setOnClickListener(imageListener);
        }
    }


    /**
     * 按协作权限展示标识与按钮.
     */
    private void bindPermissionActions(GroupData data) {
        // The tag and detail buttons are reset first, so nothing set by an earlier bind of this
        // holder remains.
        tagLayout.setData(ImmutableList.of());
        detailButton.setVisibility(View.VISIBLE);
        bottomDetailButton.setVisibility(View.VISIBLE);
        // The four handlers are passed in order: a no-op, then the cooperator, operator and viewer
        // tag setters; which one runs is decided from the group data.
        CooperationPermission.dispatchByGroupData(data,
                () -> { },
                this::showCooperatorTag,
                this::showOperatorTag,
                this::showViewerTag);
    }

    private void showCooperatorTag() {
        tagLayout.setData(ImmutableList.of(
                new AttributeTagFlowLayout.TagItem(RoleNames.getRoleName("cooperator"), SolidTagStyle.BLUE)));
    }

    private void showOperatorTag() {
        tagLayout.setData(ImmutableList.of(
                new AttributeTagFlowLayout.TagItem(RoleNames.getRoleName("operator"), SolidTagStyle.BLUE)));
        // In watch mode the detail buttons stay visible even for this role.
        if (!watchMode) {
            detailButton.setVisibility(View.GONE);
            bottomDetailButton.setVisibility(View.GONE);
        }
    }

    private void showViewerTag() {
        tagLayout.setData(ImmutableList.of(
                new AttributeTagFlowLayout.TagItem(RoleNames.getRoleName("viewer"), SolidTagStyle.BLUE)));
        // Same rule as for the operator tag.
        if (!watchMode) {
            detailButton.setVisibility(View.GONE);
            bottomDetailButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners(Context context) {
        // Both detail buttons and both copy buttons share this class's onClick, which tells them
        // apart by view id.
        detailButton.setOnClickListener(this);
        bottomDetailButton.setOnClickListener(this);
        accessCodeCopyButton.setOnClickListener(this);
        bottomAccessCodeCopyButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        bottomAccessCodeDetail = findViewById(R.id.fbl_access_code_detail_bottom);
        bottomLayout = findViewById(R.id.ll_group_top_bottom);
        imageContainer = findViewById(R.id.rl_image);
        backdropImage = findViewById(R.id.iv_backdrop);
        // 附带课程封面标题
        titleText = findViewById(R.id.tv_title);
        accessCodeText = findViewById(R.id.tv_access_code);
        accessCodeCopyButton = findViewById(R.id.tv_access_code_copy);
        accessCodeCopyButton.setText(
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Copy));
        detailButton = findViewById(R.id.tv_detail);
        tagLayout = findViewById(R.id.top_fl_tag);

        // 展示下方 title
        bottomTitleText = findViewById(R.id.tv_title_in_bottom);
        // 下方信息展示
        bottomAccessCodeText = findViewById(R.id.tv_access_code_in_bottom);
        bottomAccessCodeCopyButton = findViewById(R.id.tv_access_code_copy_in_bottom);
        bottomAccessCodeCopyButton.setText(
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Copy));
        bottomDetailButton = findViewById(R.id.tv_detail_in_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Top and bottom variants of each button act the same, so their ids are paired in one
        // condition.
        if (id == R.id.tv_detail || id == R.id.tv_detail_in_bottom) {
            NavigationUtil.goGroupInfo(activity, watchMode, data);
        } else if (id == R.id.tv_access_code_copy || id == R.id.tv_access_code_copy_in_bottom) {
            // No copy and no toast happen if no group info is bound yet.
            if (data != null && data.groupInfo != null) {
                MiscUtil.copyToClipboard(activity, data.groupInfo.accessCode);
                ToastUtil.showText(
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.access_code_copy_success));
            }
        }
    }

    public final void updateVisibility(GroupData group) {
        // Positions 2 and 3 move the texts to the bottom strip and make the top title and access
        // code row INVISIBLE rather than GONE, so they still take up space; only 2 shows the
        // bottom title. Any other position shows the top texts and hides the strip.
        int pos = CoverPositionUtil.getCoverPosition(group);
        switch (pos) {
            case 2:
                bottomLayout.setVisibility(View.VISIBLE);
                bottomTitleText.setVisibility(View.VISIBLE);
                bottomAccessCodeDetail.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                bottomLayout.setVisibility(View.VISIBLE);
                bottomTitleText.setVisibility(View.GONE);
                bottomAccessCodeDetail.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                break;
            default:
                bottomAccessCodeDetail.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 详情按钮位置.
     *
     * @return 详情按钮底部
     */
    public int getDetailBottom() {
        // Returns the bottom edge, in screen coordinates, of the visible part of the top detail
        // button, or 0 before initViews has found it.
        if (detailButton == null) {
            return 0;
        }
        Rect r = new Rect();
        detailButton.getGlobalVisibleRect(r);
        return r.bottom;
    }

    /**
     * 计算处理群信息布局对应图片标题区域高度.
     */
    public int getHeaderHeight() {
        // 底部高度
        int bottomHeight = 0;
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            // Only 1/2.5 of the strip counts; a measured strip of 200 px adds 80 px.
            bottomHeight = (int) ((float) bottomLayout.getMeasuredHeight() / 2.5);
        }

        // Before the first bind no cover size is known, so 0 is returned whatever the strip.
        if (coverHeight == 0) {
            return 0;
        }

        // Without a visible strip the result is the cover height less 40 dp; with one it is cover
        // plus the scaled strip, e.g. 607 + 80 = 687 px.
        if (bottomHeight == 0) {
            return coverHeight - DensityUtils.dpToPx(activity, 40.0F);
        } else {
            return coverHeight + bottomHeight;
        }
    }

    @Override
    public void bindData(int position, GroupData data) {
        // Nothing is reset for null data or missing group info, so the views keep whatever the
        // previous bind left.
        if (data == null || data.groupInfo == null) {
            return;
        }
        GroupInfo group = data.groupInfo;
        updateVisibility(data);
        bindPermissionActions(data);
        // 外部课程已过期提示
        if (!watchMode && group.isOuterExpire()) {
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
                            .getString(com.melsanor.i18n.R.string.hint_outer_course_expired_on_course_detail));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // The hint is added as the first child of the root view, which must be a
                // LinearLayout for the cast to succeed.
                outerExpireHint.setLayoutParams(layoutParams);
                ((LinearLayout)itemView).addView(outerExpireHint, 0);
            } else {
                outerExpireHint.setVisibility(View.VISIBLE);
            }
        } else if (outerExpireHint != null) {
            outerExpireHint.setVisibility(View.GONE);
        }
        titleText.setText(group.groupTitle);
        bottomTitleText.setText(group.groupTitle);
        accessCodeText.setText(
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.access_code)
                + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.CommonColon)
                + group.accessCode);
        bottomAccessCodeText.setText(
            XApplication.getTopContext().getString(com.melsanor.i18n.R.string.access_code)
                + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.CommonColon)
                + group.accessCode);
        // Only the top button gets the arrow suffix.
        detailButton.setText(
            XApplication.getTopContext()
                .getString(watchMode ? com.melsanor.i18n.R.string.group_detail_watch
                    : com.melsanor.i18n.R.string.group_detail_edit)
                + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.single_arrow)
        );
        bottomDetailButton.setText(XApplication.getTopContext().getString(
                watchMode ? com.melsanor.i18n.R.string.group_detail_watch : com.melsanor.i18n.R.string.group_detail_edit));
        // Runs once per holder: the height follows the cover parameter's ratio, so width 16 and
        // height 9 on a 1080 px screen give 1080 * 9 / 16 = 607.5, truncated to 607, and the image
        // container is resized to it.
        if (coverHeight == 0) {
            ImageCoverParam param = TeacherUtil.getImageCoverParam(activity);
            int w = param.getW();
            int h = param.getH();
            screenWidth = ScreenUtil.getScreenMinSize();
            coverHeight = (int) ((float) screenWidth * h / w);
            ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
            lp.height = coverHeight;
            imageContainer.setLayoutParams(lp);
        }

        // Loads the head image at the cached width and cover height into the backdrop.
        AuthGatewayFactory.getInstance().load(new ImageLoadRequestBuilder()
            .setContext(activity)
            .setUrl(group.headImg)
            .setWidth(screenWidth)
            .setHeight(coverHeight)
            .setTarget(backdropImage));
    }

    /**
     * Only stores the flag; texts and permission effects change on the next bindData.
     */
    public void setWatchMode(boolean watchMode) {
        this.watchMode = watchMode;
    }
}
