/*
 * Shows a paged exam score ranking for one element. The intent supplies element_id and
 * question_mode; initView points PageRecyclerLayout at one of two endpoints and wires up its
 * adapter, result filter and state listener; initData then starts the first load. Each list state
 * change updates moreMenuVisible and rebuilds the toolbar. The toolbar's more item opens a popup
 * that leads to the share page or to a Flutter settings page, and returning from settings with
 * RESULT_OK reloads the list.
 */
package com.melsanor.activity.session.normal.show.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.adapter.ExamRankAdapter;
import com.melsanor.bean.ExamRankItem;
import com.melsanor.business.widget.recycle.DividerItemDecoration;
import com.melsanor.business.widget.recycle.PageRecyclerLayout;
import com.melsanor.constants.UserConfig;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.iconfont.UmuIconFont;

import app.router2.FlutterRouter;

import popup2.ItemListPopup;

import java.util.List;

import app.navigation2.UmuIconFontItem;

import org.json.JSONObject;

/**
 * 分数榜
 * <p>
 * 功能：
 * <ul>
 *   <li>PageRecyclerLayout 拉取排名列表</li>
 *   <li>列表加载成功后 toolbar 显示「更多」按钮</li>
 *   <li>「更多」弹出 popup → 分享 / 设置</li>
 *   <li>设置：跳 Flutter router 排名显示设置页</li>
 * </ul>
 */
public class ExamRankActivity extends BaseActivity {

    /**
     * Assigned in initView, so it is null until then.
     */
    public PageRecyclerLayout pageRecyclerLayout;
    /**
     * Anchor for the more popup; showMoreMenu shows nothing while it is null.
     */
    public View headerHelpView;

