/*
 * Shows one leaderboard of a group: a paged ranking list, a head area with category ranks for the
 * main board or a hint for the others, and a footer with the user's own rank when viewing as a
 * student. onIntentEvent takes the GroupData from CacheHolder and derives rankType, perspective
 * and groupId, which every request after it needs. Three loads run side by side: the list page,
 * the head ranks and the own rank. Each clears its flag before its request and sets it when it
 * ends, and stopRefreshIfDone stops the swipe spinner only once all three are set.
 */
package com.melsanor.activity.course.rank;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emptyview.EmptyItemConfig;
import app.http.callback.ResponseHandler;
import app.http.callback.RetrofitClient;
import app.json.JsonUtil2;
import app.navigation2.UmuIconFontItem;
import app.router2.FlutterRouter;
import app.rx.AndroidSchedulers;

import certificate.CourseApi;

import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.library.util.NumberUtil;
import com.library.util.StableUrl;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.CourseLeaderboardAdapter;
import com.melsanor.adapter.GroupRankHeadAdapter;
import com.melsanor.adapter.item.CourseLeaderboardItem;
import com.melsanor.business.common.view.EmptyItemWithAction;
import com.melsanor.business.widget.recycle.IRecyclerView;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiGroupRank;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.MyIntegral;
import com.melsanor.model.StudentIntegral;
import com.melsanor.model.UserMedal;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.UmuSwipeRefreshLayout;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.util.log.BizLogFactory;
import com.melsanor.util.log.BizLogPoint;
import com.melsanor.widget.atomic.EmptyViewType;
import com.melsanor.widget.atomic.UmuBottomLayout;
import com.melsanor.widget.iconfont.UmuIconFont;

import popup2.ItemListPopup;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 群内排行
 */
public class CourseLeaderboardActivity extends BaseActivity {

    /**
     * Taken from CacheHolder under the "large_data_id" extra and put back under the same id in
     * onDestroy on a configuration change.
     */
    private GroupData groupData;

    /**
     * True when the intent asks for it or groupData.isStudent(); it picks share or more in the
     * toolbar, and it gates the own-rank footer and the log point.
     */
    private boolean isStudentPerspective;

    /**
     * Read from the "board" extra with a default of 1; sent as rank_type and used as the key into
     * rank_arr of the own-rank response.
     */
    private int rankType;

    private LinearLayout bodyLayout;

    private UmuSwipeRefreshLayout swipeRefresh;

    private View helpView;

    private PageRecyclerLayout pageLayout;

    private IRecyclerView recyclerView;

    private CourseLeaderboardAdapter adapter;

    /**
     * Set in onLoadStateChanged; it stays false until the list reports a state other than 1, so no
     * toolbar action shows before then.
     */
    private boolean showMenu;

    private View headView;

    /**
     * Inflated the first time the footer is shown; bottomView keeps the inflated view so the stub
     * is inflated only once.
     */
    private ViewStub bottomStub;

    private View bottomView;

    /**
     * Set by any successful page; shareTopRanks does nothing until then.
     */
    private boolean hasRankData;

    /**
     * Created in the stub's inflate listener; null before that, so updateMyItem skips.
     */
    private CourseLeaderboardItem myItem;

    /**
     * Null until the own rank parses, and reset to null on a parse error, which keeps the footer
     * hidden.
     */
    private MyIntegral myIntegral;

    private String groupId;

    private GroupRankHeadAdapter headAdapter;

    /**流程控制相关**/

    private boolean dataLoaded;

    /**
     * Reset to false before a reload and set in onLoadStateChanged; it is one of the three flags
     * stopRefreshIfDone needs.
     */
    private boolean listLoaded;

    private boolean groupRankLoaded;

    private boolean myPointsLoaded;

