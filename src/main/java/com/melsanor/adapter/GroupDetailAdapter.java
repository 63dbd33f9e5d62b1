/*
 * Adapts a group's detail page for a RecyclerView as three stacked sections: header rows whose
 * view types sit in topTypes, one row per GroupElement in elements (a chapter, or a session inside
 * or outside a chapter), and bottom rows whose view types sit in bottomTypes. The activity pushes
 * data in through setters, and most of them store the value, rebuild one or both type lists, then
 * call notifyDataSetChanged. getItemCount and getItemViewType read those lists directly, so a list
 * must be rebuilt before notifying or the rows no longer line up with the data. The activity's
 * isEditable() picks the header set: the teacher layout with rank and schedule rows, or the
 * student layout with statistics and operate rows. Certificate LiveData observers and
 * favourite-status callbacks also trigger redraws.
 */
package com.melsanor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import certificate.CertificateInfo;

import app.chapter.FavoriteStatusLoader;

import com.google.common.base.Optional;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.adapter.item.EmptyItem;
import com.melsanor.adapter.item.SpaceItem;
import com.melsanor.adapter.item.group.GroupChapterItem;
import com.melsanor.adapter.item.group.GroupElementBaseItem;
import com.melsanor.adapter.item.group.GroupElementInnerItem;
import com.melsanor.adapter.item.group.GroupElementOuterItem;
import com.melsanor.adapter.item.group.JalroDexItem;
import com.melsanor.adapter.item.group.GroupListTopItem;
import com.melsanor.adapter.item.group.GroupOperateItem;
import com.melsanor.adapter.item.group.GroupOverdueItem;
import com.melsanor.adapter.item.group.GroupRankItem;
import com.melsanor.adapter.item.group.GroupStatisticsItem;
import com.melsanor.adapter.item.group.GroupStudyScheduleItem;
import com.melsanor.adapter.item.group.GroupTeamPkItem;
import com.melsanor.adapter.item.group.GroupTopItem;
import com.melsanor.adapter.item.group.GroupTopWithoutCoverItem;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.GroupElement;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.bean.GroupStudentRank;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.course.detail.certificate.GroupCertificateItem;
import com.melsanor.course.detail.certificate.GroupCertificateItemVM;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.i18n.R;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupSetup;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MemoryStore;
import com.melsanor.widget.atomic.EmptyViewType;

import completion.CompletionCardHelper;

import app.activity.data.ActivityData;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.util.screen.DensityUtils;

import selection.GroupDataProvider;

import app.storage.GuideUserStore;

public class GroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GroupDataProvider {

    /**
     * Footer states handled by setFooterState; any other value, such as the 3 returned by
     * countOuterElements, collapses the footer to zero height.
     */
    private static final int footerNomal = 0;
    private static final int footerLoading = 1;
    private static final int footerEmpty = 2;

    /**
     * Limit on outer elements used by countOuterElements; going past it shows the empty-style
     * footer text.
     */
    private static final int displayNum = 20;

    /**
     * banner偏移值
     */
    public int topOffset;

    /**
     * Last value passed to setStatisticsType, kept so the statistics row can be refreshed again
     * when it is rebound.
     */
    public int statisticsType;

    /**
     * Remind counters for the operate row, set to 1 in the constructor and replaced through
     * setOperateState.
     */
    public int operateStage;

    public int operateMode;

    /**
     * 空列表（编辑模式）
     */
    public final int typeEmptyNone = -1;
    /**
     * 空列表（非编辑模式）
     */
    public final int typeEmptyContent = -13;
    /**
     * footer
     */
    public final int typeFooter = -2;
    /**
     * 数据统计
     */
    public final int typeStatistics = -4;
    /**
     * 操作
     */
    public final int typeOperate = -5;
    /**
     * 列表顶部
     */
    public final int typeListTop = -6;
    /**
     * 课程证书
     */
    public final int typeCertificate = -7;
    /**
     * space
     */
    public final int typeSpace = -8;
    /**
     * 积分排名
     */
    public final int typeRank = -9;
    /**
     * 学习进度
     */
    public final int typeStudySchedule = -10;
    /**
     * top
     */
    public final int typeTop = -11;
    /**
     * 无封面图的顶部
     */
    public final int typeTopWithoutCover = -14;
    /**
     * Row created and bound by CompletionCardHelper; it is added only in the student header
     * layout, and only while the helper reports it is visible.
     */
    public final int typeCompletionCard = -15;
    /**
     * 团队 pk
     */
    public final int typeTeamPk = -16;

