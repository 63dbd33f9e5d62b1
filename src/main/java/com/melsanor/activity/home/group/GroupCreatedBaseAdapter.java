/*
 * Shows GroupCreate courses in a RecyclerView, either as list rows or, when viewMode is 2, as
 * cards that can expand to list the enterprises a course was sold to. groups holds the loaded
 * courses. rebuildDisplayItems flattens them, plus any expanded entries of purchasedEnterpriseMap,
 * into displayItems, which getItemViewType and onBindViewHolder index after removing an optional
 * header offset. A footer row tracks paging through loadState: loadMore asks the fragment for
 * data, and setGroups or addMoreGroups feed the results back. EventBus handlers patch, insert or
 * remove courses in groups, and each structural change is followed by rebuildDisplayItems before
 * the RecyclerView is notified.
 */
package com.melsanor.activity.home.group;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.i18n.R;
import com.melsanor.activity.home.fragment.GroupCreatedBaseFragment;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.BaseGroupAdapter;
import com.melsanor.bean.CoursePurchasedEnterprise;
import com.melsanor.bean.CoursePurchasedEnterpriseList;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.ShareHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.course.delete.CourseDeleteHelper;
import com.melsanor.course.screen.BigScreenComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiCoursePurchasedEnterpriseList;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupCount;
import com.melsanor.model.GroupCreate;
import com.melsanor.model.GroupCreateElementParticipate;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupOuterStatus;
import com.melsanor.model.certificate.RepetitiveCourseInfo;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.GroupCreateListIconLayout;
import com.melsanor.view.GroupCreateParticipateLayout;
import com.melsanor.widget.atomic.tag.HollowTagStyle;
import com.melsanor.widget.atomic.tag.SolidTagStyle;
import com.melsanor.widget.composite.tags.AttributeTagFlowLayout;
import com.melsanor.widget.recycle.model.PageInfo;

import cooperate.event.CooperateSelfRoleUpdateEvent;

import app.publish.PublishHelper;

import app.event.ElementIndex;
import app.event.FlagKey;
import app.event.GroupFavoriteEvent;
import app.event.GroupIndex;
import app.event.KeyFlagR;
import app.event.NameCount;
import app.event.NamedGroup;

import app.favorite.FavoriteManager;

import app.http.callback.ResponseHandler;

import popup2.ItemListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.span.CenteredImageSpan;
import app.span.NullSafeSpannableBuilder;

import app.certificate.CertificateStatusHelper;
import app.certificate.GroupNoticeHelper;

import app.coursemenu.GroupPopupMenu;

import app.dialog3.DialogHelper;

import role.RoleNames;

import org.greenrobot.eventbus.ThreadMode;

import app.router3.RouterHelper;

import app.ui.helper.CooperationPermission;


import app.source.AuthGatewayFactory;

import app.upload.listener.PagingController;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AiSubtitleCheck;

import app.common.TimeFormat;

import app.share4.ShareQrCode;

import app.group2.GroupCloner;
import app.group2.GroupPermissions;

/**
 * My创建的课程列表
 * <p>
 * viewMode == 2 card，其余为 list
 */
public abstract class GroupCreatedBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PagingController {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. Header
     * and footer use negative values, so they cannot collide with the positive content types.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_LIST = 1;
    private static final int TYPE_CARD = 2;
    private static final int TYPE_ENTERPRISE_ITEM = 3;
    private static final int TYPE_ENTERPRISE_MORE = 4;

    /**
     * Kinds of DisplayItem rows: a course itself, one purchasing enterprise shown under an
     * expanded course, or the trailing load-more row of that enterprise list.
     */
    private static final int ITEM_GROUP = 1;
    private static final int ITEM_ENTERPRISE = 2;
    private static final int ITEM_ENTERPRISE_MORE = 3;

    /**
     * Footer paging states kept in loadState. Only STATE_NORMAL lets loadMore or a footer tap
     * start a request, and STATE_NONE removes the footer row from getItemCount.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_NONE = 3;

    /**
     * Decides whether another page may exist. A page with fewer items than this, such as 7,
     * switches to STATE_NO_MORE. A full page of 10 keeps STATE_NORMAL so scrolling can request the
     * next one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One card-mode row. It stores ids only, and the course or enterprise is looked up again
     * through findGroupCreate or getEnterpriseItem on every bind. Enterprise and more rows carry
     * their parent course's groupId, so a lookup by groupId on them returns the parent course.
     */
    public static class DisplayItem {
        public int type;            // ITEM_GROUP, ITEM_ENTERPRISE, or ITEM_ENTERPRISE_MORE
        public String groupId;      // parent course ID
        public String enterpriseId; // only for ITEM_ENTERPRISE
    }

    /**
     * Optional row at adapter position 0. When it is non-null, every content position is the
     * display index plus one.
     */
    public View headerView;
    /**
     * Inflated once in initFooter and handed out as the single footer holder, so setLoadState can
     * change its progress bar and text directly without rebinding.
     */
    public View footerView;
    public ProgressBar footerProgressBar;
    public TextView footerTextView;
    /**
     * Holds one of the STATE_ constants. It is read by getItemCount, getItemViewType, loadMore and
     * ReloadClickListener, and written only through setLoadState.
     */
    public int loadState;
    /**
     * A value of 2 dates rows and month headers by creation time. Any other value uses the update
     * time.
     */
    public int sortType;
    public BaseGroupAdapter.GroupCallback onEmptyListener;
    /**
     * A value of 2 selects card mode, as checked by isCardMode. Any other value selects list mode.
     */
    public int viewMode;
    /**
     * Used together with searchKeyword: when the keyword is non-empty, matches in each bound title
     * are colored with this value.
     */
    public int highlightColor;
    /**
     * ORed with isManageMode and passed to GroupPopupMenu as its flag when the more menu opens.
     */
    public boolean isAdmin;
    public String searchKeyword;

    public final BaseActivity activity;
    public final LayoutInflater inflater;
    public final RecyclerView recyclerView;
    public final GroupCreatedBaseFragment fragment;
    /**
     * Computed once from 16sp. It is used as the width and height of the pin and favorite icons
     * and as the height of the lock icon before the title.
     */
    public final int iconSize;     // 标题前icon尺寸
    public final int smallMargin;  // 置顶的第一个item顶部间距

    /**
     * Minus 6dp. It is set as the top margin of the first enterprise row under a course, so that
     * row moves up against the card above it.
     */
    public final int negativeMargin;
    /**
     * Minimum title block height of 56sp, used when no creator avatar is shown. When an avatar is
     * shown, memberMinHeight of 72sp is used instead.
     */
    public final int minHeight;
    public final int memberMinHeight;

    public FavoriteManager favoriteManager;

    /**
     * Source list of loaded courses. It is non-null after construction, and setGroups swaps a null
     * argument for an empty list.
     */
    public List<GroupCreate> groups;

    // Purchased enterprise related
    public Map<String, CoursePurchasedEnterpriseList> purchasedEnterpriseMap;
    /**
     * Flattened card-mode rows built by rebuildDisplayItems from groups and
     * purchasedEnterpriseMap. purchasedEnterpriseMap is keyed by groupId, gets an entry the first
     * time a course is expanded or paged, and is cleared by setGroups. displayItems is replaced by
     * a new list on each rebuild, so an old reference from getDisplayItemsList goes stale.
     */
    public List<DisplayItem> displayItems;

    // ==================== Helper Models ====================

    public static class StatusText {
        /**
         * Whether the repeat-info row shows a right arrow and accepts taps; see setRepeatInfo.
         */
        public final boolean clickable;
        public final String text;

        public StatusText(boolean clickable, String text) {
            this.clickable = clickable;
            this.text = text;
        }
    }

    // ==================== HeaderViewHolder ====================

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * list样式，卡片样式，的基本类
     */
    public abstract static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * Views shared by the list and card layouts. onBindViewHolder writes to them through
         * BaseViewHolder2 for either holder type, so both layouts use these ids.
         */
        public FrameLayout cardView;
        public TextView monthView;
        public TextView titleView;
        public TextView infoView;
        public View moreView;

