/*
 * Shows one course as a scrolling list of chapters and elements. GroupDetailPresenter loads the
 * data and calls back into the view methods here, which hand it to GroupDetailAdapter. The toolbar
 * menu is rebuilt from groupData, isFavorite and canManage each time supportInvalidateOptionsMenu
 * runs. The page stays invisible until showContent, which may instead send the course to a web
 * page, a mini program or another skin and close. EventBus events from other screens are checked
 * against this course in most handlers, then patch the cached groupData and list in place or ask
 * the presenter to reload. Two overlays, the next-learning bar and the AI prompt banner, are added
 * to bodyFrame on demand and kept above the bottom inset.
 */
package com.melsanor.activity.course.display.detail;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.util.Consumer;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.melsanor.activity.home.group.CollectTemplateDialog;
import com.melsanor.activity.session.normal.show.homework.ElementShowHomeworkActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.GroupDetailAdapter;
import com.melsanor.bean.Chapter;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.GroupElement;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.bean.GroupStudentRank;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.business.common.ugc.block.UgcBlockHelper;
import com.melsanor.business.common.ugc.block.UgcBlockedEvent;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.business.widget.recycle.manager.CrashFreeLinearLayoutManager;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.ShareHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.course.common.Skin;
import com.melsanor.course.common.cooperate.model.CooperationInfo;
import com.melsanor.course.delete.CourseDeleteHelper;
import com.melsanor.course.detail.certificate.GroupCertificateItemVM;
import com.melsanor.course.detail.certificate.caet.CaetCertificatePresenter;
import com.melsanor.course.detail.certificate.caet.CaetReceiveEvent;
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo;
import com.melsanor.course.detail.certificate.caet.bind.CaetBindRequest;
import com.melsanor.course.screen.BigScreenComponent;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.AiPromptPlayground;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupSetup;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ElementClickHelper;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.TextLengthUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.util.log.BizLogFactory;
import com.melsanor.util.log.BizLogPoint;
import com.melsanor.widget.atomic.UmuBottomLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.activity.data.ActivityData;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.callback3.VoidCallback;
import app.certificate.CertificateStatusHelper;
import app.chapter.ChapterCollapseManager;
import app.chapter.FavoriteStatusLoader;
import cooperate.event.CooperateSelfRoleUpdateEvent;
import app.callbacks.AppActions;
import app.coursemenu.GroupOptionsMenu;
import app.comment.SessionTypeMenu;
import app.dialog3.DialogHelper;
import app.event.ChapterCount;
import app.event.ChapterDeleteHolder;
import app.event.ChapterHolder;
import app.event.ChapterHolderY;
import event.ElementCreatedEvent;
import app.event.ElementFlag;
import app.event.ElementHolderX;
import app.event.ElementKeyCount;
import event.ElementLearnedEvent;
import app.event.ChangeOrderEvent;
import event.ElementUpdateEvent;
import app.event.EnrollHolder;
import event.GroupChangeEvent;
import event.GroupCloseEvent;
import event.GroupColorEvent;
import event.GroupRefreshEvent;
import app.event.SessionSortEvent;
import app.event.IntValue;
import app.event.KeyCountV;
import app.event.KeyFlag;
import app.event.KeyFlagPair;
import app.event.KeyHolder;
import event.ListRefreshEvent;
import app.event.NamedGroup;
import event.PublishStateEvent;
import app.event.AccessPermissionEvent;
import app.event.SessionFlag;
import app.event.SessionFlagR;
import event.SetupChangeEvent;
import app.event.StringHolder;
import app.event.StringHolderO;
import app.event.StringPair;
import app.event.SubmissionTime;
import app.event.TitledFlag;
import app.favorite.FavoriteManager;
import flutter.bridge.CalraTro;
import app.router2.FlutterRouter;
import app.group2.GroupCloner;
import app.group2.GroupPermissions;
import app.group.detail.GroupDetailPresenter;
import app.group.detail.GroupSessionManager;
import app.group.detail.GroupHomeworkView;
import app.http.callback.ApiCallback2;
import intentutil.ActivityResultHelper;
import learning.status.LearnStatusRepository;
import learning.status.LearnStatusResponse;
import popup2.ItemListPopup;
import app.ui.helper.CooperationPermission;
import popup3.EnrollActionListener;
import popup3.EnrollPopup;
import popup3.SessionPopupMenu;
import app.progress2.RecyclerViewUtil;
import app.report2.ReportDialogHelper;
import app.mvp.SuccessCallback2;
import app.mvp.RequestCallback;
import app.router3.RouterHelper;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.rx.UiSchedulers;
import app.util.screen.DensityUtils;
import app.delete.DeleteErrorMessages;
import app.share4.ShareQrCode;
import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;
import app.navigation2.UmuIconFontItem;
import app.pair.CodeText;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as the listener for pull-to-refresh, the enrollment popup, the
 * session popup menu and the item list popup, so callbacks from these widgets land in the methods
 * below.
 */
public class GroupDetailActivity extends BaseActivity implements GroupHomeworkView, SwipeRefreshLayout.OnRefreshListener, EnrollActionListener, SessionPopupMenu.MoreMenuListener, ItemListPopup.OnItemSelectListener {
    public LinearLayout outerView;
    public LinearLayout bodyLayout;
    public FrameLayout bodyFrame;
    public GroupDetailAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public GroupInfo groupInfo;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public UmuBottomLayout bottomLayout;
    public View headerHelpView;

    public GroupDetailPresenter presenter;
    public ActionBar actionBar;
    /**
     * Pixel value taken from adapter.getTopItemOffset() in updateTitle. While the first list item
     * is scrolled by less than this, the toolbar title stays blank, and a value of 0 keeps it
     * blank.
     */
    public int titleThreshold = 0;
    /**
     * Last title state applied by updateTitle. The null set in initToolbar forces the next call to
     * write the title whatever the scroll position.
     */
    public Boolean titleShown;
    public String groupId;
    public GroupData groupData;
    /**
     * Set through setLoadingMore. It picks the close or open texts of the notice dialog, is passed
     * negated to presenter.setMessageClosed on confirm, and is handed to GroupOptionsMenu.
     */
    public boolean noticeOpen;
    public Dialog attendanceDialog;
    public boolean isFavorite;
    public CaetCertificatePresenter certificatePopup;
    public CaetCertificateInfo certificateBean;
    /**
     * Result of handleRedirect, stored in showContent. It is null until then, and showCertificate
     * waits while it is null or true.
     */
    public Boolean redirected;
    public boolean isPreview;
    /**
     * Id generated in restartActivity and sent to the new instance as the "pageId" extra. When
     * that instance posts it back as IntValue, closePreActivity finishes the instance holding the
     * same id; 0 means no restart was started from here.
     */
    public int pageId;
    /**
     * Bottom system inset in pixels from onInsetsChanged, added to the overlay margins in
     * updateScheduleBar and updateAiPromptView.
     */
    public int bottomInset;
    /**
     * Chapter that a newly created element belongs to. openElementMenu sets it (null from the
     * bottom bar), onPopupActionClick and onActivityResult read it, and the ElementKeyCount
     * handler clears it once the element is placed.
     */
    public String pendingChapterId;

    /**
     * Badge and total counts pushed to the adapter by refreshAdapterCounters. TitledFlag events
     * decrement remindCount, and refreshAdapterCounters clamps it back to 0 when it goes negative.
     */
    public int remindCount;
    public int remindTotal;

    /**
     * Written only through setRefreshing. While presenter.isSessionOpen() is true it decides
     * whether the toolbar shows the report menu, and it is passed to SessionPopupMenu.
     */
    public boolean canManage;
    public BizLogPoint bizLogPoint;

    // 固定在底部的学习信息
    public GroupNextLearningElement nextLearningElement;
    /**
     * Next-learning bar inflated into bodyFrame by updateScheduleBar. It is null whenever the bar
     * is not shown, and the scroll listener then skips its hide and show animation.
     */
    public View scheduleView;
    public TextView scheduleTitleView;
    public TextView scheduleTypeView;
    public TextView scheduleStudyButton;
    public View aiPromptView;

    // favorite
    public FavoriteManager favoriteHelper;
    // +号菜单
    public SessionTypeMenu popupMenu;
    /**
     * Dialog shown after an element is created. Its clickable spans dismiss it, and its dismiss
     * listener resets the field to null.
     */
    public Dialog createSuccessDialog;

    @Override
    public void showCertificate(CaetCertificateInfo bean) {
        this.certificateBean = bean;
        showCertificate();
    }

    @Override
    public void showEnrollInfo(Enroll enroll) {
        if (null != adapter) adapter.setEnroll(enroll);
    }

    @Override
    public void showStudentRank(GroupStudentRank rank) {
        if (null != adapter) adapter.setStudentRank(rank);
    }

    @Override
    public void showStudentList(List elements) {
        if (null != adapter) adapter.replaceElements(elements);
    }

    @Override
    public void showMemberList(List elements) {
        if (null != adapter) adapter.setElements(elements);
    }

    @Override
    public void showPageCount(int pageCount) {
        adapter.setStatisticsType(pageCount);
    }

    @Override
    public void showErrorCode(int errorCode) {
        // The same value goes to the adapter as its list top and to the session repository as its
        // sort flag. A null repository just skips the second step.
        if (null != adapter) adapter.updateListTop(errorCode);
        GroupSessionManager repository = presenter.getRepository();
        if (null != repository) repository.setSortFlag(errorCode);
    }

    @Override
    public void showToast(String result) {
        if (null != adapter) adapter.setStudyKeyword(result);
    }

    @Override
    public void showWarning(ActivityData data) {
        adapter.setTeamPkState(data);
    }

    // 获得下一步学习信息
    @Override
    public void showNextLearningElement(GroupNextLearningElement result) {
        // A null result becomes an empty GroupNextLearningElement, so nextLearningElement is
        // non-null afterwards and updateScheduleBar decides from showStudyState() whether to keep
        // or remove the bar.
        if (null == result) result = new GroupNextLearningElement();
        this.nextLearningElement = result;
        if (null != adapter) adapter.setNextLearningElement(result);

        updateScheduleBar();
    }

