/*
 * Displays a single live session with its player, a header with times and counts, and two pages
 * listing live and replay participants. On creation it registers for bus events and attaches a
 * presenter. It then reads the group id, the element id and a cached enrollment from the launching
 * intent, and asks the presenter to load data. The presenter calls back through showLiveInfo,
 * showResource, showStudents and resetLoadingView to fill the screen. Bus events keep the title,
 * description, access flag and player resource in step with changes made elsewhere. Once loaded,
 * elementData is shared by the share click, the more menu and the favorite lookup. Session changes
 * reported by the popup menu are re-posted on the bus.
 */
package com.melsanor.activity.live.show;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.library.adapter.XFragmentPagerAdapter;
import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.LiveSummary;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.business.widget.ElementIconView;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionData;
import com.melsanor.model.share.ShareLiveModule;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.view.countlayout.SessionShowCountLayout;
import com.melsanor.view.player.TinyPlayerView;

import app.live.LivePresenter;
import app.live.LiveView;

import app.event.AccessPermissionEvent;
import app.event.ElementKeyCount;
import app.event.LiveTitleEvent;
import app.event.ResourceHolder;
import app.event.SessionCounter;
import app.event.SessionFlag;
import app.event.SessionFlagR;

import app.delete.DeleteErrorMessages;
import app.dialog3.DialogHelper;
import app.obraren.ObraRenHelper;
import app.favorite.FavoriteManager;
import app.router2.FlutterRouter;
import app.common.TimeFormat;
import app.session.host.LoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import popup3.SessionPopupMenu;

import org.greenrobot.eventbus.ThreadMode;

import media.playback.MediaControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a live session with its player, summary counts and the live and replay participant lists.
 */