        public BaseViewHolder2(View view) {
            super(view);
            cardView = view.findViewById(com.melsanor.R.id.cardView);
            monthView = view.findViewById(com.melsanor.R.id.tv_month);
            titleView = view.findViewById(com.melsanor.R.id.tv_title);
            infoView = view.findViewById(com.melsanor.R.id.tv_info);
            moreView = view.findViewById(com.melsanor.R.id.iv_more);
        }
    }

    public static final class ListViewHolder extends BaseViewHolder2 {
        /**
         * Views present only in the list layout. splitView is the divider whose visibility
         * onBindViewHolder derives from the month of the following row.
         */
        public TextView timeView;
        public GroupCreateListIconLayout iconLayout;
        public View splitView;

        public ListViewHolder(View view) {
            super(view);
            timeView = view.findViewById(com.melsanor.R.id.tv_time);
            iconLayout = view.findViewById(com.melsanor.R.id.l_icon);
            splitView = view.findViewById(com.melsanor.R.id.v_split);
        }
    }

    public static final class CardViewHolder extends BaseViewHolder2 {

        /**
         * Views present only in the card layout. The purchased-count views form the expandable
         * footer of a card that has purchasing enterprises. mainContent is the tappable area above
         * it that opens the course.
         */
        public TextView assignView;
        public TextView descView;
        public AttributeTagFlowLayout tagLayout;
        public GroupCreateParticipateLayout participateLayout;
        public View colorIndexView;
        public ImageView coverImage;
        public TextView publishTimeView;
        public AvatarCircleImageView creatorAvatar;
        public LinearLayout titleLayout;
        public LinearLayout outerLayout;
        public TextView outerValidPeriodView;
        // 卖给多家企业
        public View purchasedCountSplit;
        public FrameLayout purchasedCountLayout;
        public TextView purchasedCountView;
        public View expandingProgress;
        public FrameLayout mainContent;
        // 是否开启了复训
        public View repetitiveInfoLayout;
        public TextView repetitiveInfoView;

        public CardViewHolder(View view) {
            super(view);
            assignView = view.findViewById(com.melsanor.R.id.tv_assign);
            descView = view.findViewById(com.melsanor.R.id.tv_desc);
            tagLayout = view.findViewById(com.melsanor.R.id.fl_tag);
            participateLayout = view.findViewById(com.melsanor.R.id.ll_participate);
            colorIndexView = view.findViewById(com.melsanor.R.id.v_color_index);
            coverImage = view.findViewById(com.melsanor.R.id.iv_cover);
            publishTimeView = view.findViewById(com.melsanor.R.id.tv_publish_and_time);
            creatorAvatar = view.findViewById(com.melsanor.R.id.iv_creator_avatar);
            titleLayout = view.findViewById(com.melsanor.R.id.ll_title);
            outerLayout = view.findViewById(com.melsanor.R.id.ll_outer);
            outerValidPeriodView = view.findViewById(com.melsanor.R.id.tv_outer_valid_period);
            purchasedCountSplit = view.findViewById(com.melsanor.R.id.v_split_purchased_enterprise_count);
            purchasedCountLayout = view.findViewById(com.melsanor.R.id.fl_purchased_enterprise_count);
            purchasedCountView = view.findViewById(com.melsanor.R.id.tv_purchased_enterprise_count);
            expandingProgress = view.findViewById(com.melsanor.R.id.pb_purchased_enterprise_expanding);
            mainContent = view.findViewById(com.melsanor.R.id.fl_group_main_content);
            repetitiveInfoLayout = view.findViewById(com.melsanor.R.id.ll_repetitive_info);
            repetitiveInfoView = view.findViewById(com.melsanor.R.id.tv_repetitive_info);
        }

        /**
         * Two-line form of the publish and time text, built by setPublishAndTime. The pre-draw
         * listener swaps it in when the one-line form wraps.
         */
        public CharSequence singleLineText;

        /**
         * 文字超过一行时改为换行显示
         */
        public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            // Fires once after setPublishAndTime, when publishTimeView has been laid out and is
            // about to draw.
            @Override
            public boolean onPreDraw() {
                // Unregisters first so the check runs once per setPublishAndTime call instead of
                // before every frame.
                publishTimeView.getViewTreeObserver().removeOnPreDrawListener(this);

                Layout layout = publishTimeView.getLayout();
                // A null layout means the view has not been measured yet. A single line means the
                // separator form fits, so drawing goes ahead unchanged.
                if (layout == null || layout.getLineCount() <= 1) {
                    return true;
                }

                // The text wrapped, so the version with a line break replaces it. Returning false
                // cancels this frame so the new text is laid out before anything is drawn.
                publishTimeView.setText(singleLineText);
                return false;
            }
        };

        /**
         * 绑定 发布 和 时间
         *
         * @param publish   编辑/已发布
         * @param separator 两者的间隔符
         * @param time      时间
         */
        public void setPublishAndTime(CharSequence publish, String separator, String time) {
            // Both forms are built up front. For example, publish "Published", separator " · " and
            // time T give "Published · T" on screen, with "Published\nT" kept as the fallback.
            singleLineText = new SpannableStringBuilder(publish).append('\n').append(time);
            publishTimeView.setText(new SpannableStringBuilder(publish).append(separator).append(time));

            ViewTreeObserver viewTreeObserver = publishTimeView.getViewTreeObserver();
            // Removing before adding keeps at most one registration when a recycled holder is
            // rebound before its previous frame has drawn.
            viewTreeObserver.removeOnPreDrawListener(preDrawListener);
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
        }

        /**
         * 设置是否开启复训
         *
         * @param statusText 状态
         * @param listener   点击事件
         */
        public void setRepeatInfo(@Nullable StatusText statusText, View.OnClickListener listener) {
            // Null hides the row. getRepeatLearnStatus returns null in manage mode, for
            // non-repetitive courses, when there is no certificate, and for unknown certificate
            // statuses.
            if (statusText == null) {
                repetitiveInfoLayout.setVisibility(View.GONE);
                return;
            }

            repetitiveInfoLayout.setVisibility(View.VISIBLE);
            repetitiveInfoView.setText(statusText.text);

            // Zero clears any arrow left on this recycled view by an earlier binding. A clickable
            // status shows the right arrow.
            int rightIcon = 0;
            if (statusText.clickable) {
                rightIcon = com.melsanor.R.drawable.ic_arrow_right;
            }
            repetitiveInfoView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIcon, 0);

            // The listener and the clickable flag are both reset on every bind, so a row that was
            // clickable for one course does not stay clickable for the next.
            repetitiveInfoLayout.setOnClickListener(statusText.clickable ? listener : null);
            repetitiveInfoLayout.setClickable(statusText.clickable);

        }

        /**
         * 设置标签
         *
         * @param tags
         */
        public void setTags(List<AttributeTagFlowLayout.TagItem> tags) {
            // Expects a non-null list; buildTagList never returns null. An empty list hides the
            // whole flow layout instead of leaving an empty gap.
            if (tags.isEmpty()) {
                tagLayout.setVisibility(View.GONE);
                return;
            }

            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setData(tags);
        }
    }

    /**
     * 贴底
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Unused by the adapter itself. setLoadState works through footerProgressBar and
         * footerTextView on the same shared footerView.
         */
        public ProgressBar progressBar;
        public TextView textView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(com.melsanor.support.ui.R.id.footer_progressbar);
            textView = itemView.findViewById(com.melsanor.support.ui.R.id.footer_textview);
        }
    }

    /**
     * Subclass hook. True hides month headers and repeat status, skips inserting newly created
     * courses, and widens the popup menu flag.
     */
    public abstract boolean isManageMode();

    // ==================== Constructor ====================

    public GroupCreatedBaseAdapter(BaseActivity activity, GroupCreatedBaseFragment fragment, RecyclerView recyclerView) {
        // Display-unit conversions are done once here rather than in every onBindViewHolder call.
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        iconSize = DensityUtils.spToPx(activity, 16.0F);
        smallMargin = DensityUtils.dpToPx(activity, 10.0F);
        negativeMargin = -DensityUtils.dpToPx(activity, 6.0F);
        minHeight = DensityUtils.spToPx(activity, 56.0F);
        memberMinHeight = DensityUtils.spToPx(activity, 72.0F);
        favoriteManager = new FavoriteManager(activity, 1);
        this.groups = new ArrayList<>();
        this.purchasedEnterpriseMap = new HashMap<>();
        this.displayItems = new ArrayList<>();
        // Runs while groups is still empty, so displayItems starts as an empty list and never
        // null.
        rebuildDisplayItems();
        // Must run before anything calls setLoadState, because setLoadState writes to footerView
        // and its children directly.
        initFooter();

        // Registering here means the owner has to call unregisterEventBus when the list goes away.
        // Otherwise the default bus keeps delivering events to this adapter.
        registerEventBus();
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole data set, as on a first load or refresh. It picks the footer state from
     * the page size, rebuilds display rows, redraws, and tells the fragment whether to show its
     * header.
     */
    public void setGroups(List<GroupCreate> groups) {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // Dropping every entry collapses all cards and discards loaded enterprise pages, since
        // these belong to the previous data set.
        purchasedEnterpriseMap.clear();
        this.groups = groups;

        // Example: 0 courses gives STATE_NONE and the footer is hidden. 4 courses give
        // STATE_NO_MORE. 10 courses give STATE_NORMAL, so loadMore may fetch the next page.
        int count = groups.size();
        if (count == 0) {
            setLoadState(STATE_NONE);
        } else if (count < PAGE_SIZE) {
            setLoadState(STATE_NO_MORE);
        } else {
            setLoadState(STATE_NORMAL);
        }
        rebuildDisplayItems();
        notifyDataSetChanged();
        // Runs after rebuildDisplayItems so the fragment's header visibility reflects the new
        // rows.
        updateEmptyState();
    }

    // ==================== View计算需要的值 ====================

    /**
     * 需要显示的月份
     *
     * @param position
     * @return boolean: 是否应该显示月份，String:月份
     */
    @NonNull
    public Object[] getTimeHeader(int position) {
        // Returns {Boolean show, String monthYear} for a display index without the header offset.
        // An out-of-range index, a missing course or info, or a pinned course gives {false, null}.
        // onBindViewHolder also calls this with position + 1 to look at the next row.
        if (displayItems == null || position >= displayItems.size()) {
            return emptyResult();
        }

        DisplayItem item = displayItems.get(position);
        if (item == null) {
            return emptyResult();
        }

        GroupCreate groupCreate = findGroupCreate(item);
        if (groupCreate == null) {
            return emptyResult();
        }

        GroupInfo info = groupCreate.groupInfo;
        if (info == null) {
            return emptyResult();
        }

        // Pinned courses never show a month header and never carry a month.
        boolean isTop = "1".equals(info.is_top);
        if (isTop) {
            return emptyResult();
        }

        // 判断本个跟上个Item的应该显示的月份时间是否一致
        GroupInfo lastInfo = null;
        // Only the row directly before is compared. In card mode that row can be an enterprise or
        // more row, and since those carry the parent groupId, they resolve to the parent course
        // and compare as that course's month.
        if (position > 0) {
            DisplayItem lastItem = displayItems.get(position - 1);
            if (lastItem != null) {
                GroupCreate lastGroupCreate = findGroupCreate(lastItem);
                if (lastGroupCreate != null) {
                    lastInfo = lastGroupCreate.groupInfo;
                }
            }
        }

        String currentMonthYear;
        if (sortType == 2) {
            // The stored time is in seconds, and the formatter expects milliseconds, hence the
            // factor of 1000.
            long time = NumberUtil.parseLong(info.creat_time) * 1000;
            currentMonthYear = TimeFormat.formatMonthYearLocalized(time);
        } else {
            long time = NumberUtil.parseLong(info.update_time) * 1000;
            currentMonthYear = TimeFormat.formatMonthYearLocalized(time);
        }

        boolean ret;
        // Example: previous and current rows both fall in month M, so the result is false and no
        // header is shown. Current in M and previous in M+1 gives true. A pinned or missing
        // previous row always gives true.
        if (lastInfo != null && !"1".equals(lastInfo.is_top)) {
            String lastMonthYear;
            if (sortType == 2) {
                long lastTime = NumberUtil.parseLong(lastInfo.creat_time) * 1000;
                lastMonthYear = TimeFormat.formatMonthYearLocalized(lastTime);
            } else {
                long lastTime = NumberUtil.parseLong(lastInfo.update_time) * 1000;
                lastMonthYear = TimeFormat.formatMonthYearLocalized(lastTime);
            }
            // 月份不相等时显示
            ret = !currentMonthYear.equals(lastMonthYear);
        } else {
            // 没有上个item或上个item是置顶的，直接显示
            ret = true;
        }

        // The boolean is autoboxed. Callers cast index 0 to boolean and index 1 to String.
        return new Object[]{ret, currentMonthYear};
    }

    // ==================== ViewHolder计算需要的值 ====================

    /**
     * 获取课程阶段（定稿、编辑中）
     *
     * @param info 课程
     * @return String 阶段文字
     */
    @NonNull
    public final String getAglPhaseText(GroupInfo info) {
        // Only aglPhase 4 counts as finished. A null or any other value shows the editing text.
        Integer aglPhase = info.aglPhase;
        boolean aglDone = aglPhase != null && aglPhase == 4;
        int id = aglDone ? R.string.tiny_data_finish : R.string.editing;
        return activity.getString(id);
    }


    /**
     * 获取课程的章节数
     *
     * @param info 课程
     * @return String 通过{@link #getQuantityText}算出来的字符串
     */
    @NonNull
    public final String getChapterCountText(GroupInfo info) {
        GroupCount groupCount = info.group_count;
        // A missing group_count counts as 0. A present one has its string field parsed with
        // NumberUtil.parseInt.
        int count = groupCount == null ? 0 : NumberUtil.parseInt(groupCount.chapterCount);
        return getQuantityText(count, R.plurals.chapter_count);
    }

    /**
     * 获取课程的环节数
     *
     * @param info 课程
     * @return String 通过{@link #getQuantityText}算出来的字符串
     */
    @NonNull
    public final String getSessionText(GroupInfo info) {
        GroupCount groupCount = info.group_count;
        int count = groupCount == null ? 0 : NumberUtil.parseInt(groupCount.session_count);
        return getQuantityText(count, R.plurals.session_count);
    }

    /**
     * 获取课程的知识点数
     *
     * @param info 课程
     * @return String 通过{@link #getQuantityText}算出来的字符串
     */
    @NonNull
    public final String getKnowledgePointText(GroupInfo info) {
        GroupCount groupCount = info.group_count;
        int count = groupCount == null ? 0 : NumberUtil.parseInt(groupCount.knowledgePointNum);
        return getQuantityText(count, R.plurals.knowledge_point_count);
    }

    /**
     * 获取课程的参与数
     *
     * @param info 课程
     * @return String 通过{@link #getQuantityText}算出来的字符串
     */
    @NonNull
    public final String getParticipateText(GroupInfo info) {
        GroupCount groupCount = info.group_count;
        int count = groupCount == null ? 0 : NumberUtil.parseInt(groupCount.participate_num);
        return getQuantityText(count, R.plurals.participate_count);
    }

    /**
     * 获取课程(章节/参与/环节/知识点)文字
     *
     * @param count 数量
     * @return String 最终显示的文字
     */
    @NonNull
    public final String getQuantityText(int count, @PluralsRes int id) {
        Resources res = activity.getResources();
        // count selects the plural form, while the string from formatNumber, which formats
        // differently when the language is Chinese, fills the placeholder. For example, 1200 still
        // selects the "other" form even if the displayed text is abbreviated.
        int size = count;
        boolean zh = LanguageUtil.isLanguageChina();
        String countStr = NumberUtil.formatNumber(size, zh);

        return res.getQuantityString(id, count, countStr);
    }

    /**
     * 返回一个空Result
     *
     * @return {false, null}
     */
    @NonNull
    public final Object[] emptyResult() {
        // Shared fallback for getTimeHeader. It means no header and no month, and the caller casts
        // both slots without null checks on the array itself.
        return new Object[]{false, null};
    }

    // ==================== boolean是否显示某些View ====================

    public final boolean hasRepetitiveCopies(GroupInfo groupInfo) {
        // True only when copy info exists and copyTimes is above 0. It controls the repetitive
        // mark in the list row's icon layout.
        RepetitiveCourseInfo repetitiveCourseInfo = groupInfo.repetitiveCourseInfo;
        return repetitiveCourseInfo != null && repetitiveCourseInfo.copyTimes > 0;
    }

    /**
     * Fetches the next page of purchasing enterprises for one expanded course. It is bound to the
     * more row below the course's enterprise rows.
     */
    public class LoadMoreClickListener implements View.OnClickListener {
        public final GroupCreate groupCreate;

        public LoadMoreClickListener(GroupCreate groupCreate) {
            this.groupCreate = groupCreate;
        }

        @Override
        public void onClick(View v) {
            // groupCreate is null when the more row's parent course could not be found at bind
            // time, so the tap does nothing.
            if (groupCreate == null || groupCreate.groupInfo == null) {
                return;
            }
            GroupInfo groupInfo = groupCreate.groupInfo;
            // Normally finds the entry created by the expansion. An entry is created here only if
            // the map was cleared meanwhile.
            CoursePurchasedEnterpriseList enterpriseList = purchasedEnterpriseMap.get(groupInfo.groupId);
            if (enterpriseList == null) {
                enterpriseList = new CoursePurchasedEnterpriseList();
                purchasedEnterpriseMap.put(groupInfo.groupId, enterpriseList);
            }
            ApiCoursePurchasedEnterpriseList request = new ApiCoursePurchasedEnterpriseList();
            request.encryptedGroupId = groupInfo.encryptedGroupId;
            // The page is the stored currentPage parsed as an int, plus one. For example,
            // currentPage "1" asks for page 2.
            request.page = NumberUtil.parseInt(enterpriseList.pageInfo.currentPage) + 1;  // 加载下一页
            CoursePurchasedEnterpriseList finalEnterpriseList = enterpriseList;

            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                    // State 1 makes the more row show the loading text and a spinner and disables
                    // it when it is rebound, which blocks repeat taps.
                    finalEnterpriseList.loadMoreState = 1;
                    notifyDataSetChanged();
                }

                @Override
                public void end() {

                }

                @Override
                public void success(String type, String path, ApiObj obj) {
                    // The request object receives the parsed pageInfo and enterprises. Those
                    // fields, not obj, supply the results here.
                    PageInfo pageInfo = request.pageInfo;
                    // Replacing pageInfo makes the next tap ask for the page after this one. The
                    // new enterprises are appended to those already shown.
                    finalEnterpriseList.pageInfo = pageInfo;
                    finalEnterpriseList.addAll(request.enterprises);
                    // Update purchased_enterprise_count from listTotalNum
                    GroupOuterStatus outer = groupInfo.outer_obj_status;
                    if (outer != null) {
                        // Refreshes the card's "sold to N companies" count from the server total
                        // carried in this page.
                        outer.purchased_enterprise_count = String.valueOf(pageInfo.listTotalNum);
                    }
                    // No more pages when the currentPage string equals totalPageNum. For example,
                    // "3" and "3" give state 2 (no more content), while "2" and "3" give state 0,
                    // so the row can be tapped again.
                    boolean noMore = pageInfo != null && pageInfo.currentPage != null && pageInfo.currentPage.equals(pageInfo.totalPageNum);
                    finalEnterpriseList.loadMoreState = noMore ? 2 : 0;
                    rebuildDisplayItems();
                    notifyDataSetChanged();
                }

                @Override
                public void failure(String type, String path, String errorMsg) {
                    // A failure resets the row to idle so the user can tap to retry. The stored
                    // list is unchanged.
                    finalEnterpriseList.loadMoreState = 0;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Toggles a card's enterprise list through expandState: 0 means collapsed, 1 means the first
     * request is in flight, and 2 means expanded. Data already fetched is reused on later
     * expansions.
     */
    public class ExpandClickListener implements View.OnClickListener {
        public final GroupCreate groupCreate;

        public ExpandClickListener(GroupCreate groupCreate) {
            this.groupCreate = groupCreate;
        }

        @Override
        public void onClick(View v) {
            if (groupCreate == null || groupCreate.groupInfo == null) {
                return;
            }
            GroupInfo groupInfo = groupCreate.groupInfo;
            CoursePurchasedEnterpriseList enterpriseList = purchasedEnterpriseMap.get(groupInfo.groupId);

            // Prevent multiple requests
            if (enterpriseList != null && enterpriseList.expandState == 1) {
                // Ignores taps while the first page is loading. The card also disables the layout
                // in this state.
                return;
            }

            // Toggle off if already expanded
            if (enterpriseList != null && enterpriseList.expandState == 2) {
                // Collapsing keeps the loaded enterprises and pageInfo in the map, so expanding
                // again shows them without a request.
                enterpriseList.expandState = 0;
                rebuildDisplayItems();
                notifyDataSetChanged();
                return;
            }

            // Already loaded, just expand
            if (enterpriseList != null && !enterpriseList.isEmpty()) {
                // This path runs after an earlier successful fetch that was then collapsed. It
                // reopens with the same enterprises and load-more state.
                enterpriseList.expandState = 2;
                rebuildDisplayItems();
                notifyDataSetChanged();
                return;
            }

            // Request from backend
            if (enterpriseList == null) {
                // First expansion of this course. The empty entry is stored now so the start
                // callback and the rebind can see state 1.
                enterpriseList = new CoursePurchasedEnterpriseList();
                purchasedEnterpriseMap.put(groupInfo.groupId, enterpriseList);
            }

            // No page is set here, unlike the load-more request, so the first page comes from the
            // request's own default.
            ApiCoursePurchasedEnterpriseList request = new ApiCoursePurchasedEnterpriseList();
            request.encryptedGroupId = groupInfo.encryptedGroupId;
            CoursePurchasedEnterpriseList finalList = enterpriseList;

            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {
                    // The rebuild and redraw make the card show its spinner and a disabled count
                    // layout while the request runs.
                    finalList.expandState = 1;
                    rebuildDisplayItems();
                    notifyDataSetChanged();
                }

                @Override
                public void end() {
                }

                @Override
                public void success(String type, String path, ApiObj obj) {
                    // Same result handling as in LoadMoreClickListener, including the count
                    // refresh and the no-more check.
                    PageInfo pageInfo = request.pageInfo;
                    finalList.pageInfo = pageInfo;
                    finalList.addAll(request.enterprises);
                    // Update purchased_enterprise_count from listTotalNum
                    GroupOuterStatus outer = groupInfo.outer_obj_status;
                    if (outer != null) {
                        outer.purchased_enterprise_count = String.valueOf(pageInfo.listTotalNum);
                    }
                    boolean noMore = pageInfo != null && pageInfo.currentPage != null && pageInfo.currentPage.equals(pageInfo.totalPageNum);
                    finalList.loadMoreState = noMore ? 2 : 0;
                    // Set last, after the list and pageInfo are filled, so the rebuild that
                    // follows inserts one row per enterprise plus the more row.
                    finalList.expandState = 2;
                    rebuildDisplayItems();
                    notifyDataSetChanged();
                }

                @Override
                public void failure(String type, String path, String errorMsg) {
                    // 请求失败时恢复为收起状态，避免一直显示加载中
                    finalList.expandState = 0;
                    // The rebuild drops any child rows and the redraw restores the down arrow and
                    // the enabled layout.
                    rebuildDisplayItems();
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Opens a course when its card or list row is tapped. AGL courses go to their web detail page,
     * and others go to the course page or the repeat-learning path depending on the flag.
     */
    public class DetailClickListener implements View.OnClickListener {
        public GroupCreate groupCreate;
        public boolean openGroupPage;

        // postGroup：跳到课程主页
        // !postGroup： 跳到复训路径
        public DetailClickListener(GroupCreate groupCreate, boolean postGroup) {
            // In list mode the flag is getCopyTimes() < 1, so a course copied at least once opens
            // its repeat-learning path. The card's main content always passes true.
            this.groupCreate = groupCreate;
            openGroupPage = postGroup;
        }

        @Override
        public void onClick(View view) {
            if (groupCreate == null || groupCreate.groupInfo == null) {
                return;
            }

            GroupInfo groupInfo = groupCreate.groupInfo;

            // Checked before the groupId test, so AGL courses open their web page even without a
            // groupId.
            if (groupInfo.isAGL()) {
                String url = groupInfo.getAGLDetailUrl();
                new UmuWebActivity.WebActivityBuilder(activity, url).open();
                return;
            }

            // An empty groupId leaves nothing to open, so the tap is ignored.
            String groupId = groupInfo.groupId;
            if (TextUtils.isEmpty(groupId)) {
                return;
            }

            if (openGroupPage) {
                ActivityNavigator.openGroupDetail(activity, groupId);
            } else {
                openRepeatLearningPath(groupId);
            }
        }
    }

    /**
     * Shows the course's popup menu from the more icon and performs the chosen action. Each action
     * is matched by its displayed label text.
     */
    public class MenuItemClickListener implements View.OnClickListener, ItemListPopup.OnItemSelectListener {

        /**
         * Kept alongside groupData because the pin and favorite actions work on the GroupCreate
         * held in groups, while the other actions use groupData.
         */
        public final GroupCreate groupCreate;
        public final GroupData groupData;

        public MenuItemClickListener(GroupCreate groupCreate) {
            this.groupCreate = groupCreate;
            // Converted once when the row is bound. Later edits to the GroupCreate are only seen
            // after a rebind creates a new listener.
            groupData = groupCreate.toGroupData();
        }

        @Override
        public void onClick(View anchor) {
            if (groupData == null || groupData.groupInfo == null) {
                return;
            }

            // The menu is built from groupData's info, and this adapter receives the selection in
            // onItemSelected.
            new GroupPopupMenu(activity, groupData, isAdmin || isManageMode())
                    .applyGroupInfo()
                    .bindStateMachine()
                    .setListener(this)
                    .showAt(anchor);
        }

        @Override
        public void onItemSelected(PopupItem pi, String value) {
            // Actions are identified by comparing the selected label with the current locale's
            // strings, so each branch depends on the label text and not on a position or id.
            if (activity.getString(R.string.top).equals(value)) {
                pinGroupToTop(groupCreate, true);
            } else if (activity.getString(R.string.top_cancel).equals(value)) {
                pinGroupToTop(groupCreate, false);
            } else if (activity.getString(R.string.share_share).equals(value)) {
                // The final true argument is passed through to ShareHelper unchanged.
                ShareHelper.shareGroup(activity, groupData, true);
            } else if (activity.getString(R.string.permission_set_in_menu).equals(value)) {
                ActivityNavigator.openPermissionSettings(activity, groupData);
            }  else if (activity.getString(R.string.cooperate).equals(value)) {
                ActivityNavigator.openCooperate(activity, groupData.groupInfo.groupId, groupData.groupInfo.type);
            } else if (activity.getString(R.string.Edit).equals(value)) {
                GroupInfo groupInfo = groupData.groupInfo;
                if (groupInfo.isAGL()) {
                    String aglEditUrl = groupInfo.getAGLEditUrl();
                    new UmuWebActivity.WebActivityBuilder(activity, aglEditUrl).open();
                    return;
                }
                ActivityNavigator.openEditGroup(activity, groupInfo.groupId);
            } else if (activity.getString(R.string.collect).equals(value)) {
                checkPermissionInternal(groupData.groupInfo.groupId);
            } else if (activity.getString(R.string.dialog_notice_open_title).equals(value)) {
                GroupNoticeHelper.showOpenDialog(activity, groupData.groupInfo);
            } else if (activity.getString(R.string.dialog_notice_close_title).equals(value)) {
                GroupNoticeHelper.showCloseDialog(activity, groupData.groupInfo);
            } else if (activity.getString(R.string.Copy).equals(value)) {
                // Starts a copy. copyCourse is passed as the callback and opens the detail page of
                // the groupId it receives.
                GroupCloner.startClone(activity, groupData.groupInfo, this::copyCourse);
            } else if (activity.getString(R.string.assign).equals(value)
                    || activity.getString(R.string.assign_learning_task).equals(value)) {
                // Assigning requires certificate status 0. Status 1 explains that no certificate
                // exists, and any other status does nothing.
                int status = CertificateStatusHelper.getCertificateStatus(groupData.groupInfo);
                if (status == 0) {
                    ActivityNavigator.openAssign(activity, groupData.groupInfo.groupId, groupData.groupInfo.isRepetitiveMode, groupData.groupInfo.isOpenOjt());

                } else if (status == 1) {
                    // 没有证书
                    showNoCertDialog(activity);
                }
            } else if (activity.getString(R.string.assign_mentorship_task).equals(value)) {
                int status = CertificateStatusHelper.getCertificateStatus(groupData.groupInfo);
                if (status == 0) {
                    openMentorshipAssign(groupData.groupInfo);
                } else if (status == 1) {
                    // 没有证书
                    showNoCertDialog(activity);
                }
            } else if (activity.getString(R.string.more_settings).equals(value)) {
                // groupData is final and checked at the top of onClick, so this test always
                // passes. The same holds for the later groupData checks.
                if (groupData != null) {
                    ActivityNavigator.openMoreSettings(activity, groupData.groupInfo.groupId);
                }
            } else if (activity.getString(R.string.del).equals(value)) {
                CourseDeleteHelper.confirmDelete(activity, groupData.groupInfo);
            } else if (activity.getString(R.string.qr_code_download).equals(value)) {
                // open download page
                if (groupData != null && groupData.groupInfo != null) {
                    // A non-empty share_card_view URL opens directly. Otherwise the QR download
                    // page opens with the course's shareQrc, id and title.
                    String shareCardUrl = groupData.groupInfo.share_card_view;
                    if (TextUtils.isEmpty(shareCardUrl)) {
                        GroupInfo info = groupData.groupInfo;
                        String url = info.shareQrc;
                        ActivityNavigator.openQrCodeDownload(activity, info.groupId, url, info.groupTitle, null);
                    } else {
                        ShareQrCode.openUrl(activity, shareCardUrl);
                    }
                }
            } else if (activity.getString(R.string.scan).equals(value)) {
                // bind screen
                if (groupData != null && groupData.groupInfo != null) {
                    // Opens the screen-binding component for this course.
                    BigScreenComponent.show(activity, groupData.groupInfo.groupId);
                }
            } else if (activity.getString(R.string.publish).equals(value) || activity.getString(R.string.Submit).equals(value)) {
                // publish or submit
                PublishHelper.showPublishDialog(activity, groupData.groupInfo, 1);
            } else if (activity.getString(R.string.submit_again).equals(value) || activity.getString(R.string.submit_again_enterprise).equals(value)) {
                // Same publish dialog as the first submit above, with 4 instead of 1 as its last
                // argument, for the resubmit labels.
                PublishHelper.showPublishDialog(activity, groupData.groupInfo, 4);
            } else if (activity.getString(R.string.add_favorite).equals(value)) {
                // 添加收藏
                setFavorite(groupCreate, true);
            } else if (activity.getString(R.string.cancel_favorite).equals(value)) {
                // 取消收藏
                setFavorite(groupCreate, false);
            } else if (activity.getString(R.string.preview_without_num).equals(value)) {
                // AGL courses preview through their web preview URL. Other courses open the native
                // preview by groupId.
                if (groupData != null && groupData.groupInfo != null) {
                    GroupInfo groupInfo = groupData.groupInfo;
                    if (groupInfo.isAGL()) {
                        String url = groupInfo.getAGLPreviewUrl();
                        new UmuWebActivity.WebActivityBuilder(activity, url).open();
                        return;
                    }

                    ActivityNavigator.openPreview(activity, groupInfo.groupId);
                }
            }
        }

        /**
         * 没有证书时的提示
         *
         * @param activity
         */
        private void showNoCertDialog(Activity activity) {
            // Explains that the course cannot be assigned because no certificate exists. The
            // message names an admin only when the user is not a sub-admin.
            String title = activity.getString(R.string.dialog_course_cannot_assign_title);

            String message;
            // Picks between the two message variants based on TeacherUtil.isSubAdminRole.
            if (TeacherUtil.isSubAdminRole()) {
                message = activity.getString(R.string.dialog_rpt_course_no_cert_message);
            } else {
                message = activity.getString(R.string.dialog_rpt_course_no_cert_message_with_admin);
            }

            String cancel = "";
            String ok = activity.getString(R.string.OK);
            DialogHelper.showConfirm(activity, title, message, cancel, ok);
        }


        /**
         * Routes to the mentorship assignment screen with the groupId under the key "id". An empty
         * id does nothing.
         */
        public final void openMentorshipAssign(GroupInfo info) {
            String groupId = info.groupId;
            if (TextUtils.isEmpty(groupId)) {
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("id", groupId);
            RouterHelper.dispatchUri(activity, "umu://assign/mentorship", params, 0);
        }

        /**
         * Callback for GroupCloner. It receives the new course's id and opens that course's detail
         * page.
         */
        public final void copyCourse(String groupId) {
            ActivityNavigator.openGroupDetail(activity, groupId);
        }
    }

    // ==================== Group 设置 ====================

    private void checkPermissionInternal(String groupId) {
        // Handles the collect action. It checks the course's session through GroupPermissions,
        // then opens the template dialog with the returned edit flag.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The lambda receives edit as a Boolean from GroupPermissions and passes it to the dialog
        // as is.
        GroupPermissions.checkSession(groupId, edit ->
                showOperationDialog(groupId, edit));
    }

    public final void showOperationDialog(String groupId, Boolean edit) {
        // The dialog also receives whether the user is in enterprise mode.
        new CollectTemplateDialog(activity, groupId, TeacherUtil.isEnterprise(), edit).show();
    }

    /**
     * Applies a footer state. The footer is shown for every state except STATE_NONE, and its
     * spinner and text are set to match.
     */
    public void setLoadState(int state) {
        // A value of 4 is ignored and loadState keeps its previous value.
        if (state == 4) {
            return;
        }

        loadState = state;
        // Makes the footer visible again after an earlier STATE_NONE had hidden it.
        if (loadState != STATE_NONE) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (loadState == STATE_NORMAL) {
            // Applied through recyclerView.post, so the normal text appears after the current
            // pass. STATE_LOADING below updates synchronously.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    footerProgressBar.setVisibility(View.GONE);
                    footerTextView.setText(activity.getString(R.string.footer_normal_public));
                }
            });
        } else if (loadState == STATE_LOADING) {
            // A loading footer shows the spinner and the loading text right away.
            footerProgressBar.setVisibility(View.VISIBLE);
            footerTextView.setText(activity.getString(R.string.footer_loading_public));
        } else if (loadState == STATE_NO_MORE) {
            // Also posted. The no-more state shows the empty footer text without a spinner.
            recyclerView.post(this::showEmptyFooter);
        } else if (loadState == STATE_NONE) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMore() {
        // Only STATE_NORMAL passes. The state stays LOADING until setGroups or addMoreGroups sets
        // another, which blocks repeated calls during a request.
        if (!canLoadMore()) {
            return;
        }
        setLoadState(STATE_LOADING);
        // The fragment performs the fetch. Its result has to come back through addMoreGroups for
        // the footer to leave the loading state.
        fragment.loadData(3);
    }

    @Override
    public boolean canLoadMore() {
        // Paging is allowed only from the normal state. Loading, no-more and none all refuse.
        return loadState == STATE_NORMAL;
    }

    public final void initFooter() {
        // Inflated without a parent, so RecyclerView layout params are attached later in
        // onCreateViewHolder.
        footerView = inflater.inflate(com.melsanor.support.ui.R.layout.widget_footer, null);
        footerProgressBar = footerView.findViewById(com.melsanor.support.ui.R.id.footer_progressbar);
        footerTextView = footerView.findViewById(com.melsanor.support.ui.R.id.footer_textview);
        // Initial text before any setLoadState call.
        footerTextView.setText(activity.getString(R.string.footer_normal_public));
    }

    // ==================== Setter ====================

    public void setOnEmptyListener(BaseGroupAdapter.GroupCallback callback) {
        onEmptyListener = callback;
    }

    public void setViewMode(int mode) {
        // Only stores the mode. The caller refreshes the adapter so rows are recreated with the
        // matching view type.
        viewMode = mode;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public final boolean isCardMode() {
        // viewMode 2 selects cards and display rows; anything else uses list rows over groups.
        return viewMode == 2;
    }

    // ==================== RecyclerView.Adapter ====================

    @Override
    public int getItemCount() {
        // Card mode counts displayItems, which include enterprise and more rows. List mode counts
        // groups. Example: header, 12 display rows and STATE_NORMAL give 14.
        int count = 0;
        int header = headerView == null ? 0 : 1;
        // The footer row exists for every state except STATE_NONE.
        int footer = loadState == STATE_NONE ? 0 : 1;
        List<?> displayList = isCardMode() ? displayItems : groups;
        count = displayList.size();
        // With no content only the header is counted, so an empty list shows no footer even in the
        // loading state.
        if (count <= 0) {
            return header;
        }
        return count + header + footer;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, 5 content rows and a footer: position 0 is the header, 1 to 5 are
        // content, and 6 is the footer.
        int offset = 0;
        if (headerView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            offset = 1;
        }

        // The last position is the footer only when the footer is counted. Otherwise it is an
        // ordinary content row.
        if (position == getItemCount() - 1 && loadState != STATE_NONE) {
            return TYPE_FOOTER;
        }

        // Every list-mode content row uses the same list layout.
        if (!isCardMode()) {
            return TYPE_LIST;
        }

        // Card mode: check display item type
        DisplayItem displayItem = displayItems.get(position - offset);
        // In card mode the DisplayItem type decides between a course card, an enterprise row and a
        // more row.
        int displayType = displayItem.type;
        if (displayType == ITEM_ENTERPRISE) {
            return TYPE_ENTERPRISE_ITEM;
        } else if (displayType == ITEM_ENTERPRISE_MORE) {
            return TYPE_ENTERPRISE_MORE;
        }
        return TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // 头部
            case TYPE_HEADER: {
                // The same headerView instance is returned as the holder each time.
                return new HeaderViewHolder(headerView);
            }
            // 底部
            case TYPE_FOOTER: {
                // The footer was inflated without a parent, so it gets full-width RecyclerView
                // params here.
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Tapping the footer retries paging, but ReloadClickListener acts only in the
                // normal state.
                footerView.setOnClickListener(new ReloadClickListener());

                return new FooterViewHolder(footerView);
            }
            // 列表样式
            case TYPE_LIST: {
                View view = inflater.inflate(com.melsanor.R.layout.adapter_group_create_list, parent, false);

                return new ListViewHolder(view);
            }
            // 卡片样式
            case TYPE_CARD: {
                View view = inflater.inflate(com.melsanor.R.layout.adapter_group_create_card, parent, false);

                return new CardViewHolder(view);
            }
            // 卖给多家企业 - item
            case TYPE_ENTERPRISE_ITEM: {
                View view = inflater.inflate(com.melsanor.R.layout.adapter_group_create_card_enterprise, parent, false);
                return new CoursePurchasedEnterpriseViewHolder(view);
            }
            // 卖给多家企业 - 查看更多
            case TYPE_ENTERPRISE_MORE: {
                View view = inflater.inflate(com.melsanor.R.layout.adapter_group_create_card_enterprise_more, parent, false);
                return new CoursePurchasedEnterpriseMoreViewHolder(view);
            }
            default: {
                // Unknown types get an empty placeholder view instead of failing.
                return new RecyclerView.ViewHolder(new View(activity)) {
                };
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches what onCreateViewHolder used for
        // this row.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }

        // After this line, position is an index into displayItems, with the header removed.
        int offset = headerView == null ? 0 : 1;
        position = position - offset; // 去掉头部位置

        // Handle purchased enterprise display items
        DisplayItem displayItem = displayItems.get(position);

        // More row: its text, color, spinner, arrow and enabled state all come from the enterprise
        // list's loadMoreState.
        if (type == TYPE_ENTERPRISE_MORE) {
            CoursePurchasedEnterpriseMoreViewHolder holder2 = (CoursePurchasedEnterpriseMoreViewHolder) holder;
            CoursePurchasedEnterpriseList enterpriseList = getEnterpriseList(displayItem);
            // May be null. LoadMoreClickListener then ignores taps.
            GroupCreate groupCreate = findGroupCreate(displayItem);
            if (enterpriseList == null) {
                return;
            }

            // 0 is idle, showing the watch-more text in the accent color with an arrow and
            // enabled. 1 shows loading with a spinner and disabled. 2 shows no more content and is
            // disabled.
            int loadMoreState = enterpriseList.loadMoreState;
            String moreText;
            if (loadMoreState == 1) {
                moreText = activity.getString(R.string.footer_loading_public);
            } else if (loadMoreState == 2) {
                moreText = activity.getString(R.string.footer_no_more_content);
            } else {
                moreText = activity.getString(R.string.watch_more);
            }
            holder2.textView.setText(moreText);
            holder2.textView.setTextColor(ContextCompat.getColor(activity,
                    loadMoreState == 0 ? com.melsanor.support.ui.R.color.SubColor : com.melsanor.support.ui.R.color.Text2));
            holder2.progressBar.setVisibility(loadMoreState == 1 ? View.VISIBLE : View.GONE);
            holder2.imageView.setVisibility(loadMoreState == 0 ?
                    View.VISIBLE : View.GONE);
            // A disabled layout ignores taps, so the listener set below acts only in the idle
            // state.
            holder2.layout.setEnabled(loadMoreState == 0);
            holder2.layout.setOnClickListener(new LoadMoreClickListener(groupCreate));
            return;
        }

        if (type == TYPE_ENTERPRISE_ITEM) {
            // Enterprise row under an expanded course card.
            CoursePurchasedEnterpriseViewHolder holder3 = (CoursePurchasedEnterpriseViewHolder) holder;
            CoursePurchasedEnterprise enterprise = getEnterpriseItem(displayItem);
            if (enterprise == null) {
                return;
            }
            // Check if previous item is the parent group item
            boolean isFirstItem = displayItems.get(position - 1).type != ITEM_ENTERPRISE;
            // The first enterprise after its course row has no divider and is pulled up by
            // negativeMargin so it joins the card. An enterprise row always follows its course
            // row, so position - 1 exists.
            holder3.splitView.setVisibility(isFirstItem ? View.GONE : View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) holder3.itemView.getLayoutParams()).topMargin = isFirstItem ? negativeMargin : 0;
            holder3.nameView.setText(enterprise.enterprise_show_name);
            // A limit of 0 or less, or an unparsable one, means all accounts. For example, 50
            // gives the partial-scope text with 50, which is then placed inside the purchase_scope
            // format.
            int limit = NumberUtil.parseInt(enterprise.purchase_account_limit);
            String purchaseScope;
            if (limit <= 0) {
                purchaseScope = activity.getString(R.string.purchase_scope_all);
            } else {
                purchaseScope = activity.getString(R.string.purchase_scope_part, limit);
            }
            // The scope phrase is wrapped in the outer label format with String.format.
            purchaseScope = String.format(activity.getString(R.string.purchase_scope), purchaseScope);
            holder3.scopeView.setText(purchaseScope);
            holder3.participantView.setText(activity.getString(R.string.participant_number, NumberUtil.parseInt(enterprise.participate_num)));
            holder3.completedView.setText(activity.getString(R.string.completed_number, NumberUtil.parseInt(enterprise.finish_num)));
            String endTime;
            String beginTime;
            // An end time of 0 or less, or an unparsable one, shows the permanent text instead of
            // a date. Times are seconds, multiplied by 1000 for formatting.
            if (NumberUtil.parseLong(enterprise.end_time) <= 0) {
                endTime = activity.getString(R.string.permanent);
            } else {
                endTime = TimeFormat.formatDateString(NumberUtil.parseLong(enterprise.end_time) * 1000);
            }
            // The begin time has no permanent fallback and is always formatted as a date.
            beginTime = TimeFormat.formatDateString(NumberUtil.parseLong(enterprise.begin_time) * 1000);
            String validPeriod;
            // Status "2" switches to the expired wording and the error color. Any other status
            // uses the normal period text.
            boolean isExpired = "2".equals(enterprise.status);
            if (isExpired) {
                validPeriod = activity.getString(R.string.expired_valid_period, beginTime, endTime);
            } else {
                validPeriod = activity.getString(R.string.valid_period, beginTime, endTime);
            }
            holder3.validPeriodView.setText(validPeriod);
            holder3.validPeriodView.setTextColor(ContextCompat.getColor(activity,
                    isExpired ? com.melsanor.support.ui.R.color.Error : com.melsanor.support.ui.R.color.Text2));
            return;
        }

        // 普通 group 项处理
        final GroupCreate groupCreate = findGroupCreate(displayItem);
        // A course row whose course cannot be found by groupId, or has no info, is left as
        // previously bound.
        if (groupCreate == null) {
            return;
        }
        GroupInfo info = groupCreate.groupInfo;
        if (info == null) {
            return;
        }
        // Decides the detail, info and edit paths below and suppresses participation data in
        // cards.
        boolean aglCourse = info.isAGL();

        BaseViewHolder2 holder2 = (BaseViewHolder2) holder;
        // A new listener per bind, so the menu always acts on the course currently shown in this
        // recycled holder.
        holder2.moreView.setOnClickListener(new MenuItemClickListener(groupCreate));
        boolean isTopGroup = "1".equals(info.is_top);

        // 遍历显示时间分区
        Object[] nextHeader = getTimeHeader(position + 1);
        // The next row's header decides the list-mode divider below. Past the end it returns
        // {false, null}.
        boolean nextShow = (boolean) nextHeader[0];
        String nextTime = (String) nextHeader[1];
        // The current header drives the month label above this row.
        Object[] currentHeader = getTimeHeader(position);
        boolean currentShow = (boolean) currentHeader[0];
        String currentTime = (String) currentHeader[1];

        // 如果是置顶，不存在分区的时间
        if (currentShow && !isManageMode()) {
            // Manage mode never shows month labels, even where getTimeHeader would.
            holder2.monthView.setVisibility(View.VISIBLE);
            holder2.monthView.setText(currentTime);
        } else {
            holder2.monthView.setVisibility(View.GONE);
        }
        // The creator is shown only when it is someone other than the Teacher from
        // Teacher.newInstance.
        List<CooperateMember> cooperateList = groupCreate.cooperator_list;
        // 创建者（不是当前用户时才显示）
        CooperateMember editingMember = null;
        // editingMember stays null when there is no cooperator list, no teacher, an empty
        // teacherId, or when the creator has the same teacherId.
        Teacher teacher = Teacher.newInstance();
        if (cooperateList != null && !cooperateList.isEmpty()) {
            for (CooperateMember member : cooperateList) {
                if (member.isCreator()) {
                    if (teacher != null && !TextUtils.isEmpty(teacher.teacherId) && !teacher.teacherId.equals(member.teacherId)) {
                        editingMember = member;
                    }
                    // Stops at the first member flagged as creator, whether or not that member was
                    // kept.
                    break;
                }
            }
        }

        // Title order is lock icon, pin icon, favorite icon, then the title text, each icon
        // followed by a space.
        NullSafeSpannableBuilder titleBuilder = new NullSafeSpannableBuilder();
        // Repetitive courses that report a lock get a lock icon before the title.
        if (info.isRepetitiveCourseLocked()) {
            // 添加锁icon
            SpannableString spannableString = new SpannableString("t ");
            Resources res = activity.getResources();
            Drawable drawable = res.getDrawable(com.melsanor.R.drawable.ic_group_repetitive_lock);
            // "t " is a placeholder: the image span covers the "t" at index 0 and the space
            // separates the icon from the text. The lock icon is 13.3sp wide and iconSize tall.
            drawable.setBounds(0, 0, DensityUtils.spToPx(activity, 13.3f), iconSize);
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, 1);
            // NullSafeSpannableBuilder collects the pieces; the title itself may be null.
            titleBuilder.append(spannableString);
        }
        // Pinned courses get a square pin icon of iconSize.
        if (isTopGroup) {
            // 添加置顶icon
            SpannableString spannableString = new SpannableString("t ");
            Resources res = activity.getResources();
            Drawable drawable = res.getDrawable(com.melsanor.R.drawable.ic_top_tag);
            drawable.setBounds(0, 0, iconSize, iconSize);

            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, 1);
            titleBuilder.append(spannableString);
        }

        // Adds the collected icon when isFavorite is "1".
        appendFavoriteIcon(info, titleBuilder);

        String title = info.groupTitle;
        // With a search keyword, matches in the title are built into a span with highlightColor
        // before appending.
        if (!TextUtils.isEmpty(searchKeyword)) {
            SpannableStringBuilder sBuilder = EditTextUtil.getKeyWordLinkStringBuilder(title, searchKeyword, highlightColor);
            titleBuilder.append(sBuilder);
        } else {
            titleBuilder.append(title);
        }

        // Set once with all icons and the title, so a recycled row loses any previous title spans.
        holder2.titleView.setText(titleBuilder);
        // 环节为空，采取通过sessionArr兜底
        if (groupCreate.groupInfo != null && groupCreate.groupInfo.group_count == null && groupCreate.sessionArr != null) {
            // Fills in a missing group_count from sessionArr's size. This writes to the model, so
            // later binds and session events see this count.
            groupCreate.groupInfo.group_count = new GroupCount();
            groupCreate.groupInfo.group_count.session_count = String.valueOf(groupCreate.sessionArr.size());
        }

        String time;
        // Same rule as the month headers: sort type 2 shows the creation time, and anything else
        // shows the last edit time.
        if (sortType == 2) {
            // 创建时间
            String create_time = TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(info.creat_time) * 1000);
            time = activity.getString(R.string.group_create_time, create_time);
        } else {
            // 修改时间
            String update_time = TimeFormat.formatDateTimeMinuteLocal(NumberUtil.parseLong(info.update_time) * 1000);
            time = activity.getString(R.string.group_last_edit_time, update_time);
        }

        String infoText;
        // Repetitive-mode courses show their repeat status text. AGL courses show chapter,
        // session, knowledge-point and participant counts. Others show session and participant
        // counts.
        if (AiSubtitleCheck.isTrue(info.isRepetitiveMode)) {
            infoText = getRepeatLearnStatusText(info);
        } else if (aglCourse) {
            // 课程数据
            infoText = getChapterCountText(info) + "  " + getSessionText(info) + "  " + getKnowledgePointText(info) + "  " + getParticipateText(info);
        } else {
            infoText = getSessionText(info) + "  " + getParticipateText(info);
        }

        // Every type other than a card here is a list row, because enterprise types returned
        // earlier.
        if (type != TYPE_CARD) {
            // 列表模式
            ListViewHolder holder3 = (ListViewHolder) holder;
            // 卡片顶部间距
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder3.cardView.getLayoutParams();
            // Only the first row, and only when it is pinned, gets the small top margin. Every
            // other row is reset to 0.
            int top = (position == 0 && isTopGroup) ? smallMargin : 0;
            lp.topMargin = top;

            // 创建者及复训标识
            holder3.iconLayout.bindData(info.groupId, editingMember, hasRepetitiveCopies(info));
            // Starts as the AGL stage or the publish status, then is joined with the counts.
            String infoLabel = "";
            if (aglCourse) {
                infoLabel = activity.getString(R.string.current_stage, getAglPhaseText(info));
            } else {
                // 2 is published, or passed for enterprise-owned courses. 3 is under review. 4 is
                // audit failure. Any other value is the not-yet-submitted or not-yet-published
                // text.
                int totalOwnSessions = info.getPublishState();
                switch (totalOwnSessions) {
                    case 2:
                        // 已提交/已发布
                        infoLabel = info.isEnterpriseOwn() ? activity.getString(R.string.course_status_pass) : activity.getString(R.string.publish_already);
                        break;
                    case 3:
                        // 审核中
                        infoLabel = activity.getString(R.string.Review);
                        break;
                    default: // 待编辑
                        infoLabel = info.isEnterpriseOwn() ? activity.getString(R.string.submit_before_1) : activity.getString(R.string.course_status_before);
                        break;
                    case 4:
                        // 审核失败
                        infoLabel = activity.getString(R.string.audit_failure);
                }
            }
            // For example, a status label and "Sessions 3  Participants 10" are joined with " | ".
            holder3.infoView.setText(infoLabel + " | " + infoText);
            // 时间
            holder3.timeView.setText(time);
            // The divider shows when the next row has no month header and either both rows have no
            // month, the next has none, or both share a month. The last row peeks past the end,
            // gets {false, null}, and so shows the divider.
            boolean showSplit = !nextShow && (currentTime == null ? nextTime == null : nextTime == null || currentTime.equals(nextTime));
            holder3.splitView.setVisibility(showSplit ? View.VISIBLE : View.GONE);
            // List rows always use fully rounded corners, which the card branch varies.
            holder2.cardView.setBackgroundResource(com.melsanor.R.drawable.shape_group_create_corner_whole);
            holder3.cardView.setForeground(ContextCompat.getDrawable(activity, com.melsanor.R.drawable.drawable_ripple_group_create_corner_whole));
            // See the DetailClickListener constructor for how the copy count chooses between the
            // course page and the repeat path.
            holder2.cardView.setOnClickListener(new DetailClickListener(groupCreate, info.getCopyTimes()<1));
            return;
        }

        // 卡片模式
        CardViewHolder holder4 = (CardViewHolder) holder;

        // 颜色
        int groupColorIndex = GroupColor.getGroupColorIndex(info.groupId);
        // A color index of 0 hides the color stripe. Other indexes map to a toolbar color
        // resource.
        if (groupColorIndex == 0) {
            holder4.colorIndexView.setVisibility(View.GONE);
        } else {
            holder4.colorIndexView.setVisibility(View.VISIBLE);
            int colorId = GroupColor.getToolbarColorResId(groupColorIndex);
            int color = ContextCompat.getColor(activity, colorId);
            holder4.colorIndexView.setBackgroundColor(color);
        }

        // 课程信息
        holder4.infoView.setText(infoText);

        // 封面
        AuthGatewayFactory.create().loadImage(activity, info.headImg, holder4.coverImage);

        // Assignment text shows only when non-empty. Its visibility also feeds the title height
        // rule below.
        String assign = groupCreate.assign_info;
        if (TextUtils.isEmpty(assign)) {
            holder4.assignView.setVisibility(View.GONE);
        } else {
            holder4.assignView.setVisibility(View.VISIBLE);
            holder4.assignView.setText(assign);
        }

        // 简介
        if (!TextUtils.isEmpty(info.desc)) {
            // The description is shown only when non-empty.
            holder4.descView.setText(info.desc);
            holder4.descView.setVisibility(View.VISIBLE);
        } else {
            holder4.descView.setVisibility(View.GONE);
        }

        // 复训
        StatusText repeatStatus = getRepeatLearnStatus(info);
        // The repeat row opens the repeat-learning path. setRepeatInfo attaches the listener only
        // when the status is clickable.
        holder4.setRepeatInfo(repeatStatus, v -> onCardClick(info, v));

        // Tag 标签
        List<AttributeTagFlowLayout.TagItem> attributes = buildTagList(groupCreate);
        // Tags come from buildTagList, which combines built-in marks, course tags and the
        // cooperation role.
        holder4.setTags(attributes);

        // 课程/知识点/章节/参与
        if (aglCourse) {
            // AGL cards never show the participation layout. Other cards show it only when
            // session_info has entries.
            holder4.participateLayout.setVisibility(View.GONE);
        } else {
            List<GroupCreateElementParticipate> sessionInfo = groupCreate.session_info;
            if (sessionInfo == null || sessionInfo.isEmpty()) {
                holder4.participateLayout.setVisibility(View.GONE);
            } else {
                holder4.participateLayout.setVisibility(View.VISIBLE);
                holder4.participateLayout.setData(sessionInfo);
            }
        }

        // 创建者头像
        if (editingMember == null) {
            // Without a creator avatar the title block uses minHeight, adjusted below by what else
            // is visible.
            holder4.creatorAvatar.setVisibility(View.GONE);
            int height = minHeight;
            // Reads visibilities set earlier in this method, so it has to stay after the assign,
            // desc, tag and participation code.
            boolean showAttribute = holder4.assignView.getVisibility() != View.GONE
                    || holder4.descView.getVisibility() != View.GONE
                    || holder4.tagLayout.getVisibility() != View.GONE
                    || holder4.participateLayout.getVisibility() != View.GONE;
            // Example: a card with no assignment, description, tags or participation gets
            // minHeight plus 8dp.
            height = showAttribute ? height : (height + DensityUtils.dpToPx(8.0F));
            holder4.titleLayout.setMinimumHeight(height);
        } else {
            holder4.creatorAvatar.setVisibility(View.VISIBLE);
            // With an avatar the taller memberMinHeight is used regardless of the other views.
            holder4.titleLayout.setMinimumHeight(memberMinHeight);
            // The avatar gets the creator's teacherId parsed as an int together with its image
            // URL.
            holder4.creatorAvatar.setPositionAndAvatar(NumberUtil.parseInt(editingMember.teacherId), editingMember.getImageUrl());
        }

        // 课程发布时间 - 审核状态
        String publish;
        CharSequence last;
        // AGL cards lead with the stage text in the accent color and use three spaces as the
        // separator. Other cards lead with the publish status and use " · ".
        if (aglCourse) {
            SpannableString string = new SpannableString(getAglPhaseText(info));
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
            string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = string;
            publish = "   ";
        } else {
            // Same publish-state mapping as the list branch, with the card's own strings.
            int totalOwnSessions = info.getPublishState();
            switch (totalOwnSessions) {
                case 2:
                    // 已提交/已发布
                    publish = info.isEnterpriseOwn() ? activity.getString(R.string.group_submit_already) : activity.getString(R.string.group_publish_already);
                    break;
                case 3:
                    // 审核中
                    publish = activity.getString(R.string.group_auditing);
                    break;
                default: // 待编辑
                    publish = info.isEnterpriseOwn() ? activity.getString(R.string.group_submit_not_yet) : activity.getString(R.string.group_publish_not_yet);
                    break;
                case 4:
                    // 审核失败
                    publish = activity.getString(R.string.group_audit_failure);
            }
            // The status becomes the first part, and the variable publish is reused for the
            // separator.
            last = publish;
            publish = " \u00b7 ";
        }

        // Shows status, separator and time, and falls back to two lines when they do not fit on
        // one.
        holder4.setPublishAndTime(last, publish, time);
        // 外部显示
        if (!groupCreate.isOuter()) {
            // Courses that are not outer hide the validity block entirely.
            holder4.outerLayout.setVisibility(View.GONE);
        } else {
            holder4.outerLayout.setVisibility(View.VISIBLE);
            // An expired outer course shows the expired text in the error color.
            if (groupCreate.isOuterExpire()) {
                holder4.outerValidPeriodView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Error));
                holder4.outerValidPeriodView.setText(activity.getString(R.string.expired));
            } else {
                holder4.outerValidPeriodView.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.Text2));
                // An end of 0 or less, or an unparsable one, is shown as permanent. Otherwise the
                // seconds value is formatted as a date.
                long end = NumberUtil.parseLong(info.outer_obj_status.end_time);
                if (end <= 0) {
                    holder4.outerValidPeriodView.setText(activity.getString(R.string.valid_to_permanent));
                } else {
                    String date = TimeFormat.formatDateString(end * 1000);
                    holder4.outerValidPeriodView.setText(activity.getString(R.string.valid_until, date));
                }
            }
        }

        // 卖给多家企业
        boolean hasPurchasedEnterprise = false;
        GroupOuterStatus outerStatus = info.outer_obj_status;
        // With no outer status the count is 0. Only a count above 0 shows the expandable "sold to"
        // footer.
        int purchasedCount = outerStatus == null ? 0 : NumberUtil.parseInt(outerStatus.purchased_enterprise_count);
        hasPurchasedEnterprise = purchasedCount > 0;

        if (hasPurchasedEnterprise) {
            holder4.purchasedCountSplit.setVisibility(View.VISIBLE);
            holder4.purchasedCountLayout.setVisibility(View.VISIBLE);
            holder4.purchasedCountView.setText(activity.getString(R.string.sell_to_companies_count, purchasedCount));

            // Check expand state to set drawable and progress visibility
            CoursePurchasedEnterpriseList enterpriseList = getEnterpriseList(displayItem);
            // expandState 2 shows the up arrow and stays enabled. 1 shows a spinner with no arrow
            // and is disabled. A missing entry or state 0 shows the down arrow and is enabled.
            if (enterpriseList != null && enterpriseList.expandState != 0) {
                if (enterpriseList.expandState == 2) {
                    holder4.purchasedCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.melsanor.R.drawable.ic_arrow_up_blue_hollow, 0);
                    holder4.expandingProgress.setVisibility(View.GONE);
                    holder4.purchasedCountLayout.setEnabled(true);
                    holder4.purchasedCountLayout.setOnClickListener(new ExpandClickListener(groupCreate));
                } else {
                    // REQUESTING state
                    holder4.purchasedCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    holder4.expandingProgress.setVisibility(View.VISIBLE);
                    // Disabled while requesting, so taps are dropped. Any listener left from an
                    // earlier bind stays attached but does not fire.
                    holder4.purchasedCountLayout.setEnabled(false);
                }
            } else {
                holder4.purchasedCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.melsanor.R.drawable.ic_arrow_down_blue_hollow, 0);
                holder4.expandingProgress.setVisibility(View.GONE);
                holder4.purchasedCountLayout.setEnabled(true);
                // A new listener for this course, since the holder may have shown another one
                // before.
                holder4.purchasedCountLayout.setOnClickListener(new ExpandClickListener(groupCreate));
            }
        } else {
            // Hidden for courses without purchasing enterprises. Their background and ripple below
            // stay fully rounded.
            holder4.purchasedCountSplit.setVisibility(View.GONE);
            holder4.purchasedCountLayout.setVisibility(View.GONE);
        }

        // Check if next item is an enterprise item (to determine if main content is at bottom)
        boolean hasNextEnterpriseItem = (position + 1 < displayItems.size())
                && displayItems.get(position + 1).type == ITEM_ENTERPRISE;

        // A card followed by enterprise rows rounds only its top corners so the rows below
        // continue it.
        int resId = hasNextEnterpriseItem ? com.melsanor.R.drawable.shape_group_create_corner_top : com.melsanor.R.drawable.shape_group_create_corner_whole;
        holder2.cardView.setBackgroundResource(resId);
        // 透明波纹背景
        int rippleId = hasPurchasedEnterprise ? com.melsanor.R.drawable.drawable_ripple_group_create_corner_top : com.melsanor.R.drawable.drawable_ripple_group_create_corner_whole;
        // The ripple matches the top-only shape whenever the purchased footer exists, whether
        // expanded or not.
        Drawable rippleDrawable = ContextCompat.getDrawable(activity, rippleId);
        holder4.mainContent.setForeground(rippleDrawable);
        // The purchased footer is the card's middle piece when enterprise rows follow and its
        // bottom piece when collapsed.
        if (hasPurchasedEnterprise) {
            // 下拉部分背景和ripple
            int rid1 = hasNextEnterpriseItem ? com.melsanor.R.drawable.shape_group_create_corner_middle : com.melsanor.R.drawable.shape_group_create_corner_bottom;
            holder4.purchasedCountLayout.setBackgroundResource(rid1);
            int rid2 = hasNextEnterpriseItem ? com.melsanor.R.drawable.drawable_ripple_group_create_corner_middle : com.melsanor.R.drawable.drawable_ripple_group_create_corner_bottom;
            holder4.purchasedCountLayout.setForeground(ContextCompat.getDrawable(activity, rid2));
        }

        // The main content always opens the course page, unlike list rows, which may open the
        // repeat path.
        holder4.mainContent.setOnClickListener(new DetailClickListener(groupCreate, true));
    }

    public final void appendFavoriteIcon(GroupInfo info, NullSafeSpannableBuilder titleBuilder) {
        // Only "1" marks a favorite. Any other value, including null, adds nothing.
        if (!"1".equals(info.isFavorite)) {
            return;
        }

        // Same placeholder technique as the title icons: the span replaces the "t" and the space
        // separates it from the following text.
        SpannableString spannableString = new SpannableString("t ");
        Resources res = activity.getResources();
        Drawable drawable = res.getDrawable(com.melsanor.R.drawable.icon_collected);
        drawable.setBounds(0, 0, iconSize, iconSize);

        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, 1);
        titleBuilder.append(spannableString);
    }

    /**
     * 点击加载更多
     */
    public final class ReloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Footer taps only start paging from the normal state. Loading and no-more taps do
            // nothing.
            if (loadState == STATE_NORMAL) {
                loadMore();
            }
        }
    }

    public final void scrollToPosition(int position) {
        // position is passed straight to the RecyclerView, so it is an adapter position including
        // any header.
        recyclerView.scrollToPosition(position);
    }

    public final void showEmptyFooter() {
        // Used for the no-more state: the spinner is hidden and the empty footer text is shown.
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(activity.getString(R.string.footer_empty_public));
    }

    public boolean hasHeader() {
        // Lets callers convert between adapter positions and display indexes.
        return headerView != null;
    }

    public final void onCardClick(GroupInfo info, View v) {
        // v is unused. The card's repeat row always routes by the course id.
        openRepeatLearningPath(info.groupId);
    }

    public final void openRepeatLearningPath(String groupId) {
        // The route receives the course id under current_course_id. The final 0 is passed through
        // to RouterHelper.
        Map<String, Object> params = new HashMap<>();
        params.put("current_course_id", groupId);
        RouterHelper.dispatchUri(activity, "umu://umu/course/course_repeat_learning_path", params, 0);
    }

    public final StatusText getRepeatLearnStatus(GroupInfo info) {
        // Manage mode never shows the repeat row.
        if (isManageMode()) {
            return null;
        }

        // Only courses in repetitive mode that have an enterprise certificate get a status.
        if (AiSubtitleCheck.isNotTrue(info.isRepetitiveMode)) {
            return null;
        }
        // 没有发布证书
        if (info.enterpriseCertificate == null) {
            return null;
        }

        // A positive copy count adds a prefix. For example, 2 gives the "copied 2 times" text
        // followed by " | ".
        int times = info.getCopyTimes();
        String prefix = "";
        if (times > 0) {
            prefix = activity.getString(R.string.repeat_learn_auto_copy_times, times) + " | ";
        }

        // Certificate status 0 gives a fixed non-clickable message. 1 gives the next copy time. 2
        // gives the stopped text. Any other status hides the row.
        int status = info.enterpriseCertificate.status;
        switch (status) {
            case 0:
                // Status 0 ignores the copy count and is never clickable.
                return new StatusText(false, activity.getString(R.string.repeat_learn_cannot_start_by_associate_cert));

            case 1:
                // 活跃
                String date = TimeFormat.formatDateTimeMinuteLocal(info.getNextCopyTime() * 1000L);
                // The next copy time is in seconds, multiplied by 1000L. The row is clickable only
                // when copies exist, and then it leads to the repeat-learning path.
                return new StatusText(times > 0, prefix + activity.getString(R.string.repeat_learn_next_copy_time, date));

            case 2:
                // 停止
                return new StatusText(times > 0, prefix + activity.getString(R.string.repeat_learn_did_stop));
            // Unknown statuses return null, which hides the row.
            default:
                return null;
        }
    }

    public final String getRepeatLearnStatusText(GroupInfo info) {
        // Used for the info line in both modes. Unlike getRepeatLearnStatus it is not suppressed
        // in manage mode, and it returns an empty string instead of null.
        if (AiSubtitleCheck.isNotTrue(info.isRepetitiveMode)) {
            return "";
        }

        // 没有发布证书
        if (info.enterpriseCertificate == null) {
            return "";
        }

        // Status 0 gives the cannot-start text, 1 the number of copies made, 2 the stopped text,
        // and any other status an empty string.
        int status = info.enterpriseCertificate.status;
        switch (status) {
            case 0:
                // 开通失败
                return activity.getString(R.string.repeat_learn_cannot_start);

            case 1:
                // 复制次数
                int times = info.getCopyTimes();
                // For example, getCopyTimes 3 gives the already-copied text with 3.
                return activity.getString(R.string.course_already_copy_times, times);
            case 2:
                // 停止
                return activity.getString(R.string.repeat_learn_did_stop);
            default:
                return "";
        }
    }

    public final List<AttributeTagFlowLayout.TagItem> buildTagList(GroupCreate groupCreate) {
        GroupInfo info = groupCreate.groupInfo;

        // Tags are added in a fixed order, and AttributeTagFlowLayout receives them in this order.
        List<AttributeTagFlowLayout.TagItem> newTags = new ArrayList<>();
        // The mini-program-only tag comes first when the setup flag is on.
        if (info.setup.learnWithinMiniProgram) {
            newTags.add(new AttributeTagFlowLayout.TagItem(activity.getString(R.string.only_learning_in_mini_program_course), HollowTagStyle.Green));
        }

        // OJT takes precedence. The AGL tag is added only for courses without OJT.
        boolean isOjt = info.isOpenOjt();
        if (isOjt) {
            newTags.add(new AttributeTagFlowLayout.TagItem("OJT", HollowTagStyle.Brand));
        } else if (info.isAGL()) {
            newTags.add(new AttributeTagFlowLayout.TagItem("AGL", HollowTagStyle.AglGradient));
        }

        // Certificate status 1 adds the certificate tag and 2 adds the suspended tag. Other
        // statuses add nothing.
        if (info.enterpriseCertificate != null) {
            int status = info.enterpriseCertificate.status;
            switch (status) {
                // 正常
                case 1:
                    String cert = activity.getString(R.string.enterprise_certificate);
                    newTags.add(new AttributeTagFlowLayout.TagItem(cert, HollowTagStyle.SubColor));
                    break;
                // 停用
                case 2:
                    String certLock = activity.getString(R.string.enterprise_certificate_block_up);
                    newTags.add(new AttributeTagFlowLayout.TagItem(certLock, HollowTagStyle.SubColor));
                    break;
            }
        }

        // Compliance courses add a brand-colored tag after the certificate tag.
        if (info.isCompliance()) {
            String complianceCourseString = activity.getString(R.string.course_type_compliance);
            newTags.add(new AttributeTagFlowLayout.TagItem(complianceCourseString, HollowTagStyle.Brand));
        }

        // Course tags that are null or have an empty tag text are dropped, and the rest become
        // grey solid tags. transform gives a lazy view, which addAll below copies.
        List<AttributeTagFlowLayout.TagItem> attributes = Lists.transform(
                info.tags == null ? new ArrayList<>() : Lists.newArrayList(Collections2.filter(info.tags,
                        input -> null != input && !TextUtils.isEmpty(input.tag))),
                input -> new AttributeTagFlowLayout.TagItem(input.tag, SolidTagStyle.Grey));
        // User tags follow the built-in ones.
        newTags.addAll(attributes);

        // Four callbacks, one per cooperation case decided by CooperationPermission. The first
        // adds nothing, and the others append the cooperator, operator or viewer role name as a
        // blue tag last.
        CooperationPermission.dispatchByCooperationInfo(
                groupCreate.cooperationInfo,
                () -> {
                    // no-op
                },
                () -> {
                    newTags.add(new AttributeTagFlowLayout.TagItem(RoleNames.getRoleName("cooperator"), HollowTagStyle.Blue));
                },
                () -> {
                    newTags.add(new AttributeTagFlowLayout.TagItem(RoleNames.getRoleName("operator"), HollowTagStyle.Blue));
                },
                () -> {
                    newTags.add(new AttributeTagFlowLayout.TagItem(RoleNames.getRoleName("viewer"), HollowTagStyle.Blue));
                }
        );
        // A fresh list each call, so callers may keep it.
        return newTags;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameCount li) {
        // name carries the groupId and count carries the new publish state. A null id is ignored.
        String groupId = li.name;
        if (groupId == null) return;
        // A probe that holds only the groupId. The indexOf lookup depends on how
        // GroupCreate.equals matches it against stored items.
        GroupCreate listItem = new GroupCreate();
        listItem.groupInfo = new GroupInfo();
        listItem.groupInfo.groupId = groupId;
        if (groups != null) {
            // Courses not currently loaded are ignored.
            int index = groups.indexOf(listItem);
            if (index != -1) {
                GroupCreate item = groups.get(index);
                if (item.groupInfo != null) {
                    // Only the publish state changes, and a full redraw refreshes its labels.
                    item.groupInfo.setPublishState(li.count);
                }
                notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedGroup namedGroup) {
        // Only events named "group" with a course are handled. The event's GroupInfo then replaces
        // the stored one.
        if (namedGroup != null && "group".equals(namedGroup.name)) {
            GroupInfo groupInfo = namedGroup.group;
            if (groupInfo != null) {
                GroupCreate listItem = new GroupCreate();
                listItem.groupInfo = new GroupInfo();
                listItem.groupInfo.groupId = groupInfo.groupId;
                if (groups != null) {
                    int index = groups.indexOf(listItem);
                    if (index != -1) {
                        GroupInfo info = groups.get(index).groupInfo;
                        // The copying runs from the stored info into the incoming object, so these
                        // listed fields keep the list's values while all other fields come from
                        // the event.
                        groupInfo.groupTitle = info.groupTitle;
                        groupInfo.tags = info.tags;
                        groupInfo.desc = info.desc;
                        groupInfo.group_count = info.group_count;
                        groupInfo.eventType = info.eventType;
                        groupInfo.release_status = info.release_status;
                        groupInfo.audit_status = info.audit_status;
                        groupInfo.owner_enterprise_id = info.owner_enterprise_id;
                        groupInfo.is_top = info.is_top;
                        groupInfo.isDesignComplete = info.isDesignComplete;
                        groupInfo.aglPhase = info.aglPhase;
                        groupInfo.aglDetailUrl = info.aglDetailUrl;
                        groupInfo.aglEditUrl = info.aglEditUrl;
                        groupInfo.shareUrl = info.shareUrl;
                        // The incoming object, now carrying the list's values for the fields
                        // above, becomes the stored info.
                        groups.get(index).groupInfo = namedGroup.group;
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFavoriteEvent favoriteEvent) {
        // Favorite changes made elsewhere. Events without a course or id are ignored.
        GroupInfo groupInfo = favoriteEvent.groupInfo;
        if (groupInfo != null && !TextUtils.isEmpty(groupInfo.groupId)) {
            GroupCreate listItem = new GroupCreate();
            listItem.groupInfo = favoriteEvent.groupInfo;
            // The probe wraps the event's GroupInfo, so matching again depends on
            // GroupCreate.equals.
            int index = groups.indexOf(listItem);
            if (index != -1) {
                GroupInfo info = groups.get(index).groupInfo;
                if (info != null && listItem.groupInfo != null) {
                    // Only the favorite flag is copied onto the stored info, and the redraw adds
                    // or removes the title icon.
                    info.isFavorite = favoriteEvent.isFavorite;
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull FlagKey eventBusModel) {
        // Removes a course when flag is true and key holds its groupId. Other events are ignored.
        if (!eventBusModel.flag) {
            return;
        }
        if (TextUtils.isEmpty(eventBusModel.key)) {
            return;
        }
        // A probe with only the groupId, matched through contains and remove.
        GroupCreate groupCreate = new GroupCreate();
        groupCreate.groupInfo = new GroupInfo();
        groupCreate.groupInfo.groupId = eventBusModel.key;
        if (groups != null && groups.contains(groupCreate)) {
            // Removed from groups, then display rows are rebuilt so card mode drops the course and
            // any expanded enterprise rows.
            groups.remove(groupCreate);
            rebuildDisplayItems();
            notifyDataSetChanged();
            updateEmptyState();
            // Reports an empty list to the listener once the last course is gone.
            if (groups.isEmpty() && onEmptyListener != null) {
                onEmptyListener.onAction();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull KeyFlagR event) {
        // Updates a course's message close status. An empty groupId is ignored.
        if (TextUtils.isEmpty(event.groupId)) {
            return;
        }

        // Matches by groupId directly instead of a probe object.
        int index = Iterables.indexOf(groups, input -> event.groupId.equals(input.groupInfo.groupId));
        if (index != -1) {
            // Only the model field changes, and no redraw is requested here.
            groups.get(index).groupInfo.message_close_status = AiSubtitleCheck.toStatus(event.closeStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull CooperateSelfRoleUpdateEvent event) {
        // Updates the current user's cooperation role for one course.
        int index = Iterables.indexOf(groups, groupCreate ->
                groupCreate.groupInfo != null && event.getGroupId().equals(groupCreate.groupInfo.groupId));
        if (index > -1) {
            // The role is stored on the course, and buildTagList reads it on the next bind.
            groups.get(index).cooperationInfo = event.getCooperationInfo();
            // The group's row (its display row in card mode) is shifted by one when a header is
            // present to form the adapter position.
            int position = !isCardMode() ? index : Iterables.indexOf(displayItems, item ->
                    item.type == ITEM_GROUP && event.getGroupId().equals(item.groupId));
            // Only that course's row is redrawn, not the whole list. A course missing from
            // displayItems is skipped.
            if (position > -1) {
                // Adds the header offset to turn the list or display index into an adapter
                // position.
                notifyItemChanged(position + (headerView == null ? 0 : 1));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupIndex baseIndex) {
        // index 2 deletes, 3 updates and 1 adds a course. The GroupData is converted to
        // GroupCreate first.
        GroupData data = baseIndex.group;
        if (data == null) {
            return;
        }
        GroupCreate groupCreate = data.toGroupCreate();
        // Other index values are ignored.
        switch (baseIndex.index) {
            case 2:
                // 删除
                int index = groups.indexOf(groupCreate);
                if (index != -1) {
                    groups.remove(index);
                    rebuildDisplayItems();
                    notifyDataSetChanged();
                    updateEmptyState();

                    // Reports an empty list to the listener after the last course is removed.
                    if (groups.isEmpty() && onEmptyListener != null) {
                        onEmptyListener.onAction();
                    }
                }
                break;
            case 3:
                // 更新
                index = groups.indexOf(groupCreate);
                if (index != -1) {
                    // The update replaces the stored course with the converted one.
                    GroupCreate oldGroupCreate = groups.get(index);
                    // Assignment text and session participation are carried over from the old
                    // entry. Everything else comes from the event.
                    groupCreate.assign_info = oldGroupCreate.assign_info;
                    groupCreate.session_info = oldGroupCreate.session_info;

                    // Replacing an entry in place keeps the same groupId, so display rows need no
                    // rebuild.
                    groups.set(index, groupCreate);
                    notifyDataSetChanged();
                }
                break;
            case 1:
                // 新增
                if (!isManageMode()) {
                    // 寻找插入的位置
                    int sel = 0;
                    // New courses go right after the leading pinned ones. For example, with two
                    // pinned courses followed by an unpinned one, sel becomes 2 and the new course
                    // becomes third.
                    for (int lengthI = groups.size(), i = 0; i < lengthI; i++) {
                        GroupCreate item = groups.get(i);
                        if (item == null || item.groupInfo == null) {
                            continue;
                        }
                        // Null entries are skipped without counting. The loop stops at the first
                        // unpinned course.
                        if ("1".equals(item.groupInfo.is_top)) {
                            sel++;
                        } else {
                            break;
                        }
                    }
                    // Manage mode skips insertion entirely.
                    groups.add(sel, groupCreate);
                    rebuildDisplayItems();
                    notifyDataSetChanged();
                    updateEmptyState();

                    final int finalSel = sel;
                    // Scrolls after 100 ms to sel, which is the index in groups.
                    recyclerView.postDelayed(() -> scrollToPosition(finalSel), 100);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementIndex event) {
        // Session added or removed inside a course. parentId names the course whose session count
        // changes.
        ElementDataBean dataBean = event.element;
        if (dataBean == null) {
            return;
        }
        String parentId = dataBean.parentId;
        if (TextUtils.isEmpty(parentId)) {
            return;
        }

        // index 1 adds one session and 2 subtracts one. Other index values are ignored.
        if (event.index == 1 || event.index == 2) {
            GroupCreate groupCreate = new GroupCreate();
            groupCreate.groupInfo = new GroupInfo();
            groupCreate.groupInfo.groupId = parentId;
            // A probe with only the parent's groupId.
            int index = groups.indexOf(groupCreate);
            if (index != -1) {
                GroupCreate item = groups.get(index);
                if (item != null) {
                    if (item.groupInfo != null
                            && item.groupInfo.group_count != null) {
                        GroupCount groupCount = item.groupInfo.group_count;
                        int count = NumberUtil.parseInt(groupCount.session_count);
                        // Example: a session count of "5" becomes "6" for index 1 and "4" for
                        // index 2. A course without group_count keeps no count.
                        count = count + (event.index != 1 ? -1 : 1);
                        groupCount.session_count = String.valueOf(count);
                    }
                    // Redraws even when no count was changed.
                    notifyDataSetChanged();
                }
            }
        }
    }


    public void rebuildDisplayItems() {
        // Nothing is rebuilt before groups is set, and displayItems keeps its previous list.
        if (groups == null) {
            return;
        }

        // Built into a new list and assigned at the end, so displayItems never shows a partially
        // rebuilt state.
        List<DisplayItem> result = new ArrayList<>();
        for (GroupCreate group : groups) {
            GroupInfo info = group.groupInfo;
            // Courses without info or without a groupId get no row in card mode.
            if (info == null) {
                continue;
            }

            String groupId = info.groupId;
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }

            // Add main course item
            DisplayItem mainItem = new DisplayItem();
            mainItem.type = ITEM_GROUP;
            mainItem.groupId = groupId;
            result.add(mainItem);

            // If expanded, add enterprise items
            CoursePurchasedEnterpriseList enterpriseList = purchasedEnterpriseMap.get(groupId);
            // Only expandState 2 adds child rows. Collapsed and requesting courses show just their
            // card.
            if (enterpriseList != null && enterpriseList.expandState == 2) {
                List<CoursePurchasedEnterprise> enterprises = enterpriseList.enterprises;
                // An expanded entry with a null list adds neither enterprise rows nor the more
                // row.
                if (enterprises == null) {
                    continue;
                }

                for (CoursePurchasedEnterprise enterprise : enterprises) {
                    DisplayItem enterpriseItem = new DisplayItem();
                    enterpriseItem.type = ITEM_ENTERPRISE;
                    enterpriseItem.groupId = groupId;
                    enterpriseItem.enterpriseId = enterprise.enterprise_id;
                    result.add(enterpriseItem);
                }

                // 加载更多
                DisplayItem moreItem = new DisplayItem();
                // One more row per expanded course, placed after its enterprises. It shows the
                // paging state through loadMoreState.
                moreItem.type = ITEM_ENTERPRISE_MORE;
                moreItem.groupId = groupId;
                result.add(moreItem);
            }
        }
        // Card-mode row count now equals the number of valid courses plus, for each expanded one,
        // its enterprises and one more row.
        displayItems = result;
    }

    @Nullable
    public GroupCreate findGroupCreate(DisplayItem displayItem) {
        // Finds the course for a row by groupId with a linear scan of groups, which runs several
        // times per bind.
        String groupId = displayItem.groupId;
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        // The first course with a matching groupId wins.
        for (GroupCreate group : groups) {
            if (groupId.equals(group.groupInfo.groupId)) {
                return group;
            }
        }
        return null;
    }

    public final void updateEmptyState() {
        // Tells the fragment whether there are rows to show its header for. A null fragment is
        // skipped.
        if (fragment != null) {
            // Based on displayItems, so it has to follow rebuildDisplayItems.
            fragment.setHeaderVisible(displayItems != null && !displayItems.isEmpty());
        }
    }

    /**
     * 向后台添加/取消置顶
     *
     * @param groupCreate    数据
     * @param updateToTopNow true 添加置顶， false 取消置顶
     */
    public final void pinGroupToTop(GroupCreate groupCreate, boolean updateToTopNow) {
        // Pins or unpins a course on the server and then moves it in the local list. Invalid input
        // does nothing.
        if (groupCreate == null) {
            return;
        }
        GroupInfo groupInfo = groupCreate.groupInfo;
        if (groupInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(groupInfo.groupId)) {
            return;
        }
        // The progress bar runs between onStart and onEnd. A failure leaves the list unchanged.
        HttpRequestData.groupPin2Top(groupInfo.groupId, updateToTopNow, new ResponseHandler() {
            @Override
            public void onStart() {
                // Shown on the activity for the whole request.
                activity.showProgressBar();
            }

            @Override
            public void onEnd() {
                activity.hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean isValid, String msg, String data) {
                // 实现置顶效果
                // 列表有数据
                int index = groups.indexOf(groupCreate);
                // The course may have been removed while the request ran. The list is then left as
                // is.
                if (index == -1) {
                    return;
                }

                // 从列表中移除
                groups.remove(index);

                // 放到修改后的位置
                if (updateToTopNow) {
                    // 添加到头部
                    groups.add(0, groupCreate);
                } else {
                    // 取消置顶
                    // 寻找没有置顶的位置
                    int sel = -1;
                    // Finds the first unpinned course in the remaining list. For example, with
                    // pinned A and B followed by unpinned C, unpinning B leaves A and C, sel is 1,
                    // and the result is A, B, C.
                    for (int i = 0, lengthI = displayItems.size(); i < lengthI; i++) {
                        // Stops once the index passes the end of groups.
                        if (i >= groups.size()) {
                            break;
                        }
                        GroupCreate item = groups.get(i);
                        // is_top still holds the old values here, and the moved course has already
                        // been removed, so only the other courses are checked.
                        if ("1".equals(item.groupInfo.is_top)) {
                            continue;
                        }
                        // 找到
                        sel = i;
                        break;
                    }

                    // When every remaining course is pinned, the course is not re-added locally.
                    // The fragment reloads instead.
                    if (sel != -1) {
                        // 找到第一个非置顶的位置
                        groups.add(sel, groupCreate);
                    } else {
                        // 没找到位置，刷新列表
                        fragment.loadData(2);
                    }
                }

                // Updated after the move so the flag matches the new position and the pin icon.
                // The view then scrolls to the top after 100 ms.
                groupInfo.is_top = updateToTopNow ? "1" : "0";
                // Rebuilt so card mode follows the new order.
                rebuildDisplayItems();
                notifyDataSetChanged();
                // 滚动到置顶位置
                OS.delayRun(fragment::scrollToTop, 100L);

                // 弹出提示
                String title = activity.getString(updateToTopNow ? R.string.dialog_title_top_success : R.string.dialog_title_top_cancel_success);
                String message = activity.getString(updateToTopNow ? R.string.dialog_content_top_success : R.string.dialog_content_top_cancel_success);
                String ok = activity.getString(R.string.iknow);

                // A confirmation message with a single acknowledgment button.
                DialogHelper.showMessage(activity, title, message, ok);
            }

            @Override
            public void sendFailure(boolean isFailureReported, String msg, String extraMsg, String picUrl) {
            }
        });
    }

    /**
     * 添加/取消收藏
     */
    public final void setFavorite(GroupCreate groupCreate, boolean favorite) {
        // Sets or clears the favorite for one course through FavoriteManager. Invalid input does
        // nothing.
        if (groupCreate == null) {
            return;
        }
        GroupInfo groupInfo = groupCreate.groupInfo;
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.groupId)) {
            return;
        }
        // The callback reports whether the change succeeded.
        favoriteManager.setFavorite(groupInfo.groupId, favorite, new FavoriteManager.FavoriteSetCallback() {
            @Override
            public void onFavoriteSet(boolean success) {
                if (!success) {
                    return;
                }
                // The local flag changes only after success, and the redraw updates the title
                // icon.
                groupInfo.isFavorite = favorite ? "1" : "0";
                notifyDataSetChanged();
            }
        });
    }

    public void setHeaderView(View headerView) {
        // Adding or removing the header shifts every adapter position by one, so the whole list is
        // redrawn.
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void addMoreGroups(List<GroupCreate> list) {
        // An empty or null page means the end was reached. The footer shows no more content and
        // nothing is added.
        if (list == null || list.isEmpty()) {
            // 没有更多数据
            setLoadState(STATE_NO_MORE);
            return;
        }

        // The count before appending, including header and footer rows.
        int pos = getItemCount();
        // New courses go after the existing ones, and any expansions already made stay in the map.
        groups.addAll(list);
        // Same page-size rule as setGroups. For example, 7 new courses give STATE_NO_MORE.
        if (list.size() < PAGE_SIZE) {
            setLoadState(STATE_NO_MORE);
        } else {
            setLoadState(STATE_NORMAL);
        }
        rebuildDisplayItems();
        // Example: header, 10 rows and a footer give pos 12. Adding 10 with STATE_NORMAL gives 22,
        // so 10 insertions are reported starting at position 11.
        notifyItemRangeInserted(pos - 1, getItemCount() - pos);
        updateEmptyState();
    }

    public List<DisplayItem> getDisplayItemsList() {
        // Returns the live list, which a later rebuild replaces.
        return displayItems;
    }

    // ==================== Purchased Enterprise ====================

    public CoursePurchasedEnterprise getEnterpriseItem(DisplayItem item) {
        // Resolves an enterprise row to its enterprise. Any other row type, empty id or missing
        // list returns null.
        if (item.type != ITEM_ENTERPRISE) {
            return null;
        }
        String groupId = item.groupId;
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        String enterpriseId = item.enterpriseId;
        if (TextUtils.isEmpty(enterpriseId)) {
            return null;
        }
        // Looks up the expanded course's list by the row's groupId.
        CoursePurchasedEnterpriseList list = purchasedEnterpriseMap.get(groupId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Linear scan by enterprise_id. The first match wins.
        for (CoursePurchasedEnterprise enterprise : list.enterprises) {
            if (enterpriseId.equals(enterprise.enterprise_id)) {
                return enterprise;
            }
        }
        return null;
    }

    public CoursePurchasedEnterpriseList getEnterpriseList(DisplayItem item) {
        // Works for any row type, because enterprise and more rows carry their parent course's
        // groupId.
        String groupId = item.groupId;
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        // May be null when the course was never expanded.
        return purchasedEnterpriseMap.get(groupId);
    }

    public GroupCreate getGroupCreateAt(int position) {
        // position is a display index without the header offset. ArrayList.get throws for an index
        // outside displayItems.
        DisplayItem item = displayItems.get(position);
        if (item == null) {
            return null;
        }
        return findGroupCreate(item);
    }

    /**
     * Holder for the more row below an expanded course. layout takes the tap, and the text, arrow
     * and spinner reflect loadMoreState.
     */
    public static class CoursePurchasedEnterpriseMoreViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView textView;
        public ImageView imageView;
        public ProgressBar progressBar;

        public CoursePurchasedEnterpriseMoreViewHolder(View itemView) {
            super(itemView);
            // Ids from the enterprise-more layout inflated in onCreateViewHolder.
            layout = itemView.findViewById(com.melsanor.R.id.rl_enterprise_more);
            textView = itemView.findViewById(com.melsanor.R.id.tv_enterprise_more);
            imageView = itemView.findViewById(com.melsanor.R.id.iv_enterprise_more);
            progressBar = itemView.findViewById(com.melsanor.R.id.pb_enterprise_more);
        }
    }

    /**
     * Holder for one purchasing enterprise row, showing its name, scope, participant and
     * completion counts, and validity period.
     */
    public static class CoursePurchasedEnterpriseViewHolder extends RecyclerView.ViewHolder {
        public View splitView;
        public TextView nameView;
        public TextView scopeView;
        public TextView participantView;
        public TextView completedView;
        public TextView validPeriodView;

        public CoursePurchasedEnterpriseViewHolder(View itemView) {
            super(itemView);
            // splitView is the top divider that onBindViewHolder hides on the first row under a
            // course.
            splitView = itemView.findViewById(com.melsanor.R.id.v_split_enterprise_top);
            nameView = itemView.findViewById(com.melsanor.R.id.tv_name);
            scopeView = itemView.findViewById(com.melsanor.R.id.tv_purchase_scope);
            participantView = itemView.findViewById(com.melsanor.R.id.tv_participant_number);
            completedView = itemView.findViewById(com.melsanor.R.id.tv_completed_number);
            validPeriodView = itemView.findViewById(com.melsanor.R.id.tv_valid_period);
        }
    }

}