    @Override
    public void showGroupData(GroupData data) {
        // Data without groupInfo is dropped and the previous state kept. After storing it, the
        // adapter rebinds, the favorite state is reloaded and the title recomputed. The options
        // menu is then invalidated so onCreateOptionsMenu, which adds nothing while groupData is
        // null, builds its items.
        if (null == data || null == data.groupInfo) return;
        groupData = data;
        groupInfo = data.groupInfo;
        if (null != adapter) {
            adapter.notifyAllChanged();
            adapter.setGroupData(data);
        }
        loadFavoriteState();
        updateTitle();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showEmptyState() {
        // Finishes the page only while content has not yet been revealed. Once showContent has
        // made outerView visible, an empty result leaves the page open.
        if (outerView.getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    @Override
    public void showProgressBar2() {
        // Stops the pull-to-refresh spinner once a load ends.
        if (null != refreshLayout) refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading4() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // When enabled and the list already has items, the footer is left as it is; otherwise the
        // footer is set to state 0. Example: enabled with 12 items returns at once, while enabled
        // with an empty list, or disabled, resets the footer.
        if (null != adapter) {
            if (enabled) {
                List data = adapter.getData();
                if (null != data && !data.isEmpty()) return;

            }

            adapter.setFooterState(0);
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Changes canManage and rebuilds the menu only when the value differs, so repeated calls
        // with the same value do nothing.
        if (canManage == refresh) return;

        canManage = refresh;

        supportInvalidateOptionsMenu();
    }

    @Override
    public void setLoadingMore(boolean isMore) {
        noticeOpen = isMore;
    }

    // 数据加载完成后展示页面内容
    @Override
    public void showContent() {
        // The assignment runs first, so redirected is set before the mini program check.
        // tryLaunchMiniProgram is tried only when no redirect happened, and either true result
        // means this activity is finishing, so nothing below runs.
        if ((redirected = handleRedirect()) || tryLaunchMiniProgram()) {
            return;
        }
        updateScheduleBar();
        updateAiPromptView();
        // When isEditable() is false, a bar with add-chapter and add-element buttons is inflated
        // once into bodyLayout, and its clicks reach onClick through tv_left and tv_right.
        // CooperationPermission receives four callbacks: the first two do nothing and the last two
        // hide the bar.
        if (!isEditable() && bottomLayout == null) {
            bottomLayout = (UmuBottomLayout) LayoutInflater.from(this.activity)
                    .inflate(com.melsanor.R.layout.include_bottom_button_group_display, bodyLayout, false);
            bodyLayout.addView(bottomLayout);
            TextView leftView = bottomLayout.findViewById(com.melsanor.R.id.tv_left);
            leftView.setText(getString(R.string.group_add_chapter));
            leftView.setOnClickListener(this);
            TextView rightView = bottomLayout.findViewById(com.melsanor.R.id.tv_right);
            rightView.setText(getString(R.string.live_ppt_add_element));
            rightView.setOnClickListener(this);
            CooperationPermission.dispatchByGroupData(groupData, () -> {}, () -> {}, this::hideBottomLayout, this::hideBottomButtons);
        }
        // Reveals the page hidden in initView, after which showEmptyState no longer closes it. The
        // certificate check below needs redirected, which is false by this point.
        outerView.setVisibility(View.VISIBLE);
        showBriefIntroduction();
        showCertificate();
    }

    public final void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public final void hideBottomButtons() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEnrollClosed() {
        if (null != groupData && null != groupData.enroll && !TextUtils.isEmpty(groupData.enroll.enrollId)) {
            HttpRequestData.updateEnrollStatus(activity, groupData.enroll.enrollId, "0", new ApiCallback2() {
                public void handleSuccess(boolean isCache, String result) {
                    groupData.enroll.status = "0";
                    groupData.groupInfo.enrollStatus = "0";
                    EventBus.getDefault().post(new EnrollHolder(groupData.enroll));
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                }

                @Override
                public void onFinish() {
                    activity.hideProgressBar();
                }

                @Override
                public void onStart() {
                    activity.showProgressBar();
                }

                @Override
                public void onSuccess(boolean isCache, Object result) {
                    // The callback delivers the result as Object, which is cast to String before
                    // the local state is updated.
                    handleSuccess(isCache, (String) result);
                }
            });
        } else {
            refreshEnrollState();
        }
    }

    @Override
    public void onItemSelected(PopupItem item, String title) {
        if (getString(R.string.Edit).equals(title)) {
            // 点击编辑
            ActivityNavigator.goCourseEditWithGroup(activity, groupId);
        } else if (getString(R.string.share_share).equals(title)) {
            // 点击分享
            shareCourse();
        } else if (getString(R.string.qr_code_download).equals(title)) {
            // 点击下载二维码
            String shareCardView = groupInfo.share_card_view;
            // Without a share card view, the QR preview screen opens with the stored QR data and
            // course title; otherwise the card view URL opens directly.
            if (TextUtils.isEmpty(shareCardView)) {
                BaseActivity activity = this.activity;
                String shareQrc = groupInfo.shareQrc;
                String groupTitle = groupInfo.groupTitle;
                ActivityNavigator.goQrCodePreview(activity, groupId, shareQrc, groupTitle, null);
            } else {
                ShareQrCode.openUrl(activity, shareCardView);
            }
        } else if (getString(R.string.assign).equals(title) || getString(R.string.assign_learning_task).equals(title)) {
            // 点击指派学习/指派
            int status = CertificateStatusHelper.getStatus(groupInfo);
            // Status 0 opens the assignment settings, 1 shows a dialog saying assignment is not
            // possible, and any other value does nothing. The mentorship branch below follows the
            // same rule.
            if (status == 0) {
                ActivityNavigator.goAssignSet(activity, groupId, groupInfo.isRepetitiveMode, groupInfo.isOpenOjt());
            } else if (status == 1) {
                showCannotAssignDialog(this);
            }
        } else if (getString(R.string.assign_mentorship_task).equals(title)) {
            int status = CertificateStatusHelper.getStatus(groupInfo);
            if (status == 0) {
                openMentorshipAssign(groupId);
            } else if (status == 1) {
                showCannotAssignDialog(this);
            }
        } else if (getString(R.string.cooperate).equals(title)) {
            // 点击合作
            ActivityNavigator.goCooperateGroup(activity, groupId, groupInfo.type);
        } else if (getString(R.string.permission_set_in_menu).equals(title)) {
            // 点击访问权限
            ActivityNavigator.goGroupAccessibility(activity, groupData);
        } else if (getString(R.string.scan).equals(title)) {
            // 点击大屏
            BigScreenComponent.show(activity, groupId);
        } else if (getString(R.string.more_settings).equals(title)) {
            // 更多设置
            ActivityNavigator.goCourseSet(activity, groupId);
        } else if (getString(R.string.add_favorite).equals(title) ||
                getString(R.string.cancel_favorite).equals(title)) {
            // 添加收藏
            toggleFavorite();
        } else if (getString(R.string.dialog_notice_open_title).equals(title) ||
                getString(R.string.dialog_notice_close_title).equals(title)) {
            // 点击消息提醒
            showNoticeDialog();
        } else if (getString(R.string.collect).equals(title)) {
            // Passes the group id; collectGroup returns at once when it is empty.
            collectGroup(groupId);
        } else if (getString(R.string.Copy).equals(title)) {
            // 复制
            copyGroup(groupInfo);
        } else if (getString(R.string.preview_without_num).equals(title)) {
            // 预览
            restartActivity(groupInfo.groupId, true);
        } else if (getString(R.string.course_manage).equals(title)) {
            // Restarts this page for the same course in normal mode; the branch above does the
            // same with preview set.
            restartActivity(groupInfo.groupId, false);
        } else if (getString(R.string.del).equals(title)) {
            // 删除
            CourseDeleteHelper.confirmDelete(activity, groupInfo);
        } else if (getString(R.string.report).equals(title)) {
            // 点击举报
            reportCourse();
        } else if (getString(R.string.Block).equals(title)) {
            openUgcBlock();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePreActivity(IntValue intValue) {
        int pageId = this.pageId;
        if (pageId != 0 && intValue.value == pageId) {
            finish();
        }
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    /**
     * Decides whether a session's share state may follow a new group access permission. Permission
     * 0 allows it always, 2 only from state 1, 3 from state 1 or 2, and other permissions never.
     * Example: permission 3 with state 2 gives true, while permission 2 with state 2 gives false.
     */
    public final boolean canChangeShareStat(int accessPermission, int shareStat) {
        switch (accessPermission) {
            case 0:
                return true;
            case 2:
                return shareStat == 1;
            case 3:
                return shareStat == 1 || shareStat == 2;
            default:
                break;
        }
        return false;
    }

    /**
     * Remembers the target chapter before showing the element type menu, because the chosen type
     * reaches onPopupActionClick later and the new element is placed through pendingChapterId. The
     * OJT flag from groupInfo is passed to the menu at construction and again through setOjtMode.
     */
    public void openElementMenu(String chapterId) {
        // 创建任务
        this.pendingChapterId = chapterId;
        boolean ojtOpen = isOjtOpen();
        popupMenu = new SessionTypeMenu(this.activity, ojtOpen, this::onPopupActionClick);
        popupMenu.setOjtMode(ojtOpen);
        popupMenu.show();
    }

    // 创建章节
    public final void openChapterEditor() {
        // Opens the chapter editor route with the group id; its result comes back in
        // onActivityResult under request code 10090.
        Map params = new HashMap();
        params.put("groupId", groupId);
        FlutterRouter.openUrlForResult(activity, "umu://course/chapter/edit", params, 10090);
    }

    // 列表滑到底部时加载更多
    public void reloadChapters() {
        // Called by the scroll listener near the end of the list, after the footer is set to state
        // 1.
        presenter.refreshData();
    }

    public boolean isOjtOpen() {
        // Null-safe, so it can run before groupInfo has loaded, and gives false in that case.
        return groupInfo != null && groupInfo.isOpenOjt();
    }

    public boolean isManaging() {
        // Decides the share argument in shareCourse, the more-menu choice in onCreateOptionsMenu,
        // and the skin event in handleRedirect.
        return presenter.isSessionOpen();
    }

    public boolean isEditable() {
        // Role checks on this page, such as the redirects, overlays, bottom bar and session
        // locking, go through this delegate to presenter.isTeacher().
        return presenter.isTeacher();
    }

    public void openElementMenuAlt(String chapterId) {
        openElementMenu(chapterId);
    }

    //===============================GroupHomeworkView===========================
    @Override
    public void updateProgress(int badgeCount, int totalCount) {
        // Stores both counts and pushes them through refreshAdapterCounters, which also clamps a
        // negative badge count to 0.
        remindCount = badgeCount;
        remindTotal = totalCount;

        refreshAdapterCounters();
    }

    @Override
    public void onSessionDataUpdated(SessionData session) {
        // Ignored until the adapter exists and the session carries its info, because the presenter
        // updates the list from it.
        if (session == null || null == session.sessionInfo || null == adapter) return;

        presenter.loadSelectedChapter(session);
    }

    @Override
    public void onSessionLearnStateChanged(SessionData session, boolean isRead) {
        if (session == null) return;

        presenter.sortSessions(session, isRead);
    }

    @Override
    public void onSessionInfoUpdated(SessionData session) {
        if (session == null || null == session.sessionInfo) return;

        if (null != adapter) {
            // Converts the session info into the list's element form so the adapter can update the
            // matching row.
            adapter.updateElement(session.sessionInfo.toElementDataBean(), 1, 1);
        }
    }

    @Override
    public void onSessionFavoriteChanged(SessionData session, boolean favorite) {
        // Walks the whole list without stopping at the first hit. It sets isFavorite to "1" or "0"
        // on every non-chapter element whose id equals the session id, then redraws the list even
        // when nothing matched.
        if (session == null) return;

        GroupDetailAdapter adapter = this.adapter;
        List elements = null != adapter ? adapter.getData() : null;
        if (null != elements && !elements.isEmpty()) {
            int pos = 0;
            for (int count = elements.size(); pos < count; ++pos) {
                GroupElement element = (GroupElement) elements.get(pos);
                if (!element.isChapter) {
                    ElementDataBean data = element.session;
                    if (data.elementId.equals(session.sessionInfo.sessionId)) {
                        data.isFavorite = favorite ? "1" : "0";
                    }
                }
            }
        }
        if (null != this.adapter) this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionActionSelected(SessionData session, int actionType) {
        // Shows the delete error dialog chosen by actionType.
        DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(actionType, this);
    }

    /**
     * Element type 2 opens the session menu and type 3 the enrollment popup; other types show
     * nothing. Sessions of type 16 get a listener from createSessionListener, and other sessions
     * report back to this activity's own MoreMenuListener methods.
     */
    public void showElementPopup(View view, ElementDataBean data, int elementType) {
        if (elementType != 2) {
            if (elementType != 3) {
                return;
            }
            // 报名
            EnrollPopup enrollPopup = new EnrollPopup(activity, view, groupData, data, isEditable());
            enrollPopup.setListener(this);
            enrollPopup.showPopup();
            return;
        }
        SessionPopupMenu menu = new SessionPopupMenu(activity, view, groupData, data, isEditable(), canManage);
        menu.setNeedsSessionFetch(true);
        if (data.type == 16) {
            menu.setListener(createSessionListener(data));
        } else {
            menu.setListener(this);
        }
        menu.updatePopupMenu();
    }

    /**
     * Builds a listener for type 16 sessions. It forwards the shared callbacks to this activity,
     * ignores favorite changes, and adds clear-homework and clear-score actions bound to this
     * element's id.
     */
    private SessionPopupMenu.HomeworkListener createSessionListener(ElementDataBean data) {
        SessionPopupMenu.HomeworkListener listener = new SessionPopupMenu.HomeworkListener() {
            @Override
            public void onSessionDataUpdated(SessionData session) {
                GroupDetailActivity.this.onSessionDataUpdated(session);
            }

            @Override
            public void onSessionInfoUpdated(SessionData session) {
                GroupDetailActivity.this.onSessionInfoUpdated(session);
            }

            @Override
            public void onSessionLearnStateChanged(SessionData session, boolean isRead) {
                GroupDetailActivity.this.onSessionLearnStateChanged(session, isRead);
            }

            @Override
            public void clearHomework(SessionData session) {
                ElementShowHomeworkActivity.confirmClearHomework(activity, data.elementId, new SuccessCallback2() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    public void handleResult(Boolean result) {
                        // After homework is cleared, the session info is put into its no-data
                        // state; the Boolean result itself is not checked.
                        session.sessionInfo.setNotDataState();
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void success(Object result) {
                        handleResult((Boolean) result);
                    }
                });
            }

            @Override
            public void onSessionActionSelected(SessionData session, int actionType) {
                GroupDetailActivity.this.onSessionActionSelected(session, actionType);
            }

            @Override
            public void onSessionFavoriteChanged(SessionData session, boolean favorite) {

            }

            @Override
            public void clearScore(SessionData session) {
                ElementShowHomeworkActivity.confirmClearScore(activity, data.elementId, new SuccessCallback2() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    public void handleResult(Boolean result) {
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void success(Object result) {
                        // Clearing a score changes no local state here.
                        handleResult((Boolean) result);
                    }
                });
            }
        };
        return listener;
    }

    //===============================GroupHomeworkView===========================

    @Override
    public void onEnrollCleared() {
        // Re-applies the cached enrollment to the adapter.
        refreshEnrollState();
    }

    public void refreshEnrollState() {
        // Needs the adapter, groupData and its enroll; if any of them is missing, nothing happens.
        if (null == adapter || null == groupData || null == groupData.enroll) return;

        adapter.setGroupData(groupData);
        adapter.setEnroll(groupData.enroll);
    }

    // 收藏
    public final void toggleFavorite() {
        // Requests the flipped state. Once the manager reports the resulting state, it is stored
        // both as a boolean and as "1" or "0" on groupInfo, and NamedGroup is posted so other
        // screens can update. The menu is then rebuilt so the favorite icon matches.
        boolean newFavorite = !isFavorite;
        favoriteHelper.setFavorite(groupId, newFavorite, new FavoriteManager.FavoriteSetCallback() {
            @Override
            public void onFavoriteSet(boolean favorite) {
                isFavorite = favorite;
                groupInfo.isFavorite = isFavorite ? "1" : "0";
                EventBus.getDefault().post(new NamedGroup(groupInfo, groupInfo.isFavorite));
                supportInvalidateOptionsMenu();
            }
        });
    }

    // 加载收藏状态
    public final void loadFavoriteState() {
        favoriteHelper.queryFavoriteStatus(groupId, new FavoriteManager.FavoriteMapCallback() {
            @Override
            public void onFavoriteMapReceived(HashMap map) {
                // The map is keyed by group id. When this id is missing, isFavorite becomes false
                // and groupInfo.isFavorite is set to null.
                isFavorite = "1".equals(map.get(groupId));
                groupInfo.isFavorite = (String) map.get(groupId);
                supportInvalidateOptionsMenu();
            }
        });
    }

    public final void showCertificate() {
        // Needs the certificate info and a finished showContent with no redirect. A new presenter
        // is created on each successful call, and onRestart reloads its dialog info.
        if (certificateBean == null || redirected == null || redirected) {
            return;
        }

        certificatePopup = new CaetCertificatePresenter(activity, groupId, certificateBean);
        certificatePopup.loadDialogInfo();
    }

    public final void onToolbarBack(View view) {
        // Saves the chapter collapse states before closing, the same steps exitWithCleanup takes
        // for the back key.
        ChapterCollapseManager.getInstance().saveCollapseConfig();
        finish();
    }

    private boolean onFavoriteClick(MenuItem item) {
        toggleFavorite();
        return true;
    }

    public final boolean onShareClick(MenuItem item) {
        shareCourse();
        return true;
    }

    public final boolean onReportMenuClick(MenuItem item) {
        // Shows a two-item popup with report and block, anchored at v_line; the choice returns
        // through onItemSelected. The click is consumed even when the anchor view is missing.
        View anchor = this.findViewById(com.melsanor.R.id.v_line);
        if (anchor != null) {
            ItemListPopup popup = new ItemListPopup(activity, true);
            popup.addIconFontItem(UmuIconFont.Warning, getString(R.string.report));
            popup.addIconResItem(com.melsanor.R.drawable.ic_block, getString(R.string.Block));
            popup.setListener(this);
            popup.showAtAnchor(anchor);
        }

        return true;
    }

    public final boolean onMoreClick(MenuItem item) {
        // Builds the course options menu from the current notice, favorite and role state and
        // anchors it at headerHelpView; choices return through onItemSelected. Without the anchor
        // nothing is shown, but the click is still consumed.
        if (null != headerHelpView) {
            GroupOptionsMenu menu = new GroupOptionsMenu(activity, groupData, noticeOpen, isFavorite, isEditable());
            menu.applyGroupInfo().bindActions().setListener(this).show(headerHelpView);
        }
        return true;
    }

    private boolean onRegistrationClick(MenuItem item) {
        // Opens the enrollment URL through the router and closes this page.
        RouterHelper.openUri(this, groupData.groupInfo.enrollUrl);
        finish();
        return true;
    }

    /**
     * For editable courses marked emigrated, unlocks the first locked session after the given
     * position, or before it when the presenter sorts by time, then posts ElementHolderX for it
     * and reloads. Example: position 2 with sessions 4 and 5 locked unlocks only 4. The position
     * is an index into GroupElement.getSessions, not an adapter position.
     */
    public final void syncSessionLock(int position, final ElementDataBean data, final VoidCallback callback) {
        if (isEditable() && groupData != null && groupData.isEmigrated()) {
            // 迁移过的课程，需要解锁相邻被锁定的任务
            List<ElementDataBean> sessionList = GroupElement.getSessions(adapter.getData());
            boolean sortByTime = presenter.isSortByTime();

            int sessionCount = sessionList.size();
            if (!sortByTime) {
                for (int i = position + 1; i < sessionCount; ++i) {
                    ElementDataBean submitData = sessionList.get(i);
                    if (submitData == null) continue;

                    if (submitData.isLocked()) {
                        submitData.setLock(false);
                        EventBus.getDefault().post(new ElementHolderX(submitData));
                        break;
                    }
                }
            } else {
                for (int i = position - 1; i >= 0; --i) {
                    ElementDataBean submitData = sessionList.get(i);
                    if (submitData == null) continue;
                    if (submitData.isLocked()) {
                        submitData.setLock(false);
                        EventBus.getDefault().post(new ElementHolderX(submitData));
                        break;
                    }
                }
            }

            reloadData();
        }

        // Marks the session as used and fetches its learn status on the io scheduler, delivering
        // on the main thread and disposing when the activity is destroyed. The callback runs after
        // success and after failure, so the caller can redraw in both cases.
        if (data != null) {
            data.setUserUsed(true);
            LearnStatusRepository.fetchLearnStatus(data.elementId)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(new NoOpConsumer() {
                        public void handleResponse(LearnStatusResponse response) {
                            super.accept(response);
                            // The new learning status is stored before the callback so the redraw
                            // shows it.
                            data.learnStatus = response.getLearningStatus();
                            callback.callback();
                        }

                        @Override
                        public void accept(Object o) {
                            handleResponse((LearnStatusResponse) o);
                        }
                    }, new FailureConsumer() {
                        @Override
                        public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean info) {
                            // Still runs the callback so the list redraws, then leaves the error
                            // to the default handling.
                            callback.callback();
                            return super.onInterceptHandleException(info);
                        }
                    });
        }
    }

    public final void copyGroup(GroupInfo groupInfo) {
        // The clone callback supplies the new course id, and the page restarts on it in normal
        // mode.
        GroupCloner.startClone(this.activity, groupInfo, new Consumer<String>() {
            @Override
            public void accept(String groupId) {
                restartWithGroupId(groupId);
            }
        });
    }

    public final void reportCourse() {
        // Fills ReportInfo as a content report in the course category, with the group id, share
        // URL and home URL, then opens the report dialog.
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.kind = ReportKind.CONTENT;
        reportInfo.category = ReportCategory.COURSE;
        reportInfo.content = groupId;
        reportInfo.targetId = groupData.groupInfo.shareUrl;
        reportInfo.reason = TeacherUtil.getHomeUrl();

        new ReportDialogHelper().show(getActivity(), reportInfo);
    }

    public final void showCannotAssignDialog(Activity activity) {
        // The message differs for sub-admin roles. The cancel text is empty and OK labels the
        // button.
        DialogHelper.showConfirm(activity, getString(R.string.dialog_course_cannot_assign_title),
                TeacherUtil.isSubAdminRole() ? getString(R.string.dialog_rpt_course_no_cert_message)
                        : getString(R.string.dialog_rpt_course_no_cert_message_with_admin), "", getString(R.string.OK));
    }

    public final void showNoticeDialog() {
        String title, content;
        // When notices are open the dialog offers closing them, otherwise opening them, and the
        // opening text depends on both version checks. On confirm, onNoticeConfirm passes
        // !noticeOpen to presenter.setMessageClosed; cancel has no listener.
        if (noticeOpen) {
            title = getString(R.string.dialog_notice_close_title);
            content = getString(R.string.dialog_notice_close_content);
        } else {
            title = getString(R.string.dialog_notice_open_title);
            content = VersionTypeHelper.isCn() && VersionTypeHelper.isRawCn() ?
                    getString(R.string.dialog_notice_open_content) :
                    getString(R.string.dialog_notice_open_content_global);
        }
        DialogHelper.showTwoButtonDialog(this.activity,
                title,
                content,
                getString(R.string.Cancel), getString(R.string.OK), null, (dialog, which) -> {
                    onNoticeConfirm(dialog, which);
                });
    }

    public final void onNoticeConfirm(DialogInterface dialog, int which) {
        presenter.setMessageClosed(!noticeOpen);
    }

    public final void collectGroup(final String title) {
        // An empty argument is ignored. Otherwise the permission check for groupInfo.groupId
        // supplies the syncEnterprise flag that the collect template dialog needs.
        if (TextUtils.isEmpty(title)) return;

        GroupPermissions.checkSession(groupInfo.groupId, syncEnterprise -> {
            showGroupDialog(title, syncEnterprise);
        });
    }

    public final void showGroupDialog(final String groupId, final Boolean syncEnterprise) {
        new CollectTemplateDialog(activity, groupId, TeacherUtil.isEnterprise(),
                syncEnterprise).show();
    }

    public final void restartWithGroupId(String groupId) {
        restartActivity(groupId, false);
    }

    public final void exitWithCleanup() {
        ChapterCollapseManager.getInstance().saveCollapseConfig();
        finish();
    }

    private void shareCourse() {
        // The third argument is true when presenter.isSessionOpen() is false.
        ShareHelper.shareGroup(activity, groupData, !isManaging());
    }

    public final boolean tryLaunchMiniProgram() {
        // Applies only to editable courses whose setup asks for learning within the mini program.
        // It opens the mini program page through the AppActions service, closes this page without
        // a transition, and returns true so showContent stops. Missing groupInfo or setup gives
        // false.
        if (!isEditable() || groupData.groupInfo == null) {
            return false;
        }
        GroupSetup setup = groupData.groupInfo.setup;
        if (setup == null) {
            return false;
        }
        if (!setup.learnWithinMiniProgram) {
            return false;
        } else {
            Router.getService(AppActions.class).openUrl(activity, groupInfo.miniProgramCodeUrl, groupInfo.title, groupInfo.accessCode);
            activity.overridePendingTransition(0, 0);
            activity.finish();
            return true;
        }
    }

    public final boolean handleRedirect() {
        // Course types above 2 that are not compliance courses open their share URL in a web page
        // whatever the role. After that, the skin matters only for editable courses: NORMAL keeps
        // this page, UNKNOW opens the web page, and other skins go to AppActions.reportEvent with
        // the skin value. Example: a type 3 non-compliance course returns true and closes; a type
        // 1 editable course with NORMAL returns false.
        if (groupData.groupInfo == null) {
            return false;
        } else if (groupData.groupInfo.type > 2 && !groupData.groupInfo.isCompliance()) {
            new UmuWebActivity.WebActivityBuilder(activity, groupData.groupInfo.shareUrl).open();
            activity.overridePendingTransition(0, 0);
            activity.finish();
            return true;
        }

        if (!isEditable()) {
            return false;
        }

        GroupSetup setup = groupData.groupInfo.setup;
        if (setup == null) {
            return false;
        }

        Skin skin = setup.getSkin();
        if (skin == Skin.NORMAL) {
            return false;
        } else if (skin == Skin.UNKNOW) {
            // 未知皮肤，跳转到H5页面
            new UmuWebActivity.WebActivityBuilder(activity, groupData.groupInfo.shareUrl).open();
            activity.overridePendingTransition(0, 0);
            activity.finish();
        } else {
            Router.getService(AppActions.class).reportEvent(activity, skin.getValue(), groupId, isManaging(), groupData.groupInfo.resultJson());
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }

        // Both non-NORMAL branches have already finished the activity, so true tells showContent
        // to stop.
        return true;
    }

    public final void onInsetsChanged(Insets insets) {
        // The inset is stored for later overlay margin updates and passed to the adapter at once.
        // Overlays already shown move only on the next updateScheduleBar or updateAiPromptView
        // call.
        bottomInset = insets.bottom;
        adapter.setBannerOffset(bottomInset);
    }

    public final void restartActivity(String groupId, boolean isPreview) {
        // A fresh id is stored here before the start, so the new instance's IntValue post in
        // onCreate closes this one through closePreActivity. Transitions are disabled so the swap
        // has no animation.
        pageId = View.generateViewId();

        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("preview", isPreview);
        intent.putExtra("pageId", pageId);
        activity.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    // 弹出创建菜单的按钮
    public final void onPopupActionClick(View view) {
        // The clicked view's id is passed as the element type argument, together with the
        // remembered chapter.
        popupMenu.dismiss();
        ActivityNavigator.createSessionByType(activity, groupData, view.getId(),
                pendingChapterId);
    }

    // 初始化toolbar
    public final void initToolbar() {
        // Installs the shared toolbar, enables the up arrow, resets titleShown to null and
        // computes the title. initView calls this before the adapter exists, so the first title is
        // blank because the threshold is still 0.
        setSupportActionBar(installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout).getToolbar());

        // 设置返回按钮
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        headerHelpView = findViewById(com.melsanor.R.id.v_header_help);

        appBarLayout = findViewById(com.melsanor.support.ui.R.id.appBarLayout);
        toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);

        titleShown = null;

        updateTitle();
    }

    public final void updateTitle() {
        if (actionBar == null) {
            return;
        }

        // While the adapter reports its banner shown, the full course title is shown whatever the
        // scroll position.
        if (null != adapter && adapter.isBannerShown()) {
            titleShown = Boolean.FALSE;
            String newTitle = groupInfo != null ? groupInfo.groupTitle : "";
            actionBar.setTitle(newTitle);
            toolbarBuilder.setTitle(newTitle);
            return;
        }

        if (adapter != null) {
            titleThreshold = (adapter.getTopItemOffset());
        }

        if (titleThreshold == 0) {
            actionBar.setTitle("");
            toolbarBuilder.setTitle("");
            return;
        }

        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        // isShown is true while the first item is on screen and scrolled by less than the
        // threshold, and then the title is blank; past that point the course title appears.
        // Example: with a threshold of 300 and a child top of -120, 120 < 300 gives a blank title;
        // a top of -350 shows the title. Only a change rewrites the title.
        boolean isShown = firstVisiblePos == 0 && (-layoutManager.getChildAt(0).getTop() < titleThreshold);
        if (titleShown == null || (titleShown.booleanValue() != isShown)) {
            titleShown = isShown;
            String newTitle = isShown ? "" : groupInfo != null ? groupInfo.groupTitle : "";
            actionBar.setTitle(newTitle);
            toolbarBuilder.setTitle(newTitle);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Starts the first load with all three flags true; onRefresh passes false, true, true, and
        // event-driven reloads pass false three times.
        presenter.initialize(true, true, true);
    }

    @Override
    public void initListener() {
        super.initListener();

        // The back key saves the collapse states and closes, like the toolbar arrow.
        onKeyBack(() ->
                exitWithCleanup());

        if (null != refreshLayout) refreshLayout.setOnRefreshListener(this);

        // 列表滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // visible tracks whether the next-learning bar is shown or showing, and scrollOffset
            // sums dy in one direction. interpolator is created on first use and shared by both
            // animations.
            public boolean visible = true;
            public Interpolator interpolator;
            public int scrollOffset;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more when scrolling down while the footer is normal and the last visible
                // item is within 20 of the end; the footer switches to state 1 before the reload.
                // Example: with 50 items and the last visible at 30, 30 >= 30 triggers the load.
                if (dy > 0
                        && adapter.isFooterNormal()
                        && layoutManager.findLastVisibleItemPosition() >=
                        layoutManager.getItemCount() - 20) {
                    // 加载更多
                    adapter.setFooterState(1);
                    reloadChapters();
                }

                // Without the bar there is nothing to animate, so only the title is refreshed.
                if (scheduleView == null) {
                    updateTitleFromScroll();
                    super.onScrolled(recyclerView, dx, dy);
                    return;
                }

                // 滚动方向改变时重新累计
                if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
                    scrollOffset = 0;
                }
                // A change of direction restarts the sum. Once it passes 3 dp, scrolling toward
                // the list end hides the bar and scrolling back shows it, and the sum resets.
                // Example: at density 2 the threshold is 6 px, so dy 4 then dy 4 reaches 8 and
                // hides the bar.
                scrollOffset += dy;
                int threshold = DensityUtils.dpToPx(activity, 3.0F);
                // 上滑隐藏底部栏
                if (scrollOffset > threshold && visible) {
                    scrollOffset = 0;
                    hideView(scheduleView);
                }
                // 下滑显示底部栏
                else if (scrollOffset < -threshold && !visible) {
                    scrollOffset = 0;
                    showView(scheduleView);
                }
                updateTitleFromScroll();
                super.onScrolled(recyclerView, dx, dy);
            }

            public final void hideView(View view) {
                if (interpolator == null) {
                    interpolator = new FastOutSlowInInterpolator();
                }
                visible = false;
                view.animate().cancel();
                // Moves the bar down by its height plus its bottom margin so it leaves the screen
                // fully, and sets it GONE when the animation ends; any running animation is
                // cancelled first.
                final int bottomMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
                ViewPropertyAnimator animator = view.animate()
                        .translationY(view.getHeight() + bottomMargin)
                        .setInterpolator(interpolator)
                        .setDuration(200)
                        ;
                animator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }

            public final void showView(View view) {
                if (interpolator == null) {
                    interpolator = new FastOutSlowInInterpolator();
                }
                visible = true;
                view.animate().cancel();
                // Visibility is restored after the cancel, so the bar is visible whatever the
                // cancelled hide animation did on ending. The listener is cleared because
                // View.animate() hands back the same animator, and the hide listener would
                // otherwise set the bar GONE when this animation ends.
                view.setVisibility(View.VISIBLE);
                ViewPropertyAnimator animator = view.animate()
                        .translationY(0)
                        .setInterpolator(interpolator)
                        .setDuration(200)
                        ;
                animator.setListener(null);
                animator.start();
            }
        });
    }

    private void updateTitleFromScroll() {
        updateTitle();
    }

    public final void reloadData() {
        // Does nothing before the presenter exists. It reloads the selected session and passes any
        // message to showOptionalMessage. For editable courses it also reloads the next learning
        // element, which arrives in onNextElementLoaded.
        if (null == presenter) return;

        presenter.loadSelectedSession(groupId, this::showOptionalMessage);

        if (isEditable()) {
            // 获得下一步学习内容
            presenter.loadNextLearningElement(groupId, this::onNextElementLoaded);
        }
    }

    public final void showOptionalMessage(String message) {
        // Null messages are skipped.
        if (null != message) showToast(message);
    }

    @Override
    public void onClick(View view) {
        // Handles the bottom bar buttons and the study button of the next-learning bar, all of
        // which register this activity as their listener.
        super.onClick(view);

        int id = view.getId();
        if (id == com.melsanor.R.id.tv_left) {
            openChapterEditor();
        } else if (id == com.melsanor.R.id.tv_right) {
            openElementMenu(null);
        } else if (id == com.melsanor.R.id.bt_bottom_study) {
            studyNextElement();
        }
    }

    @Override
    public void initView() {
        super.initView();

        // The toolbar comes first so updateTitle finds the action bar.
        initToolbar();

        outerView = findViewById(com.melsanor.R.id.outerView);
        bodyLayout = findViewById(com.melsanor.R.id.ll_body);
        bodyFrame = findViewById(com.melsanor.R.id.fl_body);
        refreshLayout = findViewById(com.melsanor.R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.melsanor.R.id.recyclerView);
        // The list keeps 18 off-screen views cached, has fixed size and has item animations
        // disabled.
        layoutManager = new CrashFreeLinearLayoutManager(this.activity);
        recyclerView.setItemViewCacheSize(18);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new GroupDetailAdapter(
                this,
                recyclerView,
                groupId,
                view -> onStudyButtonClick(view)
        );

        recyclerView.setAdapter(adapter);
        RecyclerViewUtil.setAnimationsEnabled(recyclerView, false);
        // Stays invisible until showContent, and while hidden it lets showEmptyState finish the
        // page.
        outerView.setVisibility(View.INVISIBLE);

        // 处理Pad模式，调整主体区域
        PadLayoutUtil.adjustRootLight(bodyLayout);
        // 调整底部边距
        WindowInsetsUtil.setInsetsConsumer(outerView, this::onInsetsChanged);
    }

    public final void onStudyButtonClick(View view) {
        // The adapter's study button acts only for editable courses.
        if (isEditable()) {
            studyNextElement();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posted before this instance registers, so it cannot close itself. An intent without the
        // extra posts 0, which closePreActivity ignores.
        int newPageId = getIntent().getIntExtra("pageId", 0);
        // 通知之前打开的页面关闭
        EventBus.getDefault().post(new IntValue(newPageId));

        EventBus.getDefault().register(this);

        // The presenter is built before the layout, with the groupId and isPreview the activity
        // already holds. The activity-scoped GroupCertificateItemVM it receives is the same
        // instance fetched again in the KeyFlagPair and KeyHolder handlers.
        presenter = new GroupDetailPresenter(groupId, isPreview,
                new ViewModelProvider(this).get(GroupCertificateItemVM.class));
        presenter.attachView(this);

        setContentView(com.melsanor.R.layout.activity_group_detail);

        favoriteHelper = new FavoriteManager(activity, 1);
    }


    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The intent supplies the course id and preview flag, and the group theme is installed
        // after reading them.
        groupId = intent.getStringExtra("group_id");
        isPreview = intent.getBooleanExtra("preview", false);
        GroupColor.installGroupTheme(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old values are saved before super, so a new intent for another course, or a changed
        // preview flag, restarts the page; a previously empty id does not count as a change.
        // Example: same id with preview going from false to true restarts.
        String oldGroupId = groupId;
        boolean oldPreview = isPreview;

        super.onNewIntent(intent);
        if ((!TextUtils.isEmpty(oldGroupId) && !oldGroupId.equals(groupId)) ||
                oldPreview != isPreview) {
            // 重新启动页面
            restartActivity(groupId, isPreview);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing starts only for editable courses, and onPause stops whatever point is held.
        if (isEditable()) {
            bizLogPoint = BizLogFactory.getGroupPoint(groupId);
            bizLogPoint.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bizLogPoint != null) {
            bizLogPoint.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds nothing until group data exists; showGroupData invalidates the menu so it is built
        // again.
        if (groupData == null || groupData.groupInfo == null) {
            return true;
        }

        toolbarBuilder.setMenu(menu).clear();

        // 可以取消报名时，显示报名按钮
        if (groupData.groupInfo.isAllowCancelEnroll && !TextUtils.isEmpty(groupData.groupInfo.enrollUrl)) {
            // The registration entry appears only when enrollment can be cancelled and an enroll
            // URL exists.
            toolbarBuilder.addMenuItem(new UmuIconFontItem("", UmuIconFont.NavRegistration, this::onRegistrationClick, 2));
        }

        // 添加收藏命令
        UmuIconFont iconFont = isFavorite ? UmuIconFont.NavCollected : UmuIconFont.NavCollect;
        // The icon follows isFavorite, so toggleFavorite and loadFavoriteState invalidate the menu
        // after changing it.
        toolbarBuilder.addMenuItem(new UmuIconFontItem(getString(R.string.add_favorite), iconFont, this::onFavoriteClick, 2));
        // 添加分享菜单
        toolbarBuilder.addMenuItem(new UmuIconFontItem(getString(R.string.share), UmuIconFont.NavShare, this::onShareClick, 2));

        // With the session open, the more button appears only when canManage is true and opens the
        // report popup; otherwise it opens the course options menu.
        if (presenter.isSessionOpen()) {
            if (canManage) {
                // 举报按钮
                toolbarBuilder.addMenuItem(new UmuIconFontItem(getString(R.string.more),
                        UmuIconFont.NavMore,
                        this::onReportMenuClick,
                        2));
            }
        } else {
            toolbarBuilder.addMenuItem(new UmuIconFontItem(getString(R.string.more),
                    UmuIconFont.NavMore,
                    this::onMoreClick,
                    2));
        }
        // 添加返回箭头
        toolbarBuilder.setNavigationClickListener(this::onToolbarBack).build();

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void elementSort(ChangeOrderEvent event) {
        // Acts only for this course's id, asking the presenter to open chapter sorting.
        if (groupId != null && groupId.equals(event.groupId)) {
            presenter.openChapterSort();
        }
    }

    // 删除章节
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteChapter(ChapterDeleteHolder event) {
        // A deleted chapter of this course triggers a chapter refresh.
        Chapter chapter = event.chapter;
        if (groupId == null || chapter == null || !groupId.equals(chapter.groupId)) {
            return;
        }

        presenter.refreshChapters(false, true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterCollapseStateChange(ChapterHolder chapterEvent) {
        Chapter chapter = chapterEvent.chapter;
        // 只处理本课程的章节
        if (groupId == null || chapter == null || !groupId.equals(chapter.groupId)) {
            return;
        }

        // Flips the chapter's collapse state in the list. For non-editable viewers the state is
        // also recorded in ChapterCollapseManager, which saves it on exit.
        presenter.toggleChapterCollapse(chapter);
        if (!isEditable()) {
            ChapterCollapseManager.getInstance().updateChapterStatus(chapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChapter(ChapterCount chapterEvent) {
        Chapter chapter = chapterEvent.chapter;
        if (groupId == null || chapter == null ||
                !groupId.equals(chapter.groupId)) {
            return;
        }

        // Count 1 loads the chapter detail and 2 the next chapter, and other counts are ignored.
        // onActivityResult posts 1 for an added chapter and 2 for an updated one.
        int type = chapterEvent.count;
        switch (type) {
            case 1:
                presenter.loadChapterDetail(chapter);
                break;
            case 2:
                presenter.loadNextChapter(chapter);
                break;
            default: break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHasRemindCount(TitledFlag stringCount) {
        if (stringCount != null
                && stringCount.title != null
                && stringCount.title.equals(groupId)) {
            // A true flag resets the badge count and false decrements it, and
            // refreshAdapterCounters clamps the result. Example: 0 with false gives -1, which
            // becomes 0.
            if (stringCount.flag) {
                remindCount = 0;
            } else {
                --remindCount;
            }

            refreshAdapterCounters();
        }
    }

    // 编辑章节
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChapter(ChapterHolderY chapterEvent) {
        Chapter chapter = chapterEvent.chapter;
        if (groupId == null || chapter == null || !groupId.equals(chapter.groupId)) {
            return;
        }

        // Saves the edited chapter of this course through the presenter.
        presenter.saveChapter(chapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the presenter and releases the adapter, then unregisters from EventBus so no
        // handler runs on a destroyed page.
        if (null != presenter) presenter.detachView();
        if (null != adapter) adapter.release();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(StringHolderO stringEvent) {
        String target = stringEvent.value;
        if (null == groupId || !groupId.equals(target)) return;

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchOrder(SessionSortEvent result) {
        if (groupId == null || !groupId.equals(result.groupId)) {
            return;
        }
        presenter.updateSortFlag(result.orderFlag);
    }

    // 报名状态变化后更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnrollHolder enrollEvent) {
        // Also reached from the post in onEnrollClosed. It copies the enroll and its id into the
        // cached data before the adapter refresh.
        Enroll enroll = enrollEvent.enroll;
        if (groupData != null && enroll != null) {
            groupData.enroll = enroll;
            groupData.groupInfo.enrollId = enroll.enrollId;
        }

        refreshEnrollState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementFlag event) {
        ElementDataBean elementDataBean = event.element;
        if (elementDataBean == null || adapter == null) {
            return;
        }
        GroupElement element = GroupElement.valueOf(elementDataBean);
        // A true flag adds or updates the element, and false removes it.
        if (event.flag) {
            adapter.addOrUpdateElement(element);
        } else {
            adapter.removeElement(element);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // 更新试用状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull final CodeText object) {
        // Sets the trial status of the first element with this id to the event code as text and
        // redraws; later duplicates are left unchanged.
        final String elementId = object.text;
        if (TextUtils.isEmpty(elementId)) {
            return;
        }

        final GroupDetailAdapter adapter = this.adapter;
        if (null == adapter) return;

        final List items = adapter.getData();
        if (null == items) return;

        for (Object value : items) {
            GroupElement item = (GroupElement) value;
            if (null == item || !elementId.equals(item.getElementId())) continue;

            item.session.trialStatus = String.valueOf(object.code);
            adapter.notifyDataSetChanged();
            return;
        }
    }


    /**
     * For editable courses, finds the learned element's position in the session list and runs
     * syncSessionLock, redrawing once its learn status arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementLearnedEvent result) {
        final String elementId = result.elementId;
        if (TextUtils.isEmpty(elementId) || !isEditable()) {
            return;
        }

        final GroupDetailAdapter adapter = this.adapter;
        if (null != adapter) {
            List sessionList = GroupElement.getSessions(adapter.getData());
            ElementDataBean sessionData = new ElementDataBean();
            sessionData.elementId = elementId;
            // indexOf uses a probe bean that holds only the element id, so matching depends on
            // ElementDataBean.equals; -1 skips the update.
            int position = sessionList.indexOf(sessionData);
            if (position != -1) {
                ElementDataBean data = (ElementDataBean) sessionList.get(position);
                syncSessionLock(position, data, () ->
                        notifyListChanged());
            }
        }
    }

    public final void notifyListChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final void notifySessionListChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // 顺序锁定
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyCountV event) {
        // Only count 3 is handled. The session is marked in use; editable courses then go through
        // syncSessionLock and redraw after its status fetch, while others redraw at once.
        if (event.count == 3) {
            final GroupDetailAdapter adapter = this.adapter;
            if (null != adapter) {
                List<ElementDataBean> sessionList = GroupElement.getSessions(adapter.getData());
                final String elementId = event.key;
                ElementDataBean sessionData = new ElementDataBean();
                sessionData.elementId = elementId;
                int position = sessionList.indexOf(sessionData);
                if (position != -1) {
                    final ElementDataBean data = sessionList.get(position);
                    data.setSessionInUse(true);

                    if (isEditable()) {
                        syncSessionLock(position, data, () ->
                                notifySessionListChanged());
                    } else if (null != this.adapter) this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 解除使用状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        // For editable courses, clears the used mark of the matching session and redraws.
        String elementId = event.value;
        if (TextUtils.isEmpty(elementId) || !isEditable()) {
            return;
        }

        GroupDetailAdapter adapter = this.adapter;
        if (null != adapter) {
            List<ElementDataBean> sessionList = GroupElement.getSessions(adapter.getData());
            ElementDataBean sessionData = new ElementDataBean();
            sessionData.elementId = elementId;
            int position = sessionList.indexOf(sessionData);
            if (position != -1) {
                ElementDataBean data = sessionList.get(position);
                data.setUserUsed(false);

                notifyListChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessPermissionEvent event) {
        // Forwards the session id, permission and share states to the presenter.
        presenter.loadChapterPage(event.sessionId, event.permission, event.shareState, event.shareStates);
    }

    /**
     * Routes the event into the same learn-state path the session popup callbacks use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionFlagR event) {
        if (event != null) {
            onSessionLearnStateChanged(event.session, event.flag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionFlag event) {
        if (event != null) {
            onSessionFavoriteChanged(event.session, event.flag);
        }
    }

    // 创建作业成功后的提示弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementCreatedEvent event) {
        // Shows a creation dialog only for sessions that have a title. The title is cut to 120 by
        // TextLengthUtil, with "..." appended when shortened, and the uppercased preview and share
        // words become clickable.
        SessionData session = event.session;
        if (session == null || session.sessionInfo == null) {
            return;
        }
        SessionInfo sessionInfo = session.sessionInfo;
        String sessionTitle = sessionInfo.sessionTitle;
        if (TextUtils.isEmpty(sessionTitle)) {
            return;
        }
        String typeName = ElementType.typeToTitle(activity, NumberUtil.parseInt(event.elementType));
        String previewText = StringUtil.toUpperCase(getString(R.string.preview_without_num));
        String shareText = StringUtil.toUpperCase(getString(R.string.share));
        String shortTitle = TextLengthUtil.truncate(sessionTitle, 120);
        String displayTitle = !sessionTitle.equals(shortTitle) ? shortTitle + "..." : shortTitle;
        String content = getString(R.string.dialog_content_homework_create_success, typeName, displayTitle, previewText, shareText);
        SpannableString spannable = new NullSafeSpannableString(content);
        // The last occurrence of each word in the formatted text gets the span, and a word missing
        // from the text gets none. Each click dismisses the dialog before navigating.
        int previewIndex = content.lastIndexOf(previewText);
        if (previewIndex != -1) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (createSuccessDialog != null && createSuccessDialog.isShowing()) {
                        createSuccessDialog.dismiss();
                    }
                    ActivityNavigator.goSessionPreview(activity, sessionInfo.sessionId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                }
            }, previewIndex, previewText.length() + previewIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int shareIndex = content.lastIndexOf(shareText);
        if (shareIndex != -1) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (createSuccessDialog != null && createSuccessDialog.isShowing()) {
                        createSuccessDialog.dismiss();
                    }
                    ShareHelper.shareSession(activity, groupData, session);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                }
            }, shareIndex, shareText.length() + shareIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The dismiss listener clears createSuccessDialog, so the span clicks see null once the
        // dialog is gone.
        createSuccessDialog = DialogHelper.buildSimpleDialog(activity, getString(R.string.create_success), spannable,
                null, getString(R.string.iknow), null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        createSuccessDialog = null;
                    }
                }, null, null);
        createSuccessDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishStateEvent event) {
        // Updates the publish state on the cached course info only.
        if (groupId != null && groupId.equals(event.groupId)
                && groupData != null && groupData.groupInfo != null) {
            groupData.groupInfo.setPublishState(event.state);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupChangeEvent event) {
        GroupData data = event.groupData;
        // Action 2 for this course closes the page. New data without an enrollment keeps the
        // current one before it goes to the presenter.
        if (data == null || data.groupInfo == null || !groupId.equals(data.groupInfo.groupId)) {
            return;
        }
        if (event.action == 2) {
            finish();
            return;
        }
        if (data.enroll == null && groupData != null && groupData.enroll != null) {
            data.enroll = groupData.enroll;
        }
        presenter.updateGroupData(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupColorEvent event) {
        // Applies the new app bar color. Color 0 uses a light status bar and other colors a dark
        // one, and overscroll glow is turned off.
        if (groupId != null && groupId.equals(event.groupId)) {
            int color = event.color;
            appBarLayout.setBackgroundColor(GroupColor.getColor(activity, color).color);
            updateToolbar(toolbar);
            if (color == 0) WindowInsetsUtil.setLightStatusBar(getWindow()); else WindowInsetsUtil.setDarkStatusBar(getWindow());
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyFlagPair result) {
        // Stores the certificate switch as 1 or 0 in the setup and sets the certificate view
        // model's enabled value to true.
        if (groupData != null
                && groupData.groupInfo != null
                && groupData.groupInfo.groupId.equals(result.key)) {
            GroupSetup setup = groupData.groupInfo.setup;
            if (setup != null) {
                setup.openCertificate = result.flag ? 1 : 0;
                new ViewModelProvider(this).get(GroupCertificateItemVM.class)
                        .getLearningVM()
                        .getEnabled()
                        .setValue(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementUpdateEvent event) {
        SessionData session = event.session;
        if (adapter != null && session != null && session.sessionInfo != null) {
            // Forwards the update type and element kind from the event to the adapter.
            adapter.updateElement(session.sessionInfo.toElementDataBean(), event.updateType, event.elementKind);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementKeyCount result) {
        if (null != adapter) {
            GroupElement element = GroupElement.valueOf(result.element);
            int type = result.count;
            if (type == 2) {
                adapter.addOrUpdateElement(element);
                return;
            }
            if (type != 1 && type != 3) {
                return;
            }
            if (!TextUtils.isEmpty(pendingChapterId)) {
                presenter.updateSessionIndex(element, pendingChapterId, new RequestCallback<Integer>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The field is read when the callback runs, not when the request was made,
                        // and it is cleared right after use.
                        presenter.loadSessionChapters(pendingChapterId, element);
                        pendingChapterId = null;
                    }

                    public void handleResult(Integer result) {
                        presenter.loadSessionChapters(pendingChapterId, element);
                        pendingChapterId = null;
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void success(Integer result) {
                        handleResult(result);
                    }
                });
                return;
            }
            presenter.loadSessionChapters(pendingChapterId, element);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupRefreshEvent event) {
        // Type 4 for this course reinitializes the presenter with all three flags false.
        if (event.type == 4 && !TextUtils.isEmpty(groupId) && groupId.equals(event.groupId)) {
            if (presenter != null) {
                presenter.initialize(false, false, false);
            }
        }
    }

    /**
     * "enroll" copies the share setting into the cached enrollment. "group" replaces the course
     * info in both fields and updates session share states: applyToAll sets each one to the group
     * permission, otherwise canChangeShareStat decides. Example: permission 3 changes a session at
     * 2 to 3, while a session at 0 keeps 0. An empty session list returns before the reinitialize.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetupChangeEvent event) {
        if (event == null) {
            return;
        }
        switch (event.kind) {
            case "enroll": {
                Enroll enroll = event.enroll;
                if (enroll != null && enroll.setupInfo != null
                        && groupData != null && groupData.enroll != null
                        && groupData.enroll.setupInfo != null) {
                    groupData.enroll.setupInfo.share = enroll.setupInfo.share;
                }
                break;
            }
            case "group": {
                GroupInfo info = event.groupInfo;
                if (info == null || info.setup == null || groupData == null || groupData.groupInfo == null) {
                    return;
                }
                groupData.groupInfo = info;
                groupInfo = info;
                List<SessionData> sessionArr = groupData.sessionArr;
                if (sessionArr == null || sessionArr.isEmpty()) {
                    return;
                }
                int accessPermission = NumberUtil.parseInt(event.groupInfo.access_permission);
                boolean applyToAll = event.isApplyToAll();
                for (SessionData data : groupData.sessionArr) {
                    SessionInfo sessionInfo = data.sessionInfo;
                    if (sessionInfo == null) continue;
                    SessionSetupBean setup = sessionInfo.setup;
                    if (setup == null) continue;
                    if (applyToAll) {
                        setup.setShareStat(accessPermission);
                        continue;
                    }
                    if (canChangeShareStat(accessPermission, setup.getShareStat())) {
                        data.sessionInfo.setup.setShareStat(accessPermission);
                    }
                }
                if (presenter != null) {
                    presenter.initialize(false, false, false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull GroupCloseEvent event) {
        // Closes only when the event asks for it and names this course.
        if (event.closePage && !TextUtils.isEmpty(event.groupId) && event.groupId.equals(groupId)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull CooperateSelfRoleUpdateEvent event) {
        // Stores the new cooperation info in the page data and, when a cached copy exists, in the
        // cache too, then rebinds the adapter.
        if (adapter != null && groupData != null) {
            CooperationInfo info = event.getCooperationInfo();
            groupData.cooperationInfo = info;
            GroupData cached = GroupDataCache.findCachedGroup(event.getGroupId());
            if (cached != null) {
                cached.cooperationInfo = info;
                GroupDataCache.cacheGroup(cached);
            }
            adapter.setGroupData(groupData);
        }
    }

    //证书绑定
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaetBindRequest bindReq) {
        // Compares the course id with the certificate number. On a match, the email goes to the
        // adapter search and, when it exists, to the certificate presenter.
        if (groupId.equals(bindReq.getCaetNumber())) {
            String email = bindReq.getEmail();
            if (null != adapter) adapter.onSearch(email);
            if (null != certificatePopup) certificatePopup.sendCertificate(email);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaetReceiveEvent receiveEvent) {
        // Reloads the certificates shown in the list for this course.
        if (groupId.equals(receiveEvent.getGroupId())) {
            if (adapter != null) {
                adapter.reloadCertificates();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmissionTime result) {
        final String elementId = result.key;
        final SubmissionTimeBean timeBean = result.time;

        // Merges the time into the first matching session, creating its time bean if missing, then
        // redraws and stops.
        if (!TextUtils.isEmpty(elementId) && timeBean != null) {
            GroupDetailAdapter adapter = this.adapter;
            if (null != adapter) {
                List<ElementDataBean> sessions = GroupElement.getSessions(adapter.getData());
                ElementDataBean bean;
                int size = sessions.size();
                for (int i = 0; i < size; ++i) {
                    bean = sessions.get(i);
                    if (null != bean && elementId.equals(bean.elementId)) {
                        if (null == bean.submissionTimeBean) {
                            bean.submissionTimeBean = new SubmissionTimeBean();
                        }
                        bean.submissionTimeBean.responseParticipateStatus(timeBean);
                        if (null != this.adapter) this.adapter.notifyDataSetChanged();

                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 with result 1 creates an element of the returned type in the pending chapter
        // or opens an existing element. Result 2 opens course editing, the chapter editor or the
        // element menu. super runs after every branch.
        if (requestCode == 1) {
            Map actionData = intent == null ? null : (Map) intent.getSerializableExtra("RESULT_ACTION_DATA");
            if (actionData != null && resultCode == 1) {
                String actionType = (String) actionData.get("actionType");
                if ("actionCreate".equals(actionType)) {
                    int elementType = NumberUtil.parseInt(actionData.get("elementType"));
                    ActivityNavigator.createSessionByType(activity, groupData, elementType, pendingChapterId);
                } else if ("actionDetail".equals(actionType) || "actionSetting".equals(actionType)) {
                    String elementId = (String) actionData.get("elementId");
                    ElementClickHelper.openElementById(this, groupData, elementId);
                }
            } else if (actionData != null && resultCode == 2) {
                String actionType = (String) actionData.get("actionType");
                if ("actionEdit".equals(actionType)) {
                    ActivityNavigator.goCourseEditWithGroup(activity, groupId);
                } else if ("actionCreateChapter".equals(actionType)) {
                    openChapterEditor();
                } else if ("actionCreateElement".equals(actionType)) {
                    openElementMenu(null);
                }
            }
        } else if (requestCode == 10086) {
            // Result 100 from the brief introduction page, started with code 10086, opens the full
            // introduction.
            if (resultCode == 100) {
                ActivityNavigator.goCourseIntroduction(activity, isEditable(), groupData);
            }
        } else if (requestCode == 10090) {
            // The chapter editor (request 10090) reports "add" or
            // "update". These are posted as ChapterCount 1 or 2, which updateChapter turns into
            // addChapter or updateChapter.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Builds a Chapter for this course from the editor's result map and posts it;
                // actions other than "add" and "update" post nothing.
                Object result = ActivityResultHelper.getActivityResult(intent);
                if (result instanceof Map) {
                    Chapter chapter = new Chapter();
                    chapter.groupId = groupId;
                    Map map = (Map) result;
                    chapter.chapterId = (String) map.get("resultChapterId");
                    chapter.title = (String) map.get("resultTitle");
                    chapter.describe = (String) map.get("resultDescribe");
                    chapter.status = (String) map.get("resultStatus");
                    chapter.syncSessionStatus = (String) map.get("resultSyncSessionStatus");
                    String action = (String) map.get("action");
                    if ("add".equals(action)) {
                        EventBus.getDefault().post(new ChapterCount(1, chapter));
                    } else if ("update".equals(action)) {
                        EventBus.getDefault().post(new ChapterCount(2, chapter));
                    }
                }
            }
        } else if (requestCode == 10091 && resultCode == Activity.RESULT_OK && intent != null) {
            Object result = ActivityResultHelper.getActivityResult(intent);
            if (result instanceof Map) {
                Map map = (Map) result;
                // Only a result that carries the fix-order key is used. Both values are parsed,
                // stored as the session nav and fix order settings, and followed by a refresh.
                if (map.containsKey("resultFixOrderModeOpen")) {
                    int fixOrder = NumberUtil.parseInt(map.get("resultFixOrderModeOpen"));
                    updateSessionNavSetting(NumberUtil.parseInt(map.get("resultLiveAudienceModeOpen")), fixOrder);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // 首次进入时展示课程简介
    public final void showBriefIntroduction() {
        // For editable courses with the first-time reminder and the NORMAL skin, asks the Flutter
        // side through CalraTro whether to show the introduction; errors and unimplemented calls
        // are ignored.
        if (!isEditable() || groupData == null || groupData.groupInfo == null) {
            return;
        }
        GroupSetup setup = groupData.groupInfo.setup;
        if (setup == null || !setup.descFirstRemind || Skin.NORMAL != setup.getSkin()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupId", groupData.groupInfo.groupId);
        CalraTro.invokeMethodWithResult("courseBriefIntroductionDisplay", params, new MethodChannel.Result() {
            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }

            @Override
            public void success(Object result) {
                // The reply may arrive after the page has started finishing, so it is dropped
                // then, and also when display is not Boolean true.
                if (activity == null || activity.isFinishing() || !(result instanceof Map)) {
                    return;
                }
                Object display = ((Map) result).get("display");
                if (!(display instanceof Boolean) || !(Boolean) display) {
                    return;
                }
                // The top offset in dp defaults to 265 without an adapter and is clamped to the
                // range 100 to 350. Example: a 600 px header at density 2 is 300 dp and passes; at
                // density 1.5 it is 400 and becomes 350.
                double marginTop;
                if (adapter == null) {
                    marginTop = 265.0;
                } else {
                    marginTop = DensityUtils.pxToDp(activity, adapter.getTopItemHeight());
                }
                UMULog.d("courseDetailBtY", "courseDetailBtY : " + marginTop);
                HashMap<String, Object> args = new HashMap<>();
                args.put("groupId", groupData.groupInfo.groupId);
                args.put("desc", groupData.groupInfo.desc);
                args.put("multimediaId", groupData.groupInfo.multiMediaId);
                args.put("multimediaType", groupData.groupInfo.multiMediaType);
                args.put("marginTop", Math.min(350.0, Math.max(100.0, marginTop)));
                args.put("descFirstRemind", groupData.groupInfo.setup.descFirstRemind);
                // Opened with request code 10086 and no transition; a result of 100 opens the full
                // introduction in onActivityResult.
                RouterHelper.dispatchUri(activity, "umu://course/detail/brief-introduction", args, 10086);
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    // 底部学习进度栏
    public void updateScheduleBar() {
        // Needs a next element and a visible list. For editable courses whose next element shows
        // study state, the bar is inflated once into bodyFrame with a 16 dp margin plus the bottom
        // inset. Otherwise an existing bar is removed and its references cleared, so it is
        // inflated afresh later.
        if (null == nextLearningElement ||
                recyclerView.getVisibility() != View.VISIBLE) return;

        if (isEditable() && nextLearningElement.showStudyState()) {
            if (null == scheduleView) {
                scheduleView = LayoutInflater.from(activity).inflate(
                        com.melsanor.R.layout.partial_group_student_bottom_schedule,
                        bodyFrame, false);
                bodyFrame.addView(scheduleView);
                scheduleTitleView = scheduleView.findViewById(com.melsanor.R.id.tv_bottom_element_title);
                scheduleTypeView = scheduleView.findViewById(com.melsanor.R.id.tv_bottom_element_type);
                scheduleStudyButton = scheduleView.findViewById(com.melsanor.R.id.bt_bottom_study);
                scheduleStudyButton.setOnClickListener(this);
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scheduleView.getLayoutParams();

            int margin = DensityUtils.dpToPx(activity, 16);
            params.bottomMargin = isEditable() ? margin + bottomInset : margin;
            scheduleView.setLayoutParams(params);

            scheduleTitleView.setText(nextLearningElement.title);
            String text = nextLearningElement.typeName;
            if (TextUtils.isEmpty(text)) {
                // A missing type name is derived from the element and homework types.
                text = ElementType.typeToTitle(activity, NumberUtil.parseInt(nextLearningElement.type),
                        NumberUtil.parseInt(nextLearningElement.homeworkType));
            }

            scheduleTypeView.setText(text + " | " + getString(R.string.group_student_bottom_hint));

            // The button text is start or continue, chosen by isStudyStart().
            scheduleStudyButton.setText(nextLearningElement.isStudyStart() ? getString(R.string.study_start) : getString(R.string.study_continue));
        } else if (null != scheduleView) {
            bodyFrame.removeView(scheduleView);

            scheduleView = null;
            scheduleTitleView = null;
            scheduleTypeView = null;
            scheduleStudyButton = null;
        }

        // The AI banner margin depends on whether this bar exists, so it is recomputed last.
        updateAiPromptView();
    }

    // 执行学习操作
    public final void studyNextElement() {
        // Opens the remembered next element by its type, id and share URL; nothing happens before
        // it has loaded.
        GroupNextLearningElement nextElement = this.nextLearningElement;
        if (nextElement == null) {
            return;
        }

        ElementClickHelper.openUrl(activity,
                NumberUtil.parseInt(nextElement.type),
                nextElement.id,
                nextElement.shareUrl);
    }

    @Override
    public void onRefresh() {
        // Clears the loaded marks of the adapter's status loader so rows fetch again, then reloads
        // with the first flag false.
        FavoriteStatusLoader loader = adapter.elementLoader;
        if (loader != null) {
            loader.clearLoaded();
        }

        presenter.initialize(false, true, true);
    }

    @Override
    public void onRestart() {
        // Returning to the page reloads the selected session, the next element and the certificate
        // dialog info.
        super.onRestart();

        reloadData();

        if (certificatePopup != null) {
            certificatePopup.loadDialogInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUGCBlocked(UgcBlockedEvent event) {
        // A blocked session reloads the chapters, and other block types are ignored.
        if (event.type == UGCBlockType.SESSION && null != presenter) {
            // 作业被屏蔽后重新刷新数据
            presenter.refreshChapters(true, true, null);
        }
    }

    public final void openUgcBlock() {
        new UgcBlockHelper().submitBlock(getActivity(), UGCBlockType.COURSE, groupId);
    }

    public final void refreshAdapterCounters() {
        // A negative badge count is reset to 0 in the field as well, before it goes to the adapter
        // with the total.
        final GroupDetailAdapter adapter = this.adapter;
        if (null == adapter) return;

        int badgeCount = remindCount;
        if (badgeCount < 0) {
            remindCount = badgeCount = 0;
        }

        adapter.setOperateState(badgeCount, remindTotal);
    }

    public final void onNextElementLoaded(GroupNextLearningElement element) {
        // Null results are ignored, so a failed load keeps the current bar.
        if (null != element) showNextLearningElement(element);
    }

    // 更新底部AI入口
    public void updateAiPromptView() {
        // Needs a presenter and a visible list. With a playground, the banner is inflated once,
        // and its click opens the playground held when it was inflated. The margin is 24 dp, or
        // for editable courses 104 dp with the bar shown, plus the inset. Example: at density 2
        // with the bar shown and an inset of 40, the margin is 248 px. The adapter receives the
        // visibility, which updateTitle reads.
        if (null != presenter && recyclerView.getVisibility() == View.VISIBLE) {
            AiPromptPlayground playground = presenter.getAiPromptPlayground();
            boolean showBanner = playground != null;
            if (showBanner) {
                if (null == aiPromptView) {
                    aiPromptView = LayoutInflater.from(activity).inflate(
                            com.melsanor.R.layout.partial_group_ai_prompt_playground,
                            bodyFrame, false);

                    bodyFrame.addView(aiPromptView);

                    aiPromptView.setOnClickListener(view -> openPlaygroundPage(playground, view));
                }

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) aiPromptView.getLayoutParams();
                int margin = DensityUtils.dpToPx(activity, 24);
                if (isEditable()) {
                    if (null != scheduleView) margin = DensityUtils.dpToPx(activity, 104);

                    margin += bottomInset;
                }
                params.bottomMargin = margin;
                aiPromptView.setLayoutParams(params);
            } else if (null != aiPromptView) {
                bodyFrame.removeView(aiPromptView);
                aiPromptView = null;
            }
            adapter.setBannerVisible(showBanner);
        }
    }

    public final void openPlaygroundPage(AiPromptPlayground playground, View view) {
        new UmuWebActivity.WebActivityBuilder(activity, playground.shareUrl).open();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAttendanceOpenMiniProgramDialog(StringPair pair) {
        if (groupId != null && groupId.equals(pair.first)) {
            if (groupData != null && Enroll.isOpen(groupData.enroll)) {
                NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
                builder.append(getString(R.string.dialog_content_attendance_open_mini_program_1));
                String text = getString(R.string.dialog_content_attendance_open_mini_program_2);
                if (!TextUtils.isEmpty(text)) {
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityNavigator.goInElement(activity, groupData, pair.second);
                            if (null != attendanceDialog) {
                                attendanceDialog.dismiss();
                                attendanceDialog = null;
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.SubColor));
                        }
                    }, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(spannableString);
                }

                builder.append(getString(R.string.dialog_content_attendance_open_mini_program_3));

                View content = LayoutInflater.from(activity).inflate(com.melsanor.R.layout.dialog_content, null);
                TextView tv = content.findViewById(com.melsanor.R.id.tv_content);
                // LinkMovementMethod lets the ClickableSpan receive taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(builder);
                attendanceDialog = DialogHelper.buildDialog(activity, getString(R.string.pleasant_hint),
                        null, null, getString(R.string.iknow), null,
                        dialog -> onAttendanceDialogDismiss(dialog), null, null, content);
                attendanceDialog.show();
            }
        }
    }

    /**
     * Clears the field once the dialog is gone.
     */
    public final void onAttendanceDialogDismiss(DialogInterface dialog) {
        attendanceDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupElementListFetchCompleteEvent(KeyFlag event) {
        // A true flag sets the footer to countOuterElements(), and false sets it to 0.
        if (groupId != null && groupId.equals(event.key)) {
            adapter.setFooterState(event.flag ? adapter.countOuterElements() : 0);
        }
    }

    public final void updateSessionNavSetting(int display, int fixOrder) {
        // Clears the loaded marks, writes display to hideSessionNav and fixOrder to isEmigrated on
        // the setup as text, then refreshes the chapters.
        FavoriteStatusLoader loader = adapter.elementLoader;
        if (loader != null) {
            loader.clearLoaded();
        }

        // 更新章节设置
        if (groupInfo != null && groupInfo.setup != null) {
            groupInfo.setup.hideSessionNav = String.valueOf(display);
            groupInfo.setup.isEmigrated = String.valueOf(fixOrder);
        }

        // 刷新界面
        presenter.refreshChapters(true, true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCertificate(KeyHolder event) {
        if (!TextUtils.isEmpty(groupId) && groupId.equals(event.key)) {
            new ViewModelProvider(this).get(GroupCertificateItemVM.class)
                    .getLearningVM()
                    .getEnabled()
                    .setValue(true);
        }
    }

    public final void openMentorshipAssign(String mentorshipId) {
        // Called with the course id. Empty ids are ignored, and the route uses request code 0.
        if (!TextUtils.isEmpty(mentorshipId)) {
            Map<String, Object> params = new HashMap();
            params.put("id", mentorshipId);
            RouterHelper.dispatchUri(activity, "umu://assign/mentorship", params, 0);
        }
    }
}