    /**
     * Header row shown in the teacher layout when the group's enroll expiry value parses to a
     * number above zero.
     */
    public final int typeOverdue = -17;
    /**
     * 报名
     */
    public final int typeEnroll = 0;
    /**
     * 不属于章节的元素
     */
    public final int typeElementOuter = 1;
    /**
     * 属于章节的元素
     */
    public final int typeElementInner = 2;
    /**
     * 节
     */
    public final int typeChapter = 3;

    /**
     * Raw lists of Integer view types. Their sizes fix where the element section starts and ends
     * in the adapter positions.
     */
    public final List topTypes = new ArrayList();
    public final List bottomTypes = new ArrayList();
    public final GroupDetailActivity activity;
    public final RecyclerView recyclerView;
    public final String groupId;
    public final View.OnClickListener onTopClickListener;
    public final GroupCertificateItemVM certificateVM;
    public final CompletionCardHelper completionCard;
    public final View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Raw list of GroupElement rows. It stays null until setElements, loadCachedElements,
     * replaceElements or another element setter gives it a value, and a null list counts as zero
     * rows.
     */
    public List elements;
    public Enroll enroll;
    public GroupData groupData;
    public GroupNextLearningElement nextLearningElement;
    public GroupStudentRank studentRank;
    public ActivityData teamPkState;
    public GroupTopItem topItem;
    public GroupTopWithoutCoverItem topWithoutCoverItem;
    public GroupRankItem rankItem;
    public GroupStudyScheduleItem studyScheduleItem;
    public GroupListTopItem listTopItem;
    public GroupOperateItem operateItem;
    public GroupStatisticsItem statisticsItem;
    public View footerView;
    public TextView footerText;
    public ProgressBar footerProgress;
    /**
     * Kept even while the footer view does not exist yet, so onCreateViewHolder can apply it
     * later.
     */
    public int footerState;
    public FavoriteStatusLoader elementLoader;
    public String studyKeyword;
    /**
     * Set by setElements. Until then buildBottomTypes shows the loading footer and not an
     * empty-state row, even when no elements exist.
     */
    public boolean dataLoaded;
    /**
     * Makes sure the element guide check in onBindViewHolder runs only on the first element row
     * bound by this adapter.
     */
    public boolean initialBind = true;
    /**
     * 是否顶到底
     */
    public boolean bottomReached;
    /**
     * Set through setBannerVisible and read only when the space row's height is computed.
     */
    public boolean bannerVisible;

    /**
     * Starts in the loading footer state. Stable ids are turned on, and getItemId returns the
     * position itself as the id. The certificate view model comes from the activity's
     * ViewModelProvider, so the activity and this adapter share one instance. Its observers are
     * tied to the activity's lifecycle and stay registered until release removes them.
     */
    public GroupDetailAdapter(GroupDetailActivity activity, RecyclerView view, String groupId, View.OnClickListener onTopClickListener) {
        super();
        this.activity = activity;
        recyclerView = view;
        this.groupId = groupId;
        this.onTopClickListener = onTopClickListener;
        footerState = footerLoading;
        operateStage = 1;
        operateMode = 1;
        elementLoader = new FavoriteStatusLoader(activity);
        completionCard = new CompletionCardHelper();
        // Runs after every layout while registered. onBottomReached unregisters it on its first
        // call, so it acts once for each setElements call that adds it.
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onBottomReached();
        setHasStableIds(true);

        certificateVM = new ViewModelProvider(activity).get(GroupCertificateItemVM.class);
        certificateVM.initialize(groupId);

        certificateVM.learningVM.getCertificateLive().observe(activity, this::onCertificateStatusChanged);
        certificateVM.getRefreshCount().observe(activity, this::onCertificateCountChanged);
    }

    /**
     * A change in certificate status needs no type rebuild, because it only changes what the
     * certificate and operate rows display.
     */
    private void onCertificateStatusChanged(CertificateInfo status) {
        notifyDataSetChanged();
    }

    /**
     * A new refresh count can change whether the certificate row exists, so the bottom types are
     * rebuilt before notifying.
     */
    private void onCertificateCountChanged(Integer count) {
        buildBottomTypes();
        notifyDataSetChanged();
    }

    /**
     * 编辑模式下且设置不显示 banner 时使用无封面的顶部
     */
    public boolean isBannerShown() {
        // Returns true only in editable mode when the group setup exists and its showBanner() is
        // false. The header then uses the coverless top row. A missing groupData, groupInfo or
        // setup gives false, and the header keeps the normal top row.
        GroupInfo info = groupData == null ? null : groupData.groupInfo;
        GroupSetup setup = info == null ? null : info.setup;
        return isGrouped() && setup != null && !setup.showBanner();
    }

    /**
     * 是否是管理员/教师
     */
    public boolean isGroupAdmin() {
        return activity.isManaging();
    }

