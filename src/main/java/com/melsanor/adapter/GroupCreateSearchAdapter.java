/*
 * Binds a RecyclerView list of GroupData cards. Each card shows a group's title with an optional
 * pin icon and keyword highlight, its tags, description and counts, and either a publish status
 * tag or a publish button, with handlers for opening, sharing, publishing and a more-actions menu.
 * Rows are created by onCreateItemViewHolder and filled by onBindItem from the items list of the
 * base adapter. Pin requests, menu actions and EventBus subscribers on the main thread change that
 * list or the models in it and then redraw. Most subscribers find a row by building a probe
 * GroupData that holds only a groupId and calling indexOf, so they find a row only when GroupData
 * equality treats that probe as equal to the stored item.
 */
package com.melsanor.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Iterables;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.ShareHelper;
import com.melsanor.course.screen.BigScreenComponent;
import com.melsanor.course.delete.CourseDeleteHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupCount;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.countlayout.GroupListCountLayout;
import com.melsanor.widget.flowlayout.SingleLineTextLayout;

import app.event.ElementIndex;
import app.event.EnrollState;
import app.event.FlagKey;
import app.event.GroupIndex;
import app.event.NameCount;

import app.group2.GroupCloner;

import app.coursemenu.GroupActionMenu;

import app.dialog3.DialogHelper;

import app.http.callback.ResponseHandler;

import app.publish.PublishHelper;

import app.router3.RouterHelper;

import app.share4.ShareQrCode;

import app.span.CenteredImageSpan;
import app.span.NullSafeSpannableBuilder;

import app.ui.helper.CooperationPermission;

import app.util.screen.DensityUtils;

import cooperate.event.CooperateSelfRoleUpdateEvent;

import popup2.ItemListPopup;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows are typed as GroupData. The items list, activity, keyword, highlightColor, inflater,
 * recyclerView, pageLayout and callback used below are not declared here and come from the base
 * adapter.
 */
public class GroupCreateSearchAdapter extends BaseGroupAdapter<GroupData> {

    /**
     * The activity is later used for resources, navigation, dialogs and the progress bar, and
     * recyclerView is used for the delayed scroll after an insert.
     */
    public GroupCreateSearchAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    /**
     * Holds the views of one group card. They are looked up once per inflated row so that
     * onBindItem can fill them without repeated findViewById calls. The share and watch labels are
     * set here from the top context and are set again on every bind.
     */
    public static final class TinyGroupViewHolder extends RecyclerView.ViewHolder {

        public View cardView;
        public TextView titleView;
        public TextView descView;
        public TextView publishBeforeView;
        public TextView publishAfterView;
        public TextView shareView;
        public TextView watchView;
        public View moreButton;
        public GroupListCountLayout countLayout;
        public SingleLineTextLayout tagLayout;
        public View colorIndexView;