    // 元素ID
    public String elementId;
    /**
     * Read once in initView to choose the ranking endpoint, so later changes have no effect on the
     * request.
     */
    public String questionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_recyclerview_header_container);
        PadLayoutUtil.applyScrollInsets(pageRecyclerLayout);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Both extras must be set before initView runs, since initView reads questionMode to pick
        // the endpoint and sends elementId as session_id.
        elementId = intent.getStringExtra("element_id");
        questionMode = intent.getStringExtra("question_mode");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从排名显示设置页成功返回时刷新列表
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // 1000 is the request code passed to FlutterRouter.routeUrl in onMoreMenuItemSelected,
            // so the two values must stay equal.
            pageRecyclerLayout.reload();
        }
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.tiny_data_scores));
        headerHelpView = findViewById(R.id.v_header_help);

        pageRecyclerLayout = (PageRecyclerLayout) findViewById(R.id.recyclerLayout);
        pageRecyclerLayout.setEmptyIcon(R.drawable.ic_group_empty);
        pageRecyclerLayout.setErrorIcon(R.drawable.ic_group_empty);
        pageRecyclerLayout.setEmptyText(getString(com.melsanor.i18n.R.string.tiny_student_empty));

        // 按题目模式选择 megrez 接口或旧接口
        if (UserConfig.isExcludedType(questionMode)) {
            // Excluded modes use the megrez path on HOST with HTTP model 2; all other modes use
            // the older path on HOST_M and leave the HTTP model as it is.
            pageRecyclerLayout.setHost(HostUtil.HOST);
            pageRecyclerLayout.setUrl("megrez/exam/v1/getExamRankingList");
            pageRecyclerLayout.setHttpModel(2);
        } else {
            pageRecyclerLayout.setHost(HostUtil.HOST_M);
            pageRecyclerLayout.setUrl("exam/getexamrankinglist");
        }
        // The layout parses the filtered response into List<ExamRankItem>, which is why the filter
        // below must hand it a bare JSON array.
        pageRecyclerLayout.setToken(new TypeToken<List<ExamRankItem>>() {
        });   // 列表项类型

        // 业务参数
        pageRecyclerLayout.getMap().put("session_id", elementId);

        // 从返回结果中取出 list 字段，解析失败时原样返回
        pageRecyclerLayout.setOnRequestResultFilterListener(resJSON ->
        {
            try {
                // For example, {"list":[{...},{...}],"total":2} becomes the string
                // "[{...},{...}]".
                JSONObject obj = new JSONObject(resJSON);
                return obj.getJSONArray("list").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On a parse error or a missing list field, the unfiltered response goes on to the
            // parser unchanged.
            return resJSON;
        });

        // 列表状态变化时更新「更多」按钮的可见性
        pageRecyclerLayout.setOnStateChangeListener(state -> updateMenuVisibility(state));

        // 分割线
        RecyclerView recyclerView = pageRecyclerLayout.getRecyclerView();
        DividerItemDecoration divider = new DividerItemDecoration(activity);
        divider.setFooterCount(1);
        recyclerView.addItemDecoration(divider);

        // 适配器
        ExamRankAdapter adapter = new ExamRankAdapter(activity, recyclerView);
        pageRecyclerLayout.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Starts the first request; it relies on initView having already set host, url, token,
        // adapter and session_id.
        pageRecyclerLayout.reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps each rebuild triggered by supportInvalidateOptionsMenu from adding
        // the more item twice.
        toolbarBuilder.setMenu(menu).clear();

        // 更多按钮
        if (moreMenuVisible) {
            // The item's click goes to showMoreMenu.
            toolbarBuilder.addItem(new UmuIconFontItem(getString(com.melsanor.i18n.R.string.more), UmuIconFont.NavMore, this::showMoreMenu, 2));
        }

        toolbarBuilder.build();
        return true;
    }


    /**
     * Starts false, so the more item stays hidden until the list reports a state other than 1.
     */
    public boolean moreMenuVisible;

    /**
     * 根据列表状态显示/隐藏「更多」按钮
     *
     * @param state 列表状态
     */
    public final void updateMenuVisibility(int state) {
        // State 1 leaves the menu untouched. States 2 and 3 hide the more item, and any other
        // state shows it; for example, state 0 gives true && true, so the item is visible.
        if (state != 1) {
            moreMenuVisible = state != 2 & state != 3;
            supportInvalidateOptionsMenu();
        }
    }


    /**
     * 更多按钮弹窗
     */
    private boolean showMoreMenu(MenuItem item) {
        if (headerHelpView != null) {
            // The popup's texts double as the keys matched in onMoreMenuItemSelected.
            ItemListPopup inactivePopup = new ItemListPopup(activity, true);
            inactivePopup.addIconFontItem(UmuIconFont.Share, getString(com.melsanor.i18n.R.string.share_share));
            inactivePopup.addIconFontItem(UmuIconFont.Settings, getString(com.melsanor.i18n.R.string.rank_display_settings));
            inactivePopup.setListener(this::onMoreMenuItemSelected);
            inactivePopup.showAtAnchor(headerHelpView);
        }
        // Returns true even when no popup was shown, so the click counts as handled either way.
        return true;
    }


    /**
     * Picks the action by comparing the chosen text with the same localized strings used to build
     * the popup; any other text does nothing.
     */
    public final void onMoreMenuItemSelected(PopupItem popupItem, String text) {
        // 进入分享页
        if (text.equals(getString(com.melsanor.i18n.R.string.share_share))) {
            NavigationUtil.goExamRankShare(activity, elementId);
        }
        // 进入设置页（Flutter rank-hide-member，objType=3 + objId=elementId）
        else if (text.equals(getString(com.melsanor.i18n.R.string.rank_display_settings))) {
            // Opens the settings page with objId and objType, using request code 1000 so that
            // onActivityResult reloads the list when it returns RESULT_OK.
            FlutterRouter.routeUrl(this,
                    "umu://setting/exam/rank-hide-member",
                    ImmutableMap.<String, Object>builder()
                            .put("objId", elementId)
                            .put("objType", 3)
                            .build(),
                    1000,
                    null);
        }
    }
}
