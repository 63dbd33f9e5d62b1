/*
 * Home page header with a scan button, a more-menu button and a search box whose text input acts
 * only as a button. The constructors resolve the hosting AppCompatActivity. inflateView then adds
 * the phone or pad layout and wires the clicks, and it must run before setSearchTitle. A search
 * tap opens one of two search routes, depending on whether the user is enterprise, and passes
 * along the current tab from the activity-scoped HomePageTabsViewModel. The more button builds a
 * popup menu whose items are hidden by role, by MainPageService and by region flag. Taps on it are
 * dispatched by comparing the tapped text against the localized item titles.
 */
package com.melsanor.homepage.tabs.component.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.homepage.homepage.model.HomePageSectionManager;
import com.melsanor.homepage.tabs.HomePageTabsViewModel;
import com.melsanor.homepage.tabs.model.HomePageTabModel;
import com.melsanor.i18n.R;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.ui.widget.UMUSearchView;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.ActivityNavigator;

import popup2.MirroredArrowPopup;
import popup2.ItemListPopup;

import java.util.HashMap;

import app.router2.FlutterRouter;

import app.errorlog.ErrorReporter;

public class HomePageHeaderView extends FrameLayout {

    public UMUSearchView searchView;

    public AppCompatActivity activity;

    public HomePageHeaderView(@NonNull Context context) {
        super(context);
        initActivity(context);
    }