public class LiveShowActivity extends BaseActivity
        implements LiveView, SessionPopupMenu.MoreMenuListener,
        SwipeRefreshLayout.OnRefreshListener, LoadingListener, ViewPager.OnPageChangeListener,
        MediaControl {
    private String groupId;
    private String elementId;
    private ElementDataBean elementData;
    private Enroll enroll;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View contentView;

    private AppBarLayout appBarLayout;
    private LivePresenter presenter;
    private TinyPlayerView tinyPlayerView;
    /**
     * Set when the more menu is tapped before the resource info is known. showResource then opens
     * the menu once the load returns and clears the flag.
     */
    private boolean awaitingResourceInfo;

    private ElementIconView elementIconView;
    private TextView typeNameView;
    private TextView titleView;
    private DescShowLinearLayout descLayout;
    private View descriptionLine;
    private View videoClipLayout;
    private View shareInfoLayout;
    private TextView visibleView;

    private TextView endTimeView;
    private TextView startTimeView;
    private SessionShowCountLayout countLayout;
    private LiveSummary liveSummary;
    private ActionBar actionBar;
    private View headerHelpView;

    private ViewPager viewPager;
    private LiveShowListFragment liveFragment;
    private LiveShowListFragment replayFragment;
    /**
     * liveCount and replayCount hold the totals last delivered by showStudents for each page.
     * isReplay tracks the selected page, so openStudentList can pass the matching count.
     */
    private int liveCount;
    private int replayCount;
    private boolean isReplay;

    /**
     * Replaced on every loadFavoriteStatus call; only the newest instance is kept.
     */
    private FavoriteManager favoriteHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Pairs with the unregister in onDestroy; the @Subscribe handlers below only receive
        // events between the two calls.
        EventBus.getDefault().register(this);

        presenter = new LivePresenter(elementId);
        presenter.attachView(this);

		setContentView(R.layout.activity_live_show);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.swipeRefreshLayout));
	}

    @Override
    public void onIntentEvent(final Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);
        groupId = intent.getStringExtra("group_id");
        elementId = intent.getStringExtra("element_id");
        // The enrollment is fetched from CacheHolder by the integer key carried in the intent, not
        // from the intent itself. A missing key falls back to 0.
        enroll = (Enroll) CacheHolder.getInstance()
                .takeObject(intent.getIntExtra("large_data_id", 0));
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The progress bar stays up until the presenter calls resetLoadingView.
        showProgressBar();
        presenter.loadData();
    }

    @Override
    public void initListener() {
        super.initListener();

        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_lib).setOnClickListener(this);
        findViewById(R.id.tv_student).setOnClickListener(this);
        videoClipLayout.setOnClickListener(this);
        visibleView.setOnClickListener(this);
        shareInfoLayout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewPager.addOnPageChangeListener(this);

        // Pull-to-refresh is allowed only while the app bar is fully expanded, at offset 0. Any
        // collapse gives a negative offset and disables it, so scrolling the header up does not
        // start a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // A drag callback that always returns true lets the user drag the app bar itself in every
        // case.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
        layoutParams.setBehavior(behavior);
    }

    @Override
    public void initView() {
        // Views are looked up here. initListener uses videoClipLayout, visibleView,
        // shareInfoLayout, swipeRefreshLayout, viewPager and appBarLayout, so it must run after
        // this method.
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        ((TextView) findViewById(R.id.tv_edit)).setText(getString(com.melsanor.i18n.R.string.Edit));

        headerHelpView = findViewById(R.id.v_header_help);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        contentView = findViewById(R.id.v_content);

        appBarLayout = findViewById(R.id.appbar);
        viewPager = findViewById(R.id.viewpager);

        elementIconView = findViewById(R.id.iv_type);
        typeNameView = findViewById(R.id.tv_type_name);
        titleView = findViewById(R.id.tv_title);
        descLayout = findViewById(R.id.ll_desc);
        descriptionLine = findViewById(R.id.v_description_line);
        videoClipLayout = findViewById(R.id.ll_video_clip);

        visibleView = findViewById(R.id.tv_visible);
        visibleView.setText(getString(com.melsanor.i18n.R.string.permission_set_in_menu));
        shareInfoLayout = findViewById(R.id.rl_share_info);

        final TextView videoClipText = findViewById(R.id.tv_video_clip);
        videoClipText.setText(getString(com.melsanor.i18n.R.string.anew_clip));
        ((TextView) findViewById(R.id.share_replay)).setText(getString(com.melsanor.i18n.R.string.share_replay));
        ((TextView) findViewById(R.id.tv_lib)).setText(getString(com.melsanor.i18n.R.string.live_lib));
        ((TextView) findViewById(R.id.tv_student))
                .setText(getString(com.melsanor.i18n.R.string.title_meeting_member_short));

        tinyPlayerView = findViewById(R.id.playView);
        tinyPlayerView.setOnPlayListener(this);
        // The clip label's enabled state follows the player's usable state.
        tinyPlayerView.setCallback(new TinyPlayerView.UseStateListener() {
            @Override
            public void onUseChanged(boolean enabled) {
                videoClipText.setEnabled(enabled);
            }
        });

        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);

        countLayout = findViewById(R.id.ll_count);
        // buildViews takes the same value 18 that showLiveInfo passes to the icon for public
        // elements; showLiveInfo later fills slots 1, 2 and 3.
        countLayout.buildViews(18);

        // Tab order matters: page 0 is the live list and page 1 the replay list. onPageSelected
        // relies on this order when it sets isReplay.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(com.melsanor.i18n.R.string.live));
        tabTitles.add(getString(com.melsanor.i18n.R.string.replay));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        liveFragment = LiveShowListFragment.newInstance(elementId, false);
        fragmentList.add(liveFragment);
        replayFragment = LiveShowListFragment.newInstance(elementId, true);
        fragmentList.add(replayFragment);

        XFragmentPagerAdapter adapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(adapter);
        UMUTabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Clipping is refused with a dialog only when the group is cached and outer-expired. If
        // the group is not cached, a load is started and the code falls through to the player
        // check. Without a group id the group check is skipped entirely.
        if (id == R.id.ll_video_clip) {
            if (presenter != null && !TextUtils.isEmpty(groupId)) {
                GroupData group = GroupDataCache.findCachedGroup(groupId);
                if (group == null) {
                    GroupDataCache.loadGroup(groupId);
                } else {
                    GroupInfo groupInfo = group.groupInfo;
                    boolean isGroupExpired = groupInfo != null && groupInfo.isOuterExpire();
                    if (isGroupExpired) {
                        DialogHelper.showMessage(activity, "", getString(com.melsanor.i18n.R.string.dialog_title_outer_course_expired_cannot_clip_video), getString(com.melsanor.i18n.R.string.OK));
                        return;
                    }
                }
            }
            // The editor opens only when the player reports a finished, transcoded video and
            // validateVideo accepts its URL. A rejected URL returns quietly, while a missing or
            // unfinished video shows the wait toast.
            if (tinyPlayerView != null) {
                TinyPlayerView.VideoResourceUIBean videoBean =
                        tinyPlayerView.getVideoResourceUIBean();
                if (videoBean != null && videoBean.isValidAndTransformSuccess) {
                    if (com.melsanor.util.DialogHelper.validateVideo(activity, videoBean.videoUrl)) {
                        ActivityNavigator.goLiveEdit(activity, elementId, true);
                    }
                    return;
                }
            }
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.live_transform_wait));
        } else if (id == R.id.tv_visible) {
            ActivityNavigator.goVisitSession(activity,
                    groupId, elementId, 18);
        } else if (id == R.id.rl_share_info) {
            // Sharing uses the element's parentId as the group id and attaches the resource info
            // only when the extend block exists.
            ShareLiveModule module = new ShareLiveModule();
            module.groupId = elementData.parentId;
            module.elementDataBean = elementData;
            if (elementData.extend != null) {
                module.resourceInfoBean = elementData.extend.resourceInfoBean;
            }
            ObraRenHelper.shareLiveElement(activity, module);
        } else if (id == R.id.tv_edit) {
            // Both edit paths go through goLiveEdit for the same element: the last argument is
            // true from the clip entry and false here.
            ActivityNavigator.goLiveEdit(activity, elementId, false);
        } else if (id == R.id.tv_lib) {
            ActivityNavigator.goLiveLib(activity, elementId);
        } else if (id == R.id.tv_student) {
            openStudentList();
        }
    }

    @Override
    public void play2() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.more, menu);
        MenuItem more = menu.findItem(R.id.menu_more);
        more.setTitle(getString(com.melsanor.i18n.R.string.more));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The popup needs the resource info. If it has not been fetched yet, the tap sets a flag
        // and waits for presenter.loadResource, and showResource opens the menu. Nothing happens
        // until elementData and its extend block are loaded.
        if (i == R.id.menu_more) {
            if (headerHelpView != null && elementData != null && elementData.extend != null) {
                if (elementData.extend.resourceInfoBean == null) {
                    awaitingResourceInfo = true;
                    presenter.loadResource(true, elementData);
                } else {
                    showShareMenu();
                }
            }
        } else if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The player is paused and the bus and presenter are released before the superclass
        // teardown.
        if (null != tinyPlayerView) {
            tinyPlayerView.pauseAll();
        }
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
        // On a configuration change the enrollment is put back under the intent's key, so the
        // recreated activity's onIntentEvent can fetch it again.
        if (isChangingConfigurations()) {
            CacheHolder.getInstance().putObject(
                    getIntent().getIntExtra("large_data_id", 0), enroll);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResourceHolder holder) {
        if (holder == null || tinyPlayerView == null) {
            return;
        }

        ResourceInfoBean resource = holder.resource;
        if (resource == null) {
            return;
        }

        TinyPlayerView.VideoResourceUIBean uiBean = new TinyPlayerView.VideoResourceUIBean();
        uiBean.isValidAndTransformSuccess = resource.isLiveFinished() && resource.isTranscodeSuccess();
        uiBean.resourceId = resource.resource_id;
        uiBean.videoUrl = resource.transcoding_url;
        uiBean.videoCoverUrl = resource.coverUrl;
        uiBean.videoDuration = String.valueOf(resource.video_duration);
        uiBean.videoType = 21;
        uiBean.transcodingStatus = resource.transcoding_status;
        uiBean.liveStatus = resource.live_status;
        uiBean.isValid = resource.isValid();
        uiBean.isLiveOpened = resource.isLiveOpened();

        tinyPlayerView.setVideoResourceData(uiBean);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Clears both the initial progress bar and the swipe spinner, so the same call ends a first
     * load and a pull-to-refresh.
     */
    @Override
    public void resetLoadingView() {
        activity.hideProgressBar();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The app bar offset listener can override this setting on its next offset change.
     */
    @Override
    public void onLoadingChanged(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void refreshLiveShow() {
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * A pull-to-refresh reloads through the same presenter path as initData, but without the
     * progress bar.
     */
    @Override
    public void onRefresh() {
        presenter.loadData();
    }

    /**
     * Posts the update with count 2 and closes the screen, whereas onSessionDataUpdated posts
     * count 1 and stays open.
     */
    @Override
    public void onSessionInfoUpdated(SessionData item) {
        EventBus.getDefault().post(new SessionCounter(item, 2));
        finish();
    }

    @Override
    public void onSessionFavoriteChanged(SessionData item, boolean isFavorite) {
        EventBus.getDefault().post(new SessionFlag(item, isFavorite));
    }

    @Override
    public void onSessionLearnStateChanged(SessionData item, boolean isClose) {
        EventBus.getDefault().post(new SessionFlagR(item, isClose));
    }

    @Override
    public void onSessionDataUpdated(SessionData item) {
        EventBus.getDefault().post(new SessionCounter(item, 1));
    }

    @Override
    public void onSessionActionSelected(SessionData item, int resultCode) {
        // resultCode is passed unchanged to the shared delete error helper.
        DeleteErrorMessages.INSTANCE.getHelper().showErrorDialog(resultCode, this);
    }

    /**
     * Returns true when the group is not cached yet, in which case a load is started and the
     * answer does not wait for it. It also returns true when the group is not outer-expired. Only
     * a cached, outer-expired group shows the watch-expired dialog and returns false.
     */
    @Override
    public boolean isReady() {
        GroupData group = GroupDataCache.findCachedGroup(groupId);
        if (group == null) {
            GroupDataCache.loadGroup(groupId);
            return true;
        }

        GroupInfo groupInfo = group.groupInfo;
        boolean isGroupExpired = groupInfo != null && groupInfo.isOuterExpire();
        if (isGroupExpired) {
            DialogHelper.showMessage(activity, "", getString(com.melsanor.i18n.R.string.dialog_title_outer_course_expired_cannot_watch_video), getString(com.melsanor.i18n.R.string.OK));
            return false;
        }
        return true;
    }

    /**
     * Caches the fetched resource on elementData so the next more-menu tap opens directly, and
     * opens the menu now if a tap was waiting. The player is updated even when elementData has not
     * loaded.
     */
    @Override
    public void showResource(ResourceInfoBean resource) {
        if (elementData != null && elementData.extend != null) {
            elementData.extend.resourceInfoBean = resource;
            if (awaitingResourceInfo) {
                awaitingResourceInfo = false;
                showShareMenu();
            }
        }
        tinyPlayerView.setLiveNewResourceInfo(resource);
    }

    @Override
    public void showLiveInfo(ElementDataBean elementData, LiveSummary liveSummary) {
        // A result missing either part leaves the previous header and fields untouched.
        if (elementData == null || liveSummary == null) {
            return;
        }

        this.elementData = elementData;
        this.liveSummary = liveSummary;

        // Private elements get icon type 0, show the visibility entry and hide sharing; others get
        // 18 and the reverse. This matches the AccessPermissionEvent handler.
        elementIconView.setType(elementData.isPrivate() ? 0 : 18);
        String typeString = elementData.getDisplayTypeName(activity);
        typeNameView.setText(typeString);
        if (actionBar != null) {
            actionBar.setTitle(MiscUtil.getWatchText(activity, typeString));
        }
        titleView.setText(elementData.title);
        showDescription(elementData.desc);
        if (elementData.isPrivate()) {
            visibleView.setVisibility(View.VISIBLE);
            shareInfoLayout.setVisibility(View.GONE);
        } else {
            visibleView.setVisibility(View.GONE);
            shareInfoLayout.setVisibility(View.VISIBLE);
        }
        // Start and stop values are multiplied by 1000 before formatting, so they are read as
        // seconds; for example "90" becomes 90000 ms.
        long timeStart = NumberUtil.parseLong(liveSummary.startTime) * 1000;
        startTimeView.setText(getString(com.melsanor.i18n.R.string.Start_Time) + getString(com.melsanor.i18n.R.string.CommonColon)
                + TimeFormat.formatDateTimeMinuteLocal(timeStart));
        long timeStop = NumberUtil.parseLong(liveSummary.stopTime) * 1000;
        endTimeView.setText(getString(com.melsanor.i18n.R.string.End_Time) + getString(com.melsanor.i18n.R.string.CommonColon)
                + TimeFormat.formatDateTimeMinuteLocal(timeStop));

        // Slots 1 to 3 show duration, viewers and likes. The counts are formatted with a flag
        // telling whether the app language is Chinese.
        countLayout.setCountText(1,
                TimeFormat.formatClockDuration(liveSummary.liveDuration));
        countLayout.setCountText(2,
                NumberUtil.formatNumber(NumberUtil.parseLong(liveSummary.viewNum), LanguageUtil.isLanguageChina()));
        countLayout.setCountText(3,
                NumberUtil.formatNumber(NumberUtil.parseLong(liveSummary.receivedLikeNum), LanguageUtil.isLanguageChina()));

        // The plural labels use parseInt on the same strings, so each label agrees with its
        // number; for example, a viewNum of "1" selects the "one" form where the language has one.
        countLayout.setDescText(2,
                getResources().getQuantityText(com.melsanor.i18n.R.plurals.tiny_count_participate,
                        NumberUtil.parseInt(liveSummary.viewNum)).toString());
        countLayout.setDescText(3,
                getResources().getQuantityText(com.melsanor.i18n.R.plurals.count_desc_praise,
                        NumberUtil.parseInt(liveSummary.receivedLikeNum)).toString());

        // Only a live_type of "1" shows the clip entry and passes true to setLiveMode. Without a
        // setup block, both keep their current state.
        if (elementData.setup != null) {
            boolean isLiveType = "1".equals(elementData.setup.live_type);
            if (videoClipLayout != null) {
                videoClipLayout.setVisibility(isLiveType ? View.VISIBLE : View.GONE);
            }
            tinyPlayerView.setLiveMode(isLiveType, false);
        }

        // The favorite status is fetched again on every header refresh and stored on elementData
        // for the more menu.
        loadFavoriteStatus();
    }

    /**
     * Passes the selected page and its last known count to the Flutter student list route. A count
     * stays 0 until showStudents has run for that page.
     */
    public void openStudentList() {
        Map<String, Object> params = new HashMap<>();
        params.put("elementId", elementId);
        params.put("isReplay", isReplay);
        params.put("count", isReplay ? replayCount : liveCount);
        FlutterRouter.openUrlWithParams(activity,"umu://live/student/list", params);
    }

    public void loadFavoriteStatus() {
        favoriteHelper = new FavoriteManager(activity, 2);
        favoriteHelper.queryFavoriteStatus(elementId, new FavoriteManager.FavoriteMapCallback() {
            @Override
            public void onFavoriteMapReceived(HashMap map) {
                // The result map is keyed by element id and its value is read as a string;
                // showShareMenu treats "1" as favorite.
                String favStatus = (String) map.get(elementId);

                // The status is stored only when elementData is set; otherwise it is dropped.
                if (elementData != null) {
                    elementData.isFavorite = favStatus;
                }
            }
        });
    }

    public void showDescription(String desc) {
        // An empty or null description hides both the block and its divider line. Otherwise it is
        // wrapped as rich text with multiMediaType "0" under the introduce label.
        if (!TextUtils.isEmpty(desc)){
            descLayout.setVisibility(View.VISIBLE);
            descriptionLine.setVisibility(View.VISIBLE);
            RichTextParent richText = new RichTextParent();
            richText.multiMediaType = "0";
            richText.desc = desc;
            descLayout.setData(richText, getString(com.melsanor.i18n.R.string.live_introduce_colon));
        } else {
            descLayout.setVisibility(View.GONE);
            descriptionLine.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementKeyCount event){
        ElementDataBean elementResult = event.element;
        // Only count-3 events for this element redraw the header, reusing the last summary.
        // showLiveInfo ignores the event if no summary has loaded yet.
        if (!TextUtils.isEmpty(elementId) && elementResult != null
                && elementId.equals(elementResult.elementId)) {
            int type = event.count;
            if (type == 3) {
                showLiveInfo(elementResult, liveSummary);
            }
        }

    }

    private void showShareMenu() {
        // The popup is built from a group derived from elementData, with the intent's enrollment
        // attached. It is reached only after the resource info is present on elementData.
        GroupData group = elementData.toGroup();
        group.enroll = enroll;

        SessionPopupMenu sessionPopupMenu = new SessionPopupMenu(activity,
                headerHelpView, group, elementData, false, false);
        sessionPopupMenu.setListener(this);
        sessionPopupMenu.setTopEnabled(false);
        sessionPopupMenu.setFavorite("1".equals(elementData.isFavorite));
        sessionPopupMenu.updatePopupMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveTitleEvent event) {
        // Applies a title and description edited elsewhere, but only if the event names this
        // element.
        if (elementId != null && elementId.equals(event.elementId)) {
            titleView.setText(event.title);
            showDescription(event.desc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccessPermissionEvent event) {
        if (!TextUtils.isEmpty(event.elementId) && event.elementId.equals(this.elementId)) {
            int permission = event.accessPermission;
            if (elementData != null) {
                elementData.setAccessPermission(permission);
            }
            // Permission 0 gets the same layout as a private element in showLiveInfo; any other
            // value gets the public layout. The icon and rows update even when elementData has not
            // loaded.
            if (permission == 0) {
                elementIconView.setType(0);
                visibleView.setVisibility(View.VISIBLE);
                shareInfoLayout.setVisibility(View.GONE);
            } else {
                elementIconView.setType(18);
                visibleView.setVisibility(View.GONE);
                shareInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the live tab; any other page counts as replay.
        isReplay = (position != 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != tinyPlayerView) {
            tinyPlayerView.scheduleResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != tinyPlayerView) {
            tinyPlayerView.stopVideo();
        }
    }

    @Override
    public void showStudents(boolean isReplay, int count, ArrayList list) {
        // Stores each page's total for openStudentList and hands the list to the matching
        // fragment. A fragment keeps the list until its adapter exists.
        if (isReplay) {
            replayCount = count;
            if (replayFragment != null) {
                replayFragment.setItems(list);
            }
        } else {
            liveCount = count;
            if (liveFragment != null) {
                liveFragment.setItems(list);
            }
        }
    }

    /**
     * Static accessors give other classes private state of a given instance without instance
     * getters.
     */
    public static String getElementId(LiveShowActivity activity) {
        return activity.elementId;
    }

    public static ElementDataBean getElementData(LiveShowActivity activity) {
        return activity.elementData;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(LiveShowActivity activity) {
        return activity.swipeRefreshLayout;
    }
}
