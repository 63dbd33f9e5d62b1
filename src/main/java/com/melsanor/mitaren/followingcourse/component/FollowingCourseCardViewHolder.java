/*
 * Binds one followed-course feed item into a card with its image, title, session count,
 * participation count and pin marker, and handles taps on the card and on its "more" menu. Tapping
 * the card opens the group detail route. That route also needs the department id, which comes from
 * the activity-scoped FollowingCourseViewModel. Pin, unpin and unfollow change nothing here: they
 * are passed to the Callback2 given at construction. The popup is built once per holder and
 * reused. Each time it opens, its pin/unpin entries are switched to match the currently bound
 * item's isVisible flag.
 */
package com.melsanor.mitaren.followingcourse.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.library.base.XApplication;
import com.melsanor.i18n.R;
import com.melsanor.dao.Teacher;
import com.melsanor.mitaren.followingcourse.FollowingCourseViewModel;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.iconfont.UmuIconFont;
import com.melsanor.widget.recycle.BaseViewHolder;

import callback.Callback2;

import app.feed.FeedItemWrapper;

import popup2.ItemListPopup;

import java.util.HashMap;

import app.router3.RouterHelper;

import app.source.AuthGatewayFactory;

import imageload.ImageLoadRequestBuilder;

public class FollowingCourseCardViewHolder extends BaseViewHolder<FeedItemWrapper> {

    public ImageView photoImage;
    public TextView titleText;
    public TextView childCountText;
    public TextView joinCountText;
    public View pinIcon;
    /**
     * Built on the first showMorePopup and then reused, so the unfollow and assign entries reflect
     * the Teacher checks made at that first open only.
     */
    public ItemListPopup popup;

    /**
     * Gets onStatusChanged(true or false, id) for pin and unpin, and remove(objId) for unfollow.
     */
    public final Callback2 callback;

    public FollowingCourseCardViewHolder(ViewGroup parent, Callback2 callback) {
        super(parent, com.melsanor.component.mitaren.R.layout.adapter_following_course);
        this.callback = callback;
    }

    @Override
    public void onInitView(View itemView) {
        photoImage = itemView.findViewById(com.melsanor.component.mitaren.R.id.iv_photo);
        titleText = itemView.findViewById(com.melsanor.component.mitaren.R.id.tv_title);
        childCountText = itemView.findViewById(com.melsanor.component.mitaren.R.id.tv_child_count);
        joinCountText = itemView.findViewById(com.melsanor.component.mitaren.R.id.tv_join_count);
        pinIcon = itemView.findViewById(com.melsanor.component.mitaren.R.id.iv_pin);
        // The "more" button anchors the popup at itself.
        itemView.findViewById(com.melsanor.component.mitaren.R.id.iv_more).setOnClickListener(this::showMorePopup);
        itemView.setOnClickListener(this::onCardClick);
    }

    private void showMorePopup(View anchor) {
        if (popup == null) {
            popup = new ItemListPopup(activity);
            popup.addIconFontItem(UmuIconFont.Visible, XApplication.getTopContext().getString(R.string.watch_report));
            popup.addIconResItem(com.melsanor.R.drawable.ic_popup_course_preview, XApplication.getTopContext().getString(R.string.course_preview));
            // Only the pin and unpin entries get ids, because showMorePopup must find them again
            // to toggle them.
            popup.addIconFontItem(UmuIconFont.Pin, XApplication.getTopContext().getString(R.string.top)).setId(com.melsanor.R.id.pop_top);
            popup.addIconFontItem(UmuIconFont.Unpin, XApplication.getTopContext().getString(R.string.top_cancel)).setId(com.melsanor.R.id.pop_top_cancel);
            if (Teacher.subscribeInMitaRen()) {
                popup.addIconResItem(com.melsanor.R.drawable.ic_popup_unsubscribe, XApplication.getTopContext().getString(R.string.unfollow));
            }
            if (Teacher.assignTasksInMitaRen()) {
                popup.addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(R.string.assign_learning_task));
            }
        }
        // The listener is set on every open, although the popup is cached.
        popup.setListener(this::onPopupItemClick);
        final View top = popup.findItem(com.melsanor.R.id.pop_top);
        final View topCancel = popup.findItem(com.melsanor.R.id.pop_top_cancel);
        // isVisible marks a pinned item, and bindData shows the pin icon from the same flag. A
        // pinned item offers only "cancel top"; an unpinned one offers only "top".
        if (data.isVisible()) {
            top.setVisibility(View.GONE);
            topCancel.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.VISIBLE);
            topCancel.setVisibility(View.GONE);
        }
        popup.showAtAnchor(anchor);
    }

    /**
     * The choice is identified by comparing its text with each label resolved again from the top
     * context. The first match wins, and text that matches no label does nothing, so the labels
     * must stay distinct strings.
     */
    public final void onPopupItemClick(PopupItem item, String text) {
        if (XApplication.getTopContext().getString(R.string.watch_report).equals(text)) {
            navigateToGroupDetail();
        } else if (XApplication.getTopContext().getString(R.string.course_preview).equals(text)) {
            ActivityNavigator.goGroupPreview(activity, data.getObjId());
        } else if (XApplication.getTopContext().getString(R.string.top).equals(text)) {
            // Pin and unpin report the item's getId, while preview, unfollow and assign use
            // getObjId.
            callback.onStatusChanged(true, data.getId());
        } else if (XApplication.getTopContext().getString(R.string.top_cancel).equals(text)) {
            callback.onStatusChanged(false, data.getId());
        } else if (XApplication.getTopContext().getString(R.string.unfollow).equals(text)) {
            callback.remove(data.getObjId());
        } else if (XApplication.getTopContext().getString(R.string.assign_learning_task).equals(text)) {
            ActivityNavigator.goAssignSessionGroup(MiscUtil.getActivity(activity), data.getObjId(), "group");
        }
    }

    private void onCardClick(View v) {
        navigateToGroupDetail();
    }

    private void navigateToGroupDetail() {
        final HashMap<String, Object> map = new HashMap<>();
        // Scoped to the activity, so the department id is the one shared by the whole screen, not
        // a per-card copy.
        final FollowingCourseViewModel model = new ViewModelProvider(activity).get(FollowingCourseViewModel.class);
        map.put("departmentID", model.getDepartmentId());
        map.put("groupID", data.getObjId());
        map.put("groupTitle", data.getTitle());
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/dashboard/group/detail", map);
    }

    public void bindData(int position, FeedItemWrapper item) {
        super.bindData(position, item);
        // The photo view's width is read at bind time and used to request a sized image URL; the
        // image is center-cropped into the view.
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(item.getUrlWithSize(photoImage.getWidth()))
                .setCenterCrop(true)
                .setTarget(photoImage)
        );
        titleText.setText(item.getTitle());
        final int count = item.getCount();
        // The count selects the plural form and is also passed as a string format argument. For
        // example, 1 picks the "one" form and 5 the "other" form in English.
        childCountText.setText(activity.getResources().getQuantityString(R.plurals.session_count, count, String.valueOf(count)));
        final int index = item.getIndex();
        // The participation count selects the plural form and is also passed as an int format
        // argument.
        joinCountText.setText(activity.getResources().getQuantityString(R.plurals.followed_group_participation_number, index, index));
        pinIcon.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
    }
}