    public HomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initActivity(context);
    }

    public HomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initActivity(context);
    }

    public final void initActivity(@NonNull Context context) {
        // The resolved activity must be an AppCompatActivity, or this cast throws
        // ClassCastException; openSearch still checks the result for null.
        activity = (AppCompatActivity) MiscUtil.getActivity(context);
    }


    public final void onScanClick(View v) {
        ActivityNavigator.goQrCodeScan(activity);
    }

    public final void onMoreClick(View v) {
        // The popup is anchored to the v_line view in this header, not to the tapped button.
        showMorePopup(activity, findViewById(com.melsanor.component.homepage.R.id.v_line));
    }

    public final void onSearchBoxClick(View v) {
        openSearch();
    }

    public final void onSearchViewClick(View v) {
        openSearch();
    }

    public final void openSearch() {
        // Skips any navigation when no activity was resolved or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            if (TeacherUtil.isEnterprise()) {
                HashMap<String, Object> params = new HashMap<>();
                // A ViewModelProvider scoped to the activity returns the same
                // HomePageTabsViewModel instance that other views of that activity use, so this
                // reads the tab they selected.
                HomePageTabModel currentTab = new ViewModelProvider(activity).get(HomePageTabsViewModel.class).getCurrentTab();
                // The tab's id and name are sent only for a tab that exists and is not a
                // HomePageSectionManager; otherwise the route receives an empty map.
                if (currentTab != null && !(currentTab instanceof HomePageSectionManager)) {
                    params.put("id", currentTab.id);
                    params.put("name", currentTab.name);
                }
                FlutterRouter.openUrlWithParams(activity, "umu://search/course", params);
            } else {
                FlutterRouter.openUrl(activity, "umu://accessCode/search");
            }
        }
    }

    /**
     * 在 anchorView 处显示更多菜单
     */
    public final void showMorePopup(AppCompatActivity acty, View anchorView) {
        // Items are added first and then hidden with GONE, which relies on findItem locating them
        // by the ids set right after each addTextItem.
        final ItemListPopup mirroredArrowPopup = new MirroredArrowPopup(acty);

        mirroredArrowPopup.addTextItem(acty.getString(R.string.tiny_create_title))
                .setId(com.melsanor.R.id.pop_create_group);
        mirroredArrowPopup.addTextItem(acty.getString(R.string.template_use_course))
                .setId(com.melsanor.R.id.pop_select_course_template);
        // Read once and used both for the first two items and for the class item below.
        boolean isTeacher = TeacherUtil.isTeacherRole();
        //老师无创建社群和选择模板入口
        if (isTeacher) {
            //无创建社群入口
            View item = mirroredArrowPopup.findItem(com.melsanor.R.id.pop_create_group);
            if (item != null) {
                item.setVisibility(View.GONE);
            }
            //无选择模板入口
            View item1 = mirroredArrowPopup.findItem(com.melsanor.R.id.pop_select_course_template);
            if (item1 != null) {
                item1.setVisibility(View.GONE);
            }
        }

        mirroredArrowPopup.addTextItem(acty.getString(R.string.create_clazz))
                .setId(com.melsanor.R.id.pop_create_clazz);

        mirroredArrowPopup.addTextItem(acty.getString(R.string.menu_scan_title))
                .setId(com.melsanor.R.id.pop_scan);

        mirroredArrowPopup.addTextItem(acty.getString(R.string.title_session_number2))
                .setId(com.melsanor.R.id.pop_pin);

        mirroredArrowPopup.addTextItem(acty.getString(R.string.title_session_number_help))
                .setId(com.melsanor.R.id.pop_help);


        if (isTeacher) {
            //无创建班级入口
            View item = mirroredArrowPopup.findItem(com.melsanor.R.id.pop_create_clazz);
            if(item != null){
                item.setVisibility(GONE);
            }
        }

        MainPageService mainPageService = (MainPageService) Router.getService(MainPageService.class);
        // When MainPageService reports the home page as shown, the scan entry is hidden;
        // Router.getService must return an implementation here, because its result is used without
        // a null check.
        if (mainPageService.isShowHome(acty)) {
            View item = mirroredArrowPopup.findItem(com.melsanor.R.id.pop_scan);
            if(item != null){
                item.setVisibility(GONE);
            }
        }
        // Outside the CN version type, the help entry is hidden.
        if (!VersionTypeHelper.isCn()) {
            View item = mirroredArrowPopup.findItem(com.melsanor.R.id.pop_help);
            if (item != null) {
                item.setVisibility(GONE);
            }
        }
        // Taps are matched by text, not by id, in this order; if two titles translate to the same
        // string, only the first matching branch runs. For example, a tap on the scan title opens
        // the QR scanner, just as the header's scan button does. The help entry opens a web page
        // titled with the same help string.
        mirroredArrowPopup.setListener((v, text) -> {
            if(acty.getString(R.string.tiny_create_title).equals(text)){
                ErrorReporter.reportError("create_course", "0");
                ActivityNavigator.goCourseEdit(acty);
            } else if(acty.getString(R.string.create_clazz).equals(text)){
                ActivityNavigator.goClassCreate(acty);
            } else if(acty.getString(R.string.menu_scan_title).equals(text)){
                ActivityNavigator.goQrCodeScan(acty);
            } else if(acty.getString(R.string.title_session_number2).equals(text)){
                ActivityNavigator.goAccessCodeSearch(acty);
            } else if(acty.getString(R.string.title_session_number_help).equals(text)){
                (new UmuWebActivity.WebActivityBuilder(acty,
                        "https://m.app.example/session/article?surl=z5Y38398&comment_id=0"))
                        .setTitle(acty.getString(R.string.title_session_number_help))
                        .open();
            } else if (acty.getString(R.string.template_use_course).equals(text)) {
                // Like course creation, choosing a template first reports an event under its own
                // key and then navigates.
                ErrorReporter.reportError("choose_template", "0");
                FlutterRouter.openUrl(acty, "umu://course/template/select");
            }
        });

        mirroredArrowPopup.showAtAnchor(anchorView);
    }


    public void inflateView(@NonNull ViewConfig mConfig) {
        // Inflates with the activity, so initActivity must have produced one; the layout must hold
        // iv_header_scan, iv_header_more and searchView.
        LayoutInflater.from(activity).inflate(ViewConfig.getLayoutRes(mConfig), this, true);

        findViewById(com.melsanor.component.homepage.R.id.iv_header_scan).setOnClickListener(this::onScanClick);
        findViewById(com.melsanor.component.homepage.R.id.iv_header_more).setOnClickListener(this::onMoreClick);

        searchView = findViewById(com.melsanor.component.homepage.R.id.searchView);

        // The cursor is hidden, the hint cleared and the input made non-focusable, so tapping it
        // never brings up the keyboard; taps on the input and on the whole view both end in
        // openSearch.
        searchView.hideCursor();
        searchView.setInputHint("");
        searchView.getInput().setFocusable(false);
        searchView.getInput().setOnClickListener(this::onSearchBoxClick);
        searchView.setOnClickListener(this::onSearchViewClick);
    }

    public void setSearchTitle(String title) {
        // A null or empty title falls back to a localized hint: R.string.search for enterprise
        // users and home_search_hint_c otherwise. For example, an empty title on an enterprise
        // account shows the search string.
        searchView.setInputHint(TextUtils.isEmpty(title) ? activity.getString(TeacherUtil.isEnterprise() ? R.string.search : R.string.home_search_hint_c) : title);
    }

    /**
     * 根据不同尺寸的设备选择菜单栏布局
     */
    public enum ViewConfig {

        //手机
        PHONE(com.melsanor.component.homepage.R.layout.homepage_component_tabs_header_phone),

        //平板
        PAD(com.melsanor.component.homepage.R.layout.homepage_component_tabs_header_pad);

        //根据设备不同, 选择不同布局
        @LayoutRes
        private final int resource;

        ViewConfig(@LayoutRes int resource) {
            this.resource = resource;
        }

        /**
         * @param config 使用的布局
         * @return 返回对应的布局文件
         */
        public static int getLayoutRes(ViewConfig config) {
            return config.resource;
        }
    }

}