    /**
     * A new point is made on each student resume and stopped on pause.
     */
    private BizLogPoint bizLogPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_leaderboard);

        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStudentPerspective) {
            bizLogPoint = BizLogFactory.getGroupPoint(groupId);
            bizLogPoint.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bizLogPoint) {
            bizLogPoint.stop();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed to FlutterRouter for the rank display settings; a
        // RESULT_OK reloads the list so the changed settings show.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            pageLayout.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On recreation the new instance reads groupData from CacheHolder again with the same id,
        // so it is stored only in that case.
        if (isChangingConfigurations()) {
            CacheHolder.getInstance().putGroupData(
                getIntent().getIntExtra("large_data_id", 0), groupData);
        }
    }

    /**
     * Students get a share action, everyone else a more menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // supportInvalidateOptionsMenu calls this again on each load state change, and clearing
        // first keeps the items from stacking up.
        toolbarBuilder.withMenu(menu).clear(); // MenuBuilder initiation
        if (showMenu) {
            if (isStudentPerspective) {
                toolbarBuilder.addItem(
                                new UmuIconFontItem(getString(com.melsanor.i18n.R.string.share),
                                        UmuIconFont.NavShare, this::onShareMenuItem, 2));
            } else {
                toolbarBuilder.addItem(
                        new UmuIconFontItem(getString(com.melsanor.i18n.R.string.more),
                                UmuIconFont.NavMore, this::onMoreMenuItem, 2));
            }
        }

        toolbarBuilder.apply();;

        return true;
    }

    /**
     * Swipe-refresh handler. loadGroupRank and loadMyPoints reset their own flags, so only
     * listLoaded is reset here before page 1 is requested again.
     */
    private void reloadAll() {
        loadGroupRank();
        loadMyPoints();
        listLoaded = false;
        pageLayout.requestPage(1);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // With no extra, the main board (1) is used.
        rankType = intent.getIntExtra("board", 1);
        int largeDataId = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(largeDataId);
        // Every later step dereferences groupData, so the screen closes when the cache holds
        // nothing under that id.
        if (null == groupData) {
            finish();
            return;
        }

        // Student perspective: either requested explicitly or the user is a student of the group
        isStudentPerspective = intent.getBooleanExtra("isStudentPerspective", false) || groupData.isStudent();
        GroupInfo groupInfo = groupData.groupInfo;
        if (null == groupInfo) {
            finish();
            return;
        }
        // Every request and the theme need groupId, so a missing groupInfo also closes the screen.
        groupId = groupInfo.groupId;
        GroupColor.installGroupTheme(this, groupId);
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(groupId);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The main board has a fixed title; the others take their label from ConstantDisplayUtil.
        toolbarBuilder.setTitle(isMainRank() ? getString(com.melsanor.i18n.R.string.tiny_data_scores) : ConstantDisplayUtil.getBoardLabel(rankType));

        helpView = findViewById(R.id.v_header_help);

        // 【底部】-【自己的】
        bottomStub = findViewById(R.id.vs_bottom);

        bodyLayout = findViewById(R.id.ll_body);

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        pageLayout = findViewById(R.id.pageRecyclerLayout);
        // The list's own refresh is off; the outer swipeRefresh triggers reloadAll instead.
        pageLayout.setRefreshEnable(false);
        recyclerView = pageLayout.getRecyclerView();

        initHeadView();
    }

    /**
     * Whether this is the main leaderboard (rank type 1).
     */
    private boolean isMainRank() {
        return rankType == 1;
    }

    private void initHeadView() {
        // Guards against inflating and adding the head a second time.
        if (null != headView) { return;}
        boolean isMainRank = isMainRank();
        // The main board uses a layout with a horizontal list; the minor layout's root is cast to
        // TextView further down.
        headView = LayoutInflater.from(activity).inflate(isMainRank ? R.layout.include_group_board_head_main : R.layout.include_group_board_head_minor, bodyLayout, false);
        if (isMainRank) {
            ((TextView) headView.findViewById(R.id.tv_type)).setText(getString(com.melsanor.i18n.R.string.board_integral));
            ((TextView) headView.findViewById(R.id.tv_help)).setText(getString(com.melsanor.i18n.R.string.view_rules));
        }
        bodyLayout.addView(headView, 0);
        // Kept hidden until the list reports state 0.
        headView.setVisibility(View.GONE);

        if (isMainRank) {
            headView.findViewById(R.id.tv_help).setOnClickListener(this);
            RecyclerView rv = headView.findViewById(R.id.rv_board);
            rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // headAdapter is only created for the main board; loadGroupRank returns early for the
            // others, so setRankLists never meets a null adapter.
            rv.setAdapter(headAdapter = new GroupRankHeadAdapter(activity, groupData));
            // Disable pull-to-refresh while the head list is being dragged
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    super.onScrollStateChanged(view, newState);
                    // Settling and other states leave the enabled state as it is.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            swipeRefresh.setEnabled(true);
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            swipeRefresh.setEnabled(false);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            ((TextView) headView).setText(ConstantDisplayUtil.getBoardHint(rankType));
        }
        // First head request; swipe refresh repeats it through reloadAll.
        loadGroupRank();
    }

    /**
     * Opens the next learning element of the group.
     */
    private void openNextLearning(View v) {
        // Hidden again by NextLearningConsumer, ErrorHandler or HideProgressAction.
        showProgressBar();

        ((CourseApi) RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(CourseApi.class))
                .getNextLearningElement(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextLearningConsumer(this), new ErrorHandler(this), new HideProgressAction(this));
    }

    /**
     * Lets the callback classes in this package open screens from the host activity.
     */
    BaseActivity getHostActivity() {
        return activity;
    }

    @Override
    public void initData() {
        loadMyPoints();
        setupEmptyView();

        // The response runs through the filter set in initListener, and the extracted array is
        // parsed with the TypeToken into StudentIntegral items.
        pageLayout.setHost(HostUtil.HOST_API);
        pageLayout.setToken(new TypeToken<List<StudentIntegral>>() {});
        pageLayout.setUrl("points/getpointsrank");
        HashMap<String, Object> params = pageLayout.getMap();
        // group_id and rank_type pick the board; is_enroll is sent as 0.
        params.put("group_id", groupId);
        params.put("rank_type", rankType);
        params.put("is_enroll", 0);
        adapter = new CourseLeaderboardAdapter(activity, recyclerView, groupId,
                isStudentPerspective, rankType);
        pageLayout.setAdapter(adapter);

        // dataLoaded gates the footer and listLoaded gates the spinner, so both are cleared before
        // the reload.
        dataLoaded = false;
        listLoaded = false;
        pageLayout.reload();
    }

    @Override
    public void initListener() {
        swipeRefresh.setOnRefreshListener(this::reloadAll);

        // Pulls the "list" array out of the response object so the token parses an array; if that
        // fails, the raw text goes on unchanged.
        pageLayout.setOnRequestResultFilterListener((data) -> {
            try {
                return new JSONObject(data).getJSONArray("list").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        });
        // The cast matches the TypeToken set in initData.
        pageLayout.setOnRequestSuccessListener((pageToLoad, pageIndex, list) -> onRankLoaded(pageToLoad, pageIndex, (List<StudentIntegral>) list));
        pageLayout.setOnStateChangeListener(this::onLoadStateChanged);
    }

    /**
     * Loads the category ranks shown in the head list.
     */
    private void loadGroupRank() {
        // Other boards have no head list, so the flag is set at once and stopRefreshIfDone is not
        // held back.
        if (!isMainRank()) {
            groupRankLoaded = true;
            return;
        }
        groupRankLoaded = false;

        ApiGroupRank apiRequest = new ApiGroupRank();
        apiRequest.groupId = groupId;

        // success reads the four category lists from fields of apiRequest, not from data, and
        // passes them to the head adapter in a fixed order.
        ApiAgent.request(apiRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                UMULog.d("ghost", "start");
            }

            @Override
            public void success(String code, String message, ApiObj data) {
                ArrayList beans = new ArrayList();
                beans.add(apiRequest.achievement);
                beans.add(apiRequest.excellence);
                beans.add(apiRequest.engagement);
                beans.add(apiRequest.approbate);

                headAdapter.setRankLists(beans);
            }

            @Override
            public void end() {
                // failure only logs; the flag is set in end.
                groupRankLoaded = true;
                stopRefreshIfDone();
            }

            @Override
            public void failure(String code, String message, String data) {
                UMULog.d("ghost", "fail " + code + " " + message + " " + data);
            }
        });
    }

    /**
     * Loads the current user's own rank; only in student perspective.
     */
    private void loadMyPoints() {
        // Non-students get no footer, and their flag is set at once so the spinner can stop.
        if (!isStudentPerspective) {
            myPointsLoaded = true;
            setBottomVisible(false);
            return;
        }
        myPointsLoaded = false;

        HttpRequestData.getMyPointsRank(rankType, groupId, new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                myPointsLoaded = true;
                stopRefreshIfDone();
            }

            @Override
            public void sendFailure(boolean isJsonError, String errorCode, String errorMsg, String originalMsg) {
            }

            @Override
            public void sendSuccess(boolean isSucceed, String message, String body) {
                // A response that arrives after the screen began finishing is dropped.
                if (isFinishing()) {
                    return;
                }

                try {
                    myIntegral = new MyIntegral();
                    JSONObject o = new JSONObject(body);
                    myIntegral.avatar = o.optString("avatar");
                    myIntegral.name = o.optString("name");
                    myIntegral.cpt_url = o.optString("cpt_url");
                    JSONObject rankArr = o.optJSONObject("rank_arr");
                    if (null != rankArr) {
                        // rank_arr is keyed by rank type as text, so rankType 2 reads
                        // rank_arr["2"]; without it, rank and total_points stay unset.
                        JSONObject rank = rankArr.optJSONObject(String.valueOf(rankType));
                        if (null != rank) {
                            // Kept as text; updateMyItem turns it into a number with
                            // NumberUtil.parseInt.
                            myIntegral.rank = String.valueOf(rank.opt("rank"));
                            myIntegral.total_points = rank.opt("total_points").toString();
                        }
                    }
                    myIntegral.user_level = o.optString("user_level");
                    myIntegral.show_user_level = o.optString("show_user_level");
                    myIntegral.user_medal = JsonUtil2.parseObject(o.optJSONObject("user_medal"), UserMedal.class);

                    // Shows the footer only if a list page has already arrived; otherwise
                    // onRankLoaded does it later, so the two loads may finish in either order.
                    showBottomIfReady();
                } catch (Exception e) {
                    // Any parse error leaves no own rank, so showBottomIfReady keeps the footer
                    // hidden.
                    myIntegral = null;
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the main head's help text registers this activity as its click listener.
        if (id == R.id.tv_help) {
            new UmuWebActivity.WebActivityBuilder(activity, StableUrl.getCourseLeaderboardHelpUrl(groupId)).open();
        }
    }

    /**
     * State 0 shows the head, any state but 1 marks the list as finished, and states 2 and 3 turn
     * the menu off; state 2, for example, sets listLoaded and hides the toolbar action.
     */
    private void onLoadStateChanged(int state) {
        if (state == 0) {
            headView.setVisibility(View.VISIBLE);
        }
        if (state != 1) {
            listLoaded = true;
            stopRefreshIfDone();
        }

        if (state != 1) {
            showMenu = !(state == 2 || state == 3);
            supportInvalidateOptionsMenu();
        }
    }

    private void setupEmptyView() {
        // The empty view's action button calls openNextLearning.
        EmptyItemWithAction holder = new EmptyItemWithAction(pageLayout, true);
        holder.bind(new EmptyItemConfig(EmptyViewType.Empty4, getString(com.melsanor.i18n.R.string.leaderboard_empty),
                getString(com.melsanor.i18n.R.string.leaderboard_empty_desc), getString(com.melsanor.i18n.R.string.study_now),
                this::openNextLearning, null));
        pageLayout.setPreEmptyView((ViewGroup) holder.itemView);
    }

    private void onRankLoaded(int pageToLoad, int pageIndex, List<StudentIntegral> list) {
        // Any successful page sets both flags and then retries the footer.
        hasRankData = true;
        dataLoaded = true;
        showBottomIfReady();
    }

    private void setBottomVisible(boolean visible) {
        // Before initView has run there is no stub, and the call does nothing.
        if (bottomStub == null) { return;}
        if (visible) {
            if (null == bottomView) {
                // The listener is set before inflate so that myItem is built and filled during
                // inflation.
                bottomStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        UmuBottomLayout umuBottom = inflated.findViewById(R.id.ll_bottom);
                        myItem = new CourseLeaderboardItem(umuBottom, groupId, true, true, true, rankType);
                        LinearLayout myItemView = new LinearLayout(activity);
                        myItemView.setOrientation(LinearLayout.VERTICAL);
                        myItemView.setBackgroundColor(Color.WHITE);
                        myItemView.addView(myItem.itemView);
                        umuBottom.addView(myItemView);
                        umuBottom.applyWindowInsets(myItemView);

                        updateMyItem();
                    }
                });
                // Inflating replaces the stub; later calls reuse bottomView.
                bottomView = bottomStub.inflate();
            } else {
                bottomView.setVisibility(View.VISIBLE);
                updateMyItem();
            }
        } else {
            if (null != bottomView) {
                bottomView.setVisibility(View.GONE);
            }

            // With no footer, the list takes the bottom system inset itself; a shown footer
            // applies the insets through UmuBottomLayout instead.
            WindowInsetsUtil.setInsetsListener(pageLayout, (insets) -> {
                pageLayout.setInsetsBottom(WindowInsetsUtil.getSystemInsets(insets).bottom);
            });
            WindowInsetsUtil.requestInsets(pageLayout);
        }
    }

    // Shows the own-rank footer once both the list and the own rank are loaded
    private void showBottomIfReady() {
        // Called from both completion paths and acts only on the second of them.
        if (dataLoaded && myIntegral != null) {
            computeProgress();
            setBottomVisible(true);
        }
    }

    private void stopRefreshIfDone() {
        // All three flags are needed, because each of the three loads ends on its own.
        if (listLoaded && groupRankLoaded && myPointsLoaded) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean onMoreMenuItem(MenuItem item) {
        // The popup needs helpView as its anchor; without it the tap only returns true.
        if (null != helpView) {
            ItemListPopup popup = new ItemListPopup(activity, true);
            popup.addIconFontItem(UmuIconFont.Share, getString(com.melsanor.i18n.R.string.share_share));
            popup.addIconFontItem(UmuIconFont.Settings, getString(com.melsanor.i18n.R.string.rank_display_settings));
            popup.setListener(this::onPopupItemClick);
            popup.showAtAnchor(helpView);
        }
        return true;
    }

    private void onPopupItemClick(PopupItem item, String text) {
        // The choice is matched by its shown text against the same strings added in
        // onMoreMenuItem.
        if (text.equals(getString(com.melsanor.i18n.R.string.share_share))) {
            shareTopRanks();
        } else if (text.equals(getString(com.melsanor.i18n.R.string.rank_display_settings))) {
            // The request code 1000 links back to onActivityResult, which reloads the list.
            FlutterRouter.routeUrl(this, "umu://setting/group/rank-hide-member",
                    ImmutableMap.<String, Object>builder()
                            .put("objId", groupId)
                            .put("objType", 2)
                            .build(),
                    1000, null);
        }
    }

    private boolean onShareMenuItem(MenuItem item) {
        shareTopRanks();
        return true;
    }

    /**
     * Shares the top 10 ranks.
     */
    private void shareTopRanks() {
        // Nothing is shared before a page has loaded.
        if (hasRankData && adapter != null) {
            List<StudentIntegral> list = adapter.getItems();
            if (list != null) {
                ArrayList<StudentIntegral> top10 = new ArrayList<>();
                // i <= 9 caps the copy at 10 entries; a list of 4 is copied whole.
                for (int i = 0; i < list.size() && i <= 9; i++) {
                    top10.add(list.get(i));
                }

                NavigationUtil.goCourseLeaderboardPreview(activity, rankType, groupData, top10);
            }
        }
    }

    public void computeProgress() {
        if (adapter == null || myIntegral == null) { return;}

        // progress is own points over the adapter's maximum, for example 30 / 120 = 0.25; a
        // maximum of 0 gives 0 instead of dividing by zero.
        float maxPoints = adapter.getMaxPoints();
        myIntegral.progress = maxPoints == 0 ? 0 : NumberUtil.parseFloat(myIntegral.total_points) / maxPoints;

        updateMyItem();
    }

    /**
     * Pushes the current user's rank, including progress, into the footer item.
     */
    private void updateMyItem() {
        // Called from computeProgress and from the footer's inflation, whichever runs last fills
        // the item once both objects exist.
        if (null != myIntegral && null != myItem) {
            // The footer item takes a StudentIntegral, so the own rank is copied into one field by
            // field.
            StudentIntegral student = new StudentIntegral();
            student.avatar = myIntegral.avatar;
            student.name = myIntegral.name;
            student.total_points = myIntegral.total_points;
            student.progress = myIntegral.progress;
            student.cpt_url = myIntegral.cpt_url;
            student.user_level = myIntegral.user_level;
            student.show_user_level = myIntegral.show_user_level;
            student.user_medal = myIntegral.user_medal;
            myItem.setRankData(NumberUtil.parseInt(myIntegral.rank), student);
        }
    }
}