        public TinyGroupViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(com.melsanor.R.id.cardView);
            moreButton = itemView.findViewById(com.melsanor.R.id.iv_more);
            titleView = itemView.findViewById(com.melsanor.R.id.tv_title);
            descView = itemView.findViewById(com.melsanor.R.id.tv_desc);
            publishBeforeView = itemView.findViewById(com.melsanor.R.id.tv_publish_before);
            publishAfterView = itemView.findViewById(com.melsanor.R.id.tv_publish_after);
            shareView = itemView.findViewById(com.melsanor.R.id.tv_share);
            shareView.setText(XApplication.getTopContext().getString(R.string.share));
            watchView = itemView.findViewById(com.melsanor.R.id.tv_watch);
            watchView.setText(XApplication.getTopContext().getString(R.string.watch));
            countLayout = itemView.findViewById(com.melsanor.R.id.tl_count);
            tagLayout = itemView.findViewById(com.melsanor.R.id.ll_tag);
            colorIndexView = itemView.findViewById(com.melsanor.R.id.v_color_index);
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is skipped, as is a null entry or one without groupInfo, and the
        // row's views keep whatever they showed before.
        if (holder instanceof TinyGroupViewHolder) {
            TinyGroupViewHolder h = (TinyGroupViewHolder) holder;
            GroupData data = items.get(position);
            if (data == null || data.groupInfo == null) {
                return;
            }
            final GroupInfo groupInfo = data.groupInfo;
            // A colour index of 0 hides the colour strip. Any other index is mapped to a toolbar
            // colour resource, which is painted on the strip.
            int color = GroupColor.getGroupColorIndex(groupInfo.groupId);
            if (color == 0) {
                h.colorIndexView.setVisibility(View.GONE);
            } else {
                h.colorIndexView.setVisibility(View.VISIBLE);
                h.colorIndexView.setBackgroundColor(ContextCompat.getColor(activity, GroupColor.getToolbarColorResId(color)));
            }
            NullSafeSpannableBuilder titleStringBuilder = new NullSafeSpannableBuilder();
            // A pinned group, meaning "1" in is_top, gets a 16sp icon span laid over the first
            // character of "t  ". The two trailing spaces keep the icon apart from the title text.
            if ("1".equals(groupInfo.is_top)) {
                SpannableString spannableString = new SpannableString("t  ");
                Drawable drawable = activity.getResources().getDrawable(com.melsanor.R.drawable.ic_top_tag);
                int size = DensityUtils.spToPx(activity, 16.0F);
                drawable.setBounds(0, 0, size, size);
                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                spannableString.setSpan(imageSpan, 0, 1, 1);
                titleStringBuilder.append(spannableString);
            }
            String title = groupInfo.groupTitle;
            // When a search keyword is set, the title is rebuilt with the matching parts coloured
            // in highlightColor; otherwise the plain title is appended after the optional icon.
            if (!TextUtils.isEmpty(keyword)) {
                titleStringBuilder.append(EditTextUtil.getKeyWordLinkStringBuilder(title, keyword, highlightColor));
            } else {
                titleStringBuilder.append(title);
            }
            h.titleView.setText(titleStringBuilder);
            h.tagLayout.setData(groupInfo.tags);
            // The text is reset to an empty string when desc is empty, so a recycled row never
            // keeps an older description. The next line hides the view when the text is empty.
            if (!TextUtils.isEmpty(groupInfo.desc)) {
                h.descView.setText(groupInfo.desc);
            } else {
                h.descView.setText("");
            }
            h.descView.setVisibility(h.descView.getText().length() > 0 ? View.VISIBLE : View.GONE);
            // When the server sent no group_count but did send sessions, a count is derived from
            // the session list; for example, three sessions give session_count "3". The model is
            // changed in place, so later binds find group_count set and skip this.
            if (data.groupInfo != null && data.groupInfo.group_count == null && data.sessionArr != null) {
                data.groupInfo.group_count = new GroupCount();
                data.groupInfo.group_count.session_count = String.valueOf(data.sessionArr.size());
            }
            h.countLayout.setData(data);
            // Listeners are created again on every bind so they always point at the item now shown
            // in this recycled row rather than at the item it showed before.
            h.cardView.setOnClickListener(new GroupOpenListener(data));
            h.moreButton.setOnClickListener(new MoreMenuListener(data));
            h.shareView.setText(XApplication.getTopContext().getString(R.string.share));
            h.shareView.setOnClickListener(new ShareClickListener(data));
            // The share button is hidden only for AGL groups whose design is not yet complete.
            h.shareView.setVisibility(groupInfo.isAGL() && !groupInfo.isAGLDesignComplete() ? View.GONE : View.VISIBLE);
            h.watchView.setText(XApplication.getTopContext().getString(R.string.watch));
            h.watchView.setOnClickListener(new GroupOpenListener(data));
            // agl
            if (groupInfo.isAGL()) {
                h.publishBeforeView.setVisibility(View.INVISIBLE);
                h.publishBeforeView.setOnClickListener(null);
                h.publishAfterView.setVisibility(View.INVISIBLE);
                return;
            }
            boolean isShowPublishBefore = false;
            String pubText = "";
            // The publish state picks a label. State 3 shows a grey tag and state 4 a red one.
            // State 2 shows a green tag whose text depends on enterprise ownership. Any other
            // value shows a publish or submit button that opens the publish dialog.
            switch (groupInfo.getPublishState()) {
                case 3:
                    pubText = XApplication.getTopContext().getString(R.string.Review);
                    h.publishAfterView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text3));
                    h.publishAfterView.setBackgroundResource(com.melsanor.R.drawable.shape_text_frame_grey);
                    break;
                case 4:
                    pubText = XApplication.getTopContext().getString(R.string.audit_failure);
                    h.publishAfterView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Error));
                    h.publishAfterView.setBackgroundResource(com.melsanor.R.drawable.shape_text_frame_red);
                    break;
                case 2:
                    pubText = groupInfo.isEnterpriseOwn() ? XApplication.getTopContext().getString(R.string.course_status_pass) : XApplication.getTopContext().getString(R.string.publish_already);
                    h.publishAfterView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.green));
                    h.publishAfterView.setBackgroundResource(com.melsanor.R.drawable.shape_text_frame_green);
                    break;
                default:
                    boolean isEnterpriseOwn = groupInfo.isEnterpriseOwn();
                    pubText = isEnterpriseOwn ? XApplication.getTopContext().getString(R.string.course_submit) : XApplication.getTopContext().getString(R.string.course_publish);
                    isShowPublishBefore = true;
                    h.publishBeforeView.setOnClickListener(new PublishClickListener(groupInfo));
                    break;
            }
            // Only one of the two publish views is visible at a time. INVISIBLE keeps each view's
            // space in the layout, unlike GONE.
            if (isShowPublishBefore) {
                h.publishBeforeView.setVisibility(View.VISIBLE);
                h.publishAfterView.setVisibility(View.INVISIBLE);
                // The permission dispatcher is given four actions, and only the last does
                // anything: it hides the publish button again. For the other outcomes the button
                // stays visible.
                CooperationPermission.dispatchByGroupData(data, () -> {
                }, () -> {
                }, () -> {
                }, () -> h.publishBeforeView.setVisibility(View.INVISIBLE));
                h.publishBeforeView.setText(pubText);
            } else {
                h.publishBeforeView.setVisibility(View.INVISIBLE);
                h.publishAfterView.setVisibility(View.VISIBLE);
                h.publishAfterView.setText(pubText);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row built here uses the same card layout and holder type, whatever viewType is, so
        // onBindItem's instanceof check passes for all of them.
        return new TinyGroupViewHolder(inflater.inflate(com.melsanor.R.layout.adapter_tiny_group_create, null));
    }

    /**
     * Opens the publish dialog for the group captured when the row was bound. The constant 1 is
     * passed to PublishHelper as given.
     */
    public class PublishClickListener implements View.OnClickListener {

        public final GroupInfo groupInfo;

        public PublishClickListener(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
        }

        @Override
        public void onClick(View v) {
            PublishHelper.showPublishDialog(activity, groupInfo, 1);
        }
    }

    /**
     * Shares the group captured at bind time. The false flag is passed to ShareHelper as given.
     */
    public class ShareClickListener implements View.OnClickListener {

        public GroupData groupData;

        public ShareClickListener(GroupData groupData) {
            this.groupData = groupData;
        }

        @Override
        public void onClick(View v) {
            ShareHelper.shareGroup(activity, groupData, false);
        }
    }

    /**
     * Serves both the card and the watch button. AGL groups open their detail URL in the in-app
     * web activity. Other groups go to the native detail page, and only when groupId is non-empty.
     */
    public class GroupOpenListener implements View.OnClickListener {

        public GroupData groupData;

        public GroupOpenListener(GroupData groupData) {
            this.groupData = groupData;
        }

        @Override
        public void onClick(View v) {
            if (groupData != null && groupData.groupInfo != null) {
                final GroupInfo groupInfo = groupData.groupInfo;
                if (groupInfo.isAGL()) {
                    new UmuWebActivity.WebActivityBuilder(activity, groupInfo.getAGLDetailUrl()).open();
                } else {
                    String groupId = groupInfo.groupId;
                    if (!TextUtils.isEmpty(groupId)) {
                        NavigationUtil.goGroupDetail(activity, groupId);
                    }
                }
            }
        }
    }

    /**
     * Shows the action menu for one group and handles the item the user picks. The popup is only
     * shown when groupData and its groupInfo are non-null, so the handlers below can read
     * groupData.groupInfo directly.
     */
    public class MoreMenuListener implements View.OnClickListener, ItemListPopup.OnItemSelectListener {

        public final GroupData groupData;

        public MoreMenuListener(GroupData data) {
            this.groupData = data;
        }

        @Override
        public void onClick(View v) {
            if (groupData != null && groupData.groupInfo != null) {
                // The menu is built from this group, and this listener is registered before show,
                // so every selection comes back to onItemSelected.
                new GroupActionMenu(activity, groupData).applyGroupInfo()
                        .bindActions()
                        .setListener(this).show(v);
            }
        }

        /**
         * Matches the chosen item by its displayed text against localized strings, checked in this
         * order, and the first match wins. A menu label must equal one of these resource strings
         * exactly, and a label that matches none does nothing.
         */
        @Override
        public void onItemSelected(PopupItem item, String text) {
            if (XApplication.getTopContext().getString(R.string.top).equals(text)) {
                // Pin and unpin both go through pinGroupToTop, which reorders the list only after
                // the server confirms.
                pinGroupToTop(groupData, true);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.top_cancel).equals(text)) {
                pinGroupToTop(groupData, false);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.share_share).equals(text)) {
                ShareHelper.shareGroup(activity, groupData, false);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.permission_set_in_menu).equals(text)) {
                // Access settings receive the whole GroupData, while the cooperation screen below
                // receives only the id and type.
                NavigationUtil.goGroupAccessibility(activity, groupData);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.cooperate).equals(text)) {
                NavigationUtil.goCooperateGroup(activity, groupData.groupInfo.groupId, groupData.groupInfo.type);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.Edit).equals(text)) {
                final GroupInfo groupInfo = groupData.groupInfo;
                if (groupInfo.isAGL()) {
                    // Editing follows the same split as opening: AGL groups use their web edit
                    // URL, and others use the native course editor.
                    new UmuWebActivity.WebActivityBuilder(activity, groupInfo.getAGLEditUrl()).open();
                } else {
                    NavigationUtil.goCourseEditWithGroup(activity, groupInfo.groupId);
                }
                return;
            }
            if (XApplication.getTopContext().getString(R.string.Copy).equals(text)) {
                // Starts cloning. When the cloner reports a group id, shareText opens that group's
                // detail page.
                GroupCloner.startClone(activity, groupData.groupInfo, this::shareText);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.assign).equals(text)
                    || XApplication.getTopContext().getString(R.string.assign_learning_task).equals(text)) {
                // Both assignment labels lead to the same screen, carrying the group's
                // repetitive-mode and OJT flags with its id.
                NavigationUtil.goGroupAssign(activity, groupData.groupInfo.groupId, groupData.groupInfo.isRepetitiveMode, groupData.groupInfo.isOpenOjt());
                return;
            }
            if (XApplication.getTopContext().getString(R.string.assign_mentorship_task).equals(text)) {
                // Mentorship assignment goes through the router with the id in the extras, and it
                // is skipped when the id is empty.
                String groupId = null;
                if (groupData != null && groupData.groupInfo != null) {
                    groupId = groupData.groupInfo.groupId;
                }
                if (!TextUtils.isEmpty(groupId)) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("id", groupId);
                    RouterHelper.dispatchUri(activity, "umu://assign/mentorship", extra, 0);
                }
                return;
            }
            if (XApplication.getTopContext().getString(R.string.more_settings).equals(text)) {
                if (groupData != null) {
                    NavigationUtil.goCourseSet(activity, groupData.groupInfo.groupId);
                }
                return;
            }
            if (XApplication.getTopContext().getString(R.string.del).equals(text)) {
                // Confirmation and deletion are left to CourseDeleteHelper. This listener does not
                // change the list itself.
                CourseDeleteHelper.confirmDelete(activity, groupData.groupInfo);
                return;
            }
            if (XApplication.getTopContext().getString(R.string.qr_code_download).equals(text)) {
                if (groupData != null && groupData.groupInfo != null) {
                    final GroupInfo groupInfo = groupData.groupInfo;
                    final String shareCardUrl = groupInfo.share_card_view;
                    // A share-card URL, when present, is opened directly. Otherwise the QR preview
                    // is built from the group's id, QR value and title.
                    if (TextUtils.isEmpty(shareCardUrl)) {
                        NavigationUtil.goQrCodePreview(activity, groupInfo.groupId,
                                groupInfo.shareQrc, groupInfo.groupTitle, null);
                    } else {
                        ShareQrCode.openUrl(activity, shareCardUrl);
                    }
                }
                return;
            }
            if (XApplication.getTopContext().getString(R.string.scan).equals(text)) {
                if (groupData != null && groupData.groupInfo != null) {
                    // Big-screen mode needs only the group id.
                    BigScreenComponent.show(activity, groupData.groupInfo.groupId);
                }
                return;
            }
            if (XApplication.getTopContext().getString(R.string.preview_without_num).equals(text)) {
                final GroupInfo groupInfo = groupData.groupInfo;
                // Preview follows the same split as open and edit: AGL groups use their web
                // preview URL, and others use the native preview.
                if (groupInfo.isAGL()) {
                    new UmuWebActivity.WebActivityBuilder(activity, groupInfo.getAGLPreviewUrl()).open();
                } else {
                    NavigationUtil.goGroupPreview(activity, groupInfo.groupId);
                }
                return;
            }
        }

        /**
         * Callback for cloning: it navigates to the detail page of whatever group id it receives.
         */
        private void shareText(String groupId) {
            NavigationUtil.goGroupDetail(activity, groupId);
        }
    }

    /**
     * Sends a pin or unpin request for one group. Only on success does it move the item in the
     * local list and update is_top. Nothing is sent when the group, its info or its id is null.
     * The progress bar is shown for the lifetime of the request, and a failure leaves the list
     * unchanged with no message.
     */
    public final void pinGroupToTop(final GroupData data, final boolean isTop) {
        if (data != null && data.groupInfo != null && data.groupInfo.groupId != null) {
            HttpRequestData.groupPin2Top(data.groupInfo.groupId, isTop, new ResponseHandler() {
                @Override
                public void onStart() {
                    activity.showProgressBar();
                }

                @Override
                public void onEnd() {
                    activity.hideProgressBar();
                }

                @Override
                public void sendFailure(boolean code, String errorMsg, String requestUrl, String tag) {

                }

                @Override
                public void sendSuccess(boolean requestSuc, String code, String msg) {
                    // If the item has left the list while the request was in flight, nothing is
                    // changed and no dialog is shown.
                    int index = items.indexOf(data);
                    if (index == -1) {
                        return;
                    }
                    items.remove(index);
                    if (isTop) {
                        // A newly pinned group goes to the very top, ahead of the groups already
                        // pinned.
                        items.add(0, data);
                    } else {
                        // put it right after the pinned groups, or reload when no unpinned group is loaded
                        int firstNotTopIndex = -1;
                        for (int i = 0; i < items.size(); i++) {
                            GroupData item = items.get(i);
                            if (item != null && item.groupInfo != null && !"1".equals(item.groupInfo.is_top)) {
                                firstNotTopIndex = i;
                                break;
                            }
                        }
                        // For example, take [A pinned, B pinned, C] and unpin A. Removal gives [B,
                        // C], the first unpinned item is C at index 1, and A goes back in at 1,
                        // giving [B, A, C]. If every remaining loaded item is pinned, A is not put
                        // back and the page reloads instead.
                        if (firstNotTopIndex != -1) {
                            items.add(firstNotTopIndex, data);
                        } else {
                            if (pageLayout != null) {
                                pageLayout.reload();
                            }
                        }
                    }
                    // The flag is set after the move so the next bind draws or drops the pin icon.
                    // notifyDataSetChanged redraws every row because several positions may have
                    // shifted.
                    data.groupInfo.is_top = isTop ? "1" : "0";
                    notifyDataSetChanged();
                    // The dialog title and content differ for pinning and unpinning and share one
                    // acknowledge button.
                    DialogHelper.showMessage(activity,
                            isTop ? XApplication.getTopContext().getString(R.string.dialog_title_top_success) : XApplication.getTopContext().getString(R.string.dialog_title_top_cancel_success),
                            isTop ? XApplication.getTopContext().getString(R.string.dialog_content_top_success) : XApplication.getTopContext().getString(R.string.dialog_content_top_cancel_success),
                            XApplication.getTopContext().getString(R.string.iknow));
                }
            });
        }
    }

    /**
     * Treats nameCount.name as a group id and nameCount.count as that group's new publish state,
     * then redraws. A null name or an id not in the list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameCount nameCount) {
        String name = nameCount.name;
        if (name != null) {
            GroupData temp = new GroupData();
            temp.groupInfo = new GroupInfo();
            temp.groupInfo.groupId = name;
            if (items != null) {
                int index = items.indexOf(temp);
                if (index != -1) {
                    GroupInfo groupInfo = items.get(index).groupInfo;
                    if (groupInfo != null) {
                        groupInfo.setPublishState(nameCount.count);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only the "group" key is handled. The event's group object replaces the stored GroupInfo, but
     * first the card's display fields are copied onto it from the stored one: title, tags,
     * description, counts, event type, release and audit status, owner enterprise and pin flag.
     * The card keeps the list's values for those fields, other fields take the event's values, and
     * the event object itself is modified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollState enrollState) {
        if (enrollState == null) {
            return;
        }
        switch (enrollState.key) {
            case "group":
                if (enrollState.group != null) {
                    GroupData temp = new GroupData();
                    temp.groupInfo = new GroupInfo();
                    temp.groupInfo.groupId = enrollState.group.groupId;
                    if (items != null) {
                        int index = items.indexOf(temp);
                        if (index != -1) {
                            GroupInfo groupInfo = items.get(index).groupInfo;
                            enrollState.group.groupTitle = groupInfo.groupTitle;
                            enrollState.group.tags = groupInfo.tags;
                            enrollState.group.desc = groupInfo.desc;
                            enrollState.group.group_count = groupInfo.group_count;
                            enrollState.group.eventType = groupInfo.eventType;
                            enrollState.group.release_status = groupInfo.release_status;
                            enrollState.group.audit_status = groupInfo.audit_status;
                            enrollState.group.owner_enterprise_id = groupInfo.owner_enterprise_id;
                            enrollState.group.is_top = groupInfo.is_top;
                            items.get(index).groupInfo = enrollState.group;
                            notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A true flag with a non-empty key removes the group with that id. contains and remove rely on
     * the same equality as the indexOf lookups elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull FlagKey event) {
        if (event.flag && !TextUtils.isEmpty(event.key)) {
            final GroupData temp = new GroupData();
            temp.groupInfo = new GroupInfo();
            temp.groupInfo.groupId = event.key;
            if (items != null && items.contains(temp)) {
                items.remove(temp);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 角色变化通知消息，用于更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull CooperateSelfRoleUpdateEvent event) {
        // Guava's Iterables.indexOf returns the first row whose group id equals the event's, or -1
        // when none match. Only that row gets the new cooperation info and is redrawn, instead of
        // the whole list.
        final int firstIndex = Iterables.indexOf(items, data -> (data.groupInfo != null && event.getGroupId().equals(data.groupInfo.groupId)));
        if (firstIndex > -1) {
            items.get(firstIndex).cooperationInfo = event.getCooperationInfo();
            notifyItemChanged(firstIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupIndex groupIndex) {
        // An index of 1 inserts the group, 2 removes it and 3 replaces it; any other value is
        // ignored.
        GroupData groupData = groupIndex.group;
        switch (groupIndex.index) {
            case 1: {
                // insert the new group right after the pinned ones
                int num = items.size();
                // i counts the leading run of pinned rows. Null rows and rows without groupInfo
                // neither add to the count nor end the run. For example, [P, P, U] gives i = 2, so
                // the new group lands between the pinned rows and U.
                int i = 0;
                for (int j = 0; j < num; j++) {
                    GroupData item = items.get(j);
                    if (item != null && item.groupInfo != null) {
                        if (!"1".equals(item.groupInfo.is_top)) {
                            break;
                        }
                        i++;
                    }
                }
                items.add(i, groupData);
                notifyDataSetChanged();
                final int position = i;
                // The scroll is posted 100 ms later, after notifyDataSetChanged, to the insert
                // position held in a final local for the Runnable.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(position);
                    }
                }, 100);
                break;
            }
            case 2: {
                int index = items.indexOf(groupData);
                if (index != -1) {
                    items.remove(index);
                    notifyDataSetChanged();
                    // When the removal empties the list, the callback's onAction runs if a
                    // callback is set.
                    if (items.isEmpty()) {
                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                }
                break;
            }
            case 3: {
                int index = items.indexOf(groupData);
                if (index != -1) {
                    // Stores the event's object at the matching position in place of the old
                    // element.
                    items.set(index, groupData);
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementIndex event) {
        // Events without an element or a parent id are ignored. The parent id names the group
        // whose session count changes.
        if (event.element == null || TextUtils.isEmpty(event.element.parentId)) {
            return;
        }
        String parentId = event.element.parentId;
        switch (event.index) {
            case 1:
            case 2: {
                final GroupData temp = new GroupData();
                temp.groupInfo = new GroupInfo();
                temp.groupInfo.groupId = parentId;
                final int index = items.indexOf(temp);
                if (index != -1) {
                    GroupData groupData = items.get(index);
                    if (groupData != null) {
                        if (groupData.groupInfo != null && groupData.groupInfo.group_count != null) {
                            // An index of 1 adds one session and 2 removes one; for example, "5"
                            // becomes "6" or "4". A group without group_count is redrawn
                            // unchanged.
                            groupData.groupInfo.group_count.session_count = String.valueOf(NumberUtil.parseInt(groupData.groupInfo.group_count.session_count) + (event.index == 1 ? 1 : -1));
                        }
                        notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }
}