    /**
     * 是否可编辑模式 可编辑模式无任何注册行为
     */
    @Override
    public boolean isGrouped() {
        return activity.isEditable();
    }

    /**
     * Passes the tapped view, its data and its adapter position to the activity's popup.
     */
    public void onElementClick(View view, ElementDataBean bean, int position) {
        activity.showElementPopup(view, bean, position);
    }

    /**
     * Detaches both certificate observers from the activity and asks the view model to reload. The
     * adapter stops reacting to certificate updates after this call.
     */
    public void release() {
        certificateVM.learningVM.getCertificateLive().removeObservers(activity);
        certificateVM.getRefreshCount().removeObservers(activity);
        certificateVM.reload();
    }

    /**
     * If the list cannot scroll down any further after layout, the space row is redrawn with its
     * larger bottom height (96 dp instead of 16). The listener is removed in both cases, so a list
     * that can still scroll keeps the small height.
     */
    public final void onBottomReached() {
        if (!recyclerView.canScrollVertically(1)) {
            bottomReached = true;
            notifyDataSetChanged();
        }
        recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Stores the state first, then updates the footer view only if it has been inflated. The
     * height is reset to WRAP_CONTENT each time, so a footer collapsed by an unknown state can
     * appear again.
     */
    public void setFooterState(int state) {
        footerState = state;

        if (footerView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = footerView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        switch (state) {
            case footerNomal:
                footerProgress.setVisibility(View.GONE);
                footerText.setText(activity.getString(R.string.footer_normal_public));
                break;
            case footerLoading:
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(activity.getString(R.string.footer_loading_public));
                break;
            case footerEmpty:
                footerProgress.setVisibility(View.GONE);
                footerText.setText(activity.getString(R.string.footer_empty_public));
                break;
            // Unknown states hide the footer by giving it zero height and leave its text
            // unchanged. For example, countOuterElements returns 3 when there are 20 or fewer
            // outer elements.
            default:
                lp.height = 0;
                break;
        }
        footerView.setLayoutParams(lp);
    }

    public boolean isFooterNormal() {
        return (footerState == footerNomal);
    }

    /**
     * Passed as the completion card's callback. Its visibility decides whether the card row is in
     * topTypes, so the header types are rebuilt.
     */
    private void refreshLayout() {
        buildTopTypes();
        notifyDataSetChanged();
    }

    /**
     * Updates the schedule row in place when it exists. Otherwise the value waits in the field for
     * the next bind.
     */
    public void setNextLearningElement(GroupNextLearningElement element) {
        nextLearningElement = element;
        if (studyScheduleItem != null) {
            studyScheduleItem.bind(0, nextLearningElement);
        }
    }

    public void setBannerVisible(boolean visible) {
        this.bannerVisible = visible;
    }

    /**
     * Data without groupInfo is stored but does not trigger a rebuild or redraw.
     */
    public void setGroupData(GroupData data) {
        groupData = data;

        if (data == null || data.groupInfo == null) {
            return;
        }
        buildTopTypes();
        buildBottomTypes();
        notifyDataSetChanged();
    }

    public void notifyAllChanged() {
        notifyDataSetChanged();
    }

    /**
     * Clears the loaded favourite statuses before changing the sort flag, so they are fetched
     * again for the new order. Nothing happens before the list-top row exists.
     */
    public void updateListTop(int sort) {
        if (listTopItem != null) {
            elementLoader.clearLoaded();
            listTopItem.setSortFlag(sort);
        }
    }

    /**
     * The flag is set first so buildBottomTypes can choose an empty-state row. filterElements
     * changes the given list in place, and that same list then becomes the adapter's list. When no
     * elements remain, cached elements are appended and the footer follows countOuterElements.
     * Otherwise the footer shows the normal state. In editable mode the bottom space is reset to
     * its small height and a one-shot layout listener is added to check whether the list reaches
     * the bottom.
     */
    public void setElements(List elements) {
        dataLoaded = true;
        if (elements == null) {
            elements = new ArrayList();
        }
        filterElements(elements);
        this.elements = elements;
        elementLoader.loadFavorites(elements, this::onElementStatusChanged);
        if (elements.size() == 0) {
            loadCachedElements();
        } else {
            setFooterState(footerNomal);
        }

        // Sessions from the new list update the teacher draft ids, and cached tiny elements for
        // them are removed.
        List<ElementDataBean> draftList = GroupElement.getSessions(elements);
        TeacherUtil.updateDraftElementIds(draftList);
        deleteCachedTinyElements(draftList);

        buildTopTypes();
        buildBottomTypes();

        // The listener is added after notifying, so it runs on the layout pass that draws the new
        // rows.
        if (isGrouped() && (nextLearningElement == null || nextLearningElement.showStudyState())) {
            bottomReached = false;
            notifyDataSetChanged();
            recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Collects the ids of type-7 elements that are not drafts and deletes their cache entries on
     * the io scheduler. Errors are passed to an empty consumer and ignored, and the list stays
     * unchanged.
     */
    public final void deleteCachedTinyElements(List<ElementDataBean> elements) {
        if (elements == null || elements.isEmpty()) {
            return;
        }
        ArrayList<String> idsToDelete = new ArrayList<>();
        for (ElementDataBean element : elements) {
            if (element.type == 7 && !element.isDraft()) {
                idsToDelete.add(element.elementId);
            }
        }
        if (idsToDelete.isEmpty()) {
            return;
        }
        Observable.fromCallable(() -> {
            for (String id : idsToDelete) {
                ElementCacheHelper.deleteTinyElement(id);
            }
            return 0;
        }).subscribeOn(Schedulers.io()).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    private void onElementStatusChanged(HashMap stringIntegerHashMap) {
        notifyDataSetChanged();
    }

    /**
     * A list with an open enroll row does not count as empty, so the empty-state row is not shown
     * under the enroll row.
     */
    private boolean isElementsEmpty() {
        return (elements == null || elements.isEmpty()) && !isEnrollOpen();
    }

    public void setEnroll(Enroll enroll) {
        this.enroll = enroll;
        buildTopTypes();
        buildBottomTypes();

        notifyDataSetChanged();
    }

    /**
     * Updates the statistics row at once if it exists. Otherwise onBindViewHolder applies the
     * stored value later.
     */
    public void setStatisticsType(int type) {
        this.statisticsType = type;

        if (statisticsItem != null) {
            statisticsItem.setUScoreValue(statisticsType);
        }
    }

    /**
     * Passes the same text to the schedule row and to both certificate view-model progress values,
     * so each of them shows the same progress.
     */
    public void setStudyKeyword(String keyword) {
        this.studyKeyword = keyword;

        if (studyScheduleItem != null) {
            studyScheduleItem.setProgressValue(this.studyKeyword);
        }

        certificateVM.learningVM.getStudyProgress().setValue(keyword);
        certificateVM.caetVM.getProgressText().setValue(keyword);
    }

    public void setStudentRank(GroupStudentRank rank) {
        this.studentRank = rank;

        if (rankItem != null) {
            rankItem.bind(0, studentRank);
        }
    }

    /**
     * The header is rebuilt only when the team PK row's presence must change. For example, if
     * hasItems() becomes true while topTypes does not hold typeTeamPk, the types are rebuilt. If
     * the row is already there, the new state is only stored.
     */
    public void setTeamPkState(ActivityData teamPkState) {
        this.teamPkState = teamPkState;
        boolean hasTeamPkItems = teamPkState.hasItems();
        boolean needUpdateTopTypes =
                (topTypes.contains(typeTeamPk) && !hasTeamPkItems)
                        || (!topTypes.contains(typeTeamPk) && hasTeamPkItems);
        if (!needUpdateTopTypes) {
            return;
        }
        buildTopTypes();
        notifyDataSetChanged();
    }

    public void setOperateState(int mode, int stage) {
        this.operateMode = mode;
        this.operateStage = stage;
        if (operateItem != null) {
            operateItem.setRemindCounts(mode, stage);
        }
    }

    @Override
    public List getData() {
        return elements;
    }

    /**
     * Requires an open enrollment and non-editable mode.
     */
    public final boolean isEnrollOpen() {
        return Enroll.isOpen(enroll) && !isGrouped();
    }

    /**
     * Header order in editable mode: top (with or without cover), team PK if it has items, rank,
     * study schedule, overdue, list top, then enroll. The rank row is shown when groupInfo is
     * missing, because the point-open check defaults to true.
     */
    public final void buildTeacherTopTypes() {
        topTypes.add(isBannerShown() ? typeTopWithoutCover : typeTop);

        if (teamPkState != null && teamPkState.hasItems()) {
            topTypes.add(typeTeamPk);
        }

        Boolean isPointOpen = Optional.fromNullable(groupData == null ? null : groupData.groupInfo)
                .transform(GroupInfo::isPointOpenState)
                .or(true);
        if (isPointOpen) {
            topTypes.add(typeRank);
        }
        topTypes.add(typeStudySchedule);
        // 过期时间存在且大于0
        if (groupData != null
                && groupData.groupInfo != null
                && NumberUtil.parseInt(groupData.groupInfo.enrollExpireTs) > 0) {
            topTypes.add(typeOverdue);
        }
        topTypes.add(typeListTop);
        if (isEnrollOpen()) {
            topTypes.add(typeEnroll);
        }
    }

    /**
     * Header order in non-editable mode: top, statistics, operate, completion card if visible,
     * list top, then enroll when open.
     */
    public final void buildStudentTopTypes() {
        topTypes.add(isBannerShown() ? typeTopWithoutCover : typeTop);
        topTypes.add(typeStatistics);
        topTypes.add(typeOperate);
        if (completionCard.isVisible()) {
            topTypes.add(typeCompletionCard);
        }
        topTypes.add(typeListTop);
        if (isEnrollOpen()) {
            topTypes.add(typeEnroll);
        }
    }

    /**
     * Clears the list first, because both builders only append.
     */
    public final void buildTopTypes() {
        topTypes.clear();
        if (isGrouped()) {
            buildTeacherTopTypes();
        } else {
            buildStudentTopTypes();
        }
    }

    /**
     * The first bottom row is the footer, or an empty-state row once data has loaded and
     * isElementsEmpty holds: typeEmptyNone in editable mode, typeEmptyContent otherwise. The space
     * row is always last, and setBannerOffset depends on that. Example: loaded, editable, no
     * elements, certificate hidden gives [-1, -8].
     */
    public final void buildBottomTypes() {
        bottomTypes.clear();
        int footerTyp = (dataLoaded && isElementsEmpty()) ? (isGrouped() ? typeEmptyNone : typeEmptyContent) : typeFooter;
        bottomTypes.add(footerTyp);

        // 课程证书
        if (shouldShowCertificate()) {
            bottomTypes.add(typeCertificate);
        }

        bottomTypes.add(typeSpace);
    }

    /**
     * 是否显示证书
     */
    public final boolean shouldShowCertificate() {
        // Whether the certificate row is shown is decided by the view model's updateSelectedVM,
        // given admin status, whether elements exist, and the group info (which may be null).
        return certificateVM.updateSelectedVM(isGroupAdmin(), elements != null && !elements.isEmpty(), groupData == null ? null : groupData.groupInfo);
    }

    /**
     * Converts an adapter position to an index into elements by subtracting the header count. With
     * 5 header rows, position 7 maps to element 2.
     */
    public int toElementIndex(int position) {
        return position - topTypes.size();
    }

    /**
     * The second argument is the view type from getItemViewType. Single-instance rows are kept in
     * fields so setters can update them without a rebind. If more than one holder of a type is
     * created, the field points to the latest one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        switch (position) {
            case typeTop:
                topItem = new GroupTopItem(parent, onTopClickListener);
                return topItem;
            case typeTopWithoutCover:
                topWithoutCoverItem = new GroupTopWithoutCoverItem(parent);
                return topWithoutCoverItem;
            case typeStudySchedule:
                studyScheduleItem = new GroupStudyScheduleItem(parent, groupId);
                return studyScheduleItem;
            case typeOverdue:
                return new GroupOverdueItem(parent);
            case typeTeamPk:
                return new GroupTeamPkItem(parent, teamPkState);
            case typeCompletionCard:
                return completionCard.createViewHolder(parent.getContext(), parent, this::refreshLayout);
            case typeRank:
                rankItem = new GroupRankItem(parent);
                return rankItem;
            case typeStatistics:
                statisticsItem = new GroupStatisticsItem(parent);
                return statisticsItem;
            case typeListTop:
                listTopItem = new GroupListTopItem(parent);
                return listTopItem;
            case typeOperate:
                operateItem = new GroupOperateItem(parent);
                return operateItem;
            case typeCertificate:
                return new GroupCertificateItem(parent, certificateVM);
            case typeEnroll:
                return new JalroDexItem(parent, this);
            case typeElementOuter:
                return new GroupElementOuterItem(parent, this);
            case typeElementInner:
                return new GroupElementInnerItem(parent, this);
            case typeChapter:
                return new GroupChapterItem(parent, this);
            case typeFooter:
                // The footer is inflated here and not in a holder class. Its views are kept in
                // fields so setFooterState can change them later, and the stored state is applied
                // at once.
                footerView = LayoutInflater.from(activity).inflate(com.melsanor.support.ui.R.layout.widget_footer, parent, false);
                footerView.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.White));
                footerProgress = footerView.findViewById(com.melsanor.support.ui.R.id.footer_progressbar);
                footerText = footerView.findViewById(com.melsanor.support.ui.R.id.footer_textview);
                footerText.setText(activity.getString(R.string.footer_normal_public));
                footerView.setOnClickListener(new FooterClickListener());
                setFooterState(footerState);
                return new RecyclerView.ViewHolder(footerView) {
                };
            case typeSpace:
                SpaceItem spaceItem = new SpaceItem(parent);
                spaceItem.setHeight(DensityUtils.dpToPx(activity, 16));
                return spaceItem;
            case typeEmptyNone:
                EmptyItem emptyItem = new EmptyItem(parent, RecyclerView.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(activity, 24), DensityUtils.dpToPx(activity, 24));
                emptyItem.setImageVisible(true);
                emptyItem.setContainerBackgroundColor(Color.WHITE);
                emptyItem.setViewType(EmptyViewType.Empty6);
                emptyItem.setTitleText(activity.getString(R.string.group_none));
                emptyItem.setImageSize(new Size(150, 150));
                return emptyItem;
            case typeEmptyContent:
                EmptyItem emptyContentItem = new EmptyItem(parent, RecyclerView.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(activity, 24), DensityUtils.dpToPx(activity, 24));
                emptyContentItem.setImageVisible(true);
                emptyContentItem.setContainerBackgroundColor(Color.WHITE);
                emptyContentItem.setViewType(EmptyViewType.Empty6);
                emptyContentItem.setTitleText(activity.getString(R.string.group_element_empty_content1));
                emptyContentItem.setImageSize(new Size(150, 150));
                emptyContentItem.setContentVisible(true);
                emptyContentItem.setContentText(activity.getString(R.string.group_element_empty_content2));
                return emptyContentItem;
            // Unknown types get an empty row of zero height.
            default:
                SpaceItem defaultSpaceItem = new SpaceItem(parent);
                defaultSpaceItem.setHeight(0);
                return defaultSpaceItem;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding switches on the view type and not on the holder class. Most header cases use the
        // fields filled in onCreateViewHolder, while operate, certificate and overdue cast the
        // holder that is passed in.
        switch (getItemViewType(position)) {
            case typeTop:
                topItem.setWatchMode(isGrouped());
                if (groupData != null) {
                    topItem.bind(0, groupData);
                }
                break;
            case typeTopWithoutCover:
                topWithoutCoverItem.setWatchMode(isGrouped());
                if (groupData != null) {
                    topWithoutCoverItem.bind(0, groupData);
                }
                break;
            case typeStudySchedule:
                // The schedule row receives the negated admin flag as its teacher setting.
                studyScheduleItem.setTeacher(!isGroupAdmin());
                if (studyKeyword != null) {
                    studyScheduleItem.setProgressValue(studyKeyword);
                }
                if (nextLearningElement != null) {
                    studyScheduleItem.bind(0, nextLearningElement);
                }
                break;
            case typeRank:
                if (groupData != null && groupData.groupInfo != null) {
                    rankItem.setGroupData(groupData);
                }
                rankItem.setVisibilityFlags(isGrouped(), !isGroupAdmin());
                if (studentRank != null) {
                    rankItem.bind(0, studentRank);
                }
                break;
            case typeOverdue:
                ((GroupOverdueItem) holder).bind(position, groupData);
                break;
            case typeTeamPk:
                break;
            case typeCompletionCard:
                completionCard.bindViewHolder(holder);
                break;
            case typeStatistics:
                statisticsItem.setUScoreValue(statisticsType);
                if (groupData != null && groupData.groupInfo != null) {
                    statisticsItem.bind(0, groupData.groupInfo);
                }
                break;
            case typeListTop:
                listTopItem.setPermissions(isGroupAdmin(), isGrouped());
                // The stored value is read as "groupId:count". The count is used only when there
                // are exactly two parts and the id matches this group, and it defaults to 2
                // otherwise. For example, "g1:5" gives 5 when groupId is g1.
                String groupElementCountType = MemoryStore.getInstance().getString("groupElementCountType", "");
                String[] elementCountType = groupElementCountType.split(":");
                int currentCount = 2;
                if (elementCountType.length == 2 && groupId.equals(elementCountType[0])) {
                    currentCount = NumberUtil.parseInt(elementCountType[1]);
                }
                listTopItem.setSessionNum(currentCount);
                if (groupData != null && groupData.groupInfo != null) {
                    listTopItem.bind(0, groupData);
                }
                break;
            case typeOperate:
                GroupOperateItem operateItem = (GroupOperateItem) holder;
                operateItem.setRemindCounts(operateMode, operateStage);
                // Passes the current certificate LiveData value, which may be null before the
                // first emission.
                operateItem.setPermissionChecker(certificateVM.learningVM.getCertificateLive().getValue());

                if (groupData != null && groupData.groupInfo != null) {
                    operateItem.bind(0, groupData);
                }
                break;
            case typeCertificate:
                GroupCertificateItem certificateItem = (GroupCertificateItem) holder;
                certificateItem.updateEnabledFlags(isGroupAdmin(), isGrouped());
                if (groupData != null && groupData.groupInfo != null) {
                    certificateItem.bind(0, groupData.groupInfo);
                }
                break;
            case typeEnroll:
                JalroDexItem jalroDexItem = (JalroDexItem) holder;
                // The enroll row shows its bottom part only when element rows follow it.
                jalroDexItem.setBottomVisible(elements != null && !elements.isEmpty());
                jalroDexItem.bind(position, enroll);
                break;
            case typeElementOuter:
            case typeElementInner:
                final GroupElementBaseItem cardItem = (GroupElementBaseItem) holder;
                int eleIndex = toElementIndex(position);
                // The timeline top line is shown only when the enroll row sits above the elements.
                cardItem.setTimelineTopVisible(isEnrollOpen());
                // The size check skips binding if the position maps past the end of the list.
                if (elements != null && elements.size() > eleIndex) {
                    cardItem.bind(eleIndex, ((GroupElement) elements.get(eleIndex)).session);
                }
                // On the first element row bound, a pending guide flag is cleared and the element
                // guide opens once for this group.
                if (initialBind) {
                    initialBind = false;
                    if (GuideUserStore.getInstance().isGuideSession()) {
                        GuideUserStore.getInstance().setGuideSession(false);
                        ActivityNavigator.goElementGuide(activity, groupId);
                    }
                }
                break;
            case typeChapter:
                GroupChapterItem groupChapterItem = (GroupChapterItem) holder;
                int ci = toElementIndex(position);
                groupChapterItem.setTopVisible(isEnrollOpen());
                groupChapterItem.setStudentMode(isGrouped());
                // A chapter row clears a pending guide flag without opening the guide.
                if (GuideUserStore.getInstance().isGuideSession()) {
                    GuideUserStore.getInstance().setGuideSession(false);
                }
                if (elements != null && elements.size() > ci) {
                    groupChapterItem.bind(ci, ((GroupElement) elements.get(ci)).chapter);
                }
                break;
            case typeFooter:
                break;
            case typeEmptyContent:
                break;
            case typeEmptyNone:
                break;
            case typeSpace:
                SpaceItem spaceItem = (SpaceItem) holder;
                // Space height in dp: 16, or 96 after the bottom is reached. Outside editable mode
                // with the banner visible, it becomes at least 56. In editable mode topOffset is
                // added. For example, editable, bottom not reached, topOffset 40 gives 56 dp.
                int spaceHeightDp = bottomReached ? 96 : 16;
                boolean isMangeMode = isGrouped();
                if (bannerVisible && !isMangeMode) {
                    spaceHeightDp = Math.max(spaceHeightDp, 56);
                }
                if (isMangeMode) {
                    spaceHeightDp += topOffset;
                }
                spaceItem.setHeight(DensityUtils.dpToPx(activity, spaceHeightDp));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Header rows, then element rows, then bottom rows.
        return topTypes.size() + (elements == null ? 0 : elements.size()) + bottomTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids match positions, so a row's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are resolved against the header list first, then the bottom list, then
        // elements. Example: 5 header rows, 10 elements and 3 bottom rows give 18 items. Position
        // 16 is at least 15, so it reads bottomTypes[16 - 18 + 3] = bottomTypes[1].
        if (position < topTypes.size()) {
            return (int) topTypes.get(position);
        }
        if (position >= getItemCount() - bottomTypes.size()) {
            return (int) bottomTypes.get(position - getItemCount() + bottomTypes.size());
        }

        GroupElement e = (GroupElement) elements.get(toElementIndex(position));
        if (e.isChapter) {
            return typeChapter;
        }
        // A session whose chapterId parses to a non-zero number is drawn as an inner element. Zero
        // or unparsable values give an outer element.
        return NumberUtil.parseInt(e.session.chapterId) != 0 ? typeElementInner : typeElementOuter;
    }

    /**
     * Both top-item measurements return 0 until the top row has been created.
     */
    public int getTopItemHeight() {
        return topItem != null ? topItem.getDetailBottom() : 0;
    }

    /**
     * banner偏移值
     */
    public void setBannerOffset(int offset) {
        topOffset = offset;
        // Only the last row is refreshed. Once bottom types are built, that is always the space
        // row, whose height includes topOffset in editable mode.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getTopItemOffset() {
        return topItem != null ? topItem.getHeaderHeight() : 0;
    }

    /**
     * 统计大节数量，超过 displayNum 个时返回 footerEmpty，否则返回 3（隐藏 footer）
     */
    public int countOuterElements() {
        // Counting stops as soon as more than displayNum outer elements are found. With 21, it
        // returns footerEmpty at the 21st. Returning 3 is outside every footer case, so the footer
        // is hidden.
        int c = 0;
        for (GroupElement e : (List<GroupElement>) elements) {
            if (e.isOuter) {
                c++;
                if (c > displayNum) {
                    return footerEmpty;
                }
            }
        }
        return 3;
    }

    /**
     * Appends cached sessions for this group to the current list and does not filter them. The
     * footer is then set from the outer-element count. A blank groupId skips the cache, so the
     * footer is still set from whatever elements are present.
     */
    public final void loadCachedElements() {
        if (elements == null) {
            elements = new ArrayList();
        }
        if (!TextUtils.isEmpty(groupId)) {
            List<ElementDataBean> sessions = ElementCacheHelper.getCacheElements(groupId);
            if (sessions != null) {
                elements.addAll(GroupElement.valuesOf(sessions));
            }
        }
        setFooterState(countOuterElements());
    }

    /**
     * 搜索课程证书
     */
    public void onSearch(String keyword) {
        certificateVM.caetVM.bindEmail(keyword);
    }

    /**
     * 重新加载证书数据
     */
    public void reloadCertificates() {
        certificateVM.caetVM.confirmReceived();
    }

    /**
     * 元素显示过滤，将不识别的元素过滤掉
     */
    public void filterElements(List<GroupElement> elements) {
        // Keeps chapters, and sessions whose type ElementType recognises. Rebuilding the given
        // list in place keeps the caller's reference valid.
        if (elements == null) {
            return;
        }

        List<GroupElement> temps = new ArrayList<>();
        for (GroupElement element : elements) {
            if (element.isChapter || (element.session != null && ElementType.isRecognized(element.session.type))) {
                temps.add(element);
            }
        }
        elements.clear();
        elements.addAll(temps);
    }

    /**
     * Finds the element with indexOf, so a match depends on GroupElement's equality. A match is
     * replaced at the same index to keep row order, and anything else is appended. Both type lists
     * are rebuilt, because element count affects the enroll, certificate and empty-state rows.
     */
    public void addOrUpdateElement(GroupElement element) {
        if (element == null) {
            return;
        }

        if (elements == null) {
            elements = new ArrayList();
        }
        int index = elements.indexOf(element);
        if (index == -1) {
            elements.add(element);
        } else {
            elements.remove(index);
            elements.add(index, element);
        }

        buildTopTypes();
        buildBottomTypes();
        notifyDataSetChanged();
    }

    /**
     * State 1 adds or updates and state 2 removes. For state 1 with nav 2, only the access
     * permission of an existing match is copied. For other nav values, a match gets its resources
     * and required flag copied. A new element is appended when the group's session sort flag is 1
     * and put first otherwise. Only bottom types are rebuilt here.
     */
    public void updateElement(ElementDataBean elementData, int state, int nav) {
        if (elementData == null || elements == null) {
            return;
        }
        GroupElement groupElement = GroupElement.valueOf(elementData);
        int index = elements.indexOf(groupElement);
        if (state == 1) {
            if (nav == 2) {
                // 仅同步访问权限
                if (index != -1) {
                    GroupElement el = (GroupElement) elements.get(index);
                    if (el.session != null) {
                        el.session.accessPermission = elementData.accessPermission;
                    }
                }
            } else if (index != -1) {
                GroupElement el = (GroupElement) elements.get(index);

                // 同步资源与必修状态
                if (el.session != null) {
                    el.session.resource_arr = elementData.resource_arr;
                    el.session.isRequire = elementData.isRequire;
                }
            } else {
                if (groupData.groupInfo.getSessionSortFlag() == 1) {
                    elements.add(GroupElement.valueOf(elementData));
                } else {
                    elements.add(0, GroupElement.valueOf(elementData));
                }
            }
            buildBottomTypes();
            notifyDataSetChanged();
        } else if (state == 2) {
            if (index != -1) {
                elements.remove(index);
                buildBottomTypes();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取分类信息
     */
    @Override
    public GroupData getGroupData() {
        return groupData;
    }

    /**
     * A null list becomes empty before lookup. The element is then not found, and the method
     * returns without redrawing.
     */
    public void removeElement(GroupElement element) {
        if (element == null) {
            return;
        }
        if (elements == null) {
            elements = new ArrayList();
        }
        int i = elements.indexOf(element);
        if (i == -1) {
            return;
        }

        elements.remove(i);
        buildTopTypes();
        buildBottomTypes();
        notifyDataSetChanged();
    }

    /**
     * Takes the list as given, without filtering, loading favourites or changing the footer as
     * setElements does.
     */
    public void replaceElements(List elements) {
        this.elements = elements;
        buildTopTypes();
        buildBottomTypes();
        notifyDataSetChanged();
    }

    /**
     * Tapping the footer shows the loading state right away, then asks the activity to reload
     * chapters.
     */
    public final class FooterClickListener implements View.OnClickListener {
        public FooterClickListener() {
        }

        @Override
        public void onClick(View v) {
            setFooterState(footerLoading);
            activity.reloadChapters();
        }
    }
}
