package com.melsanor.main.use.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.library.util.HostUtil;
import com.melsanor.component.homepage.R;
import com.melsanor.activity.home.fragment.MainFragment;
import com.melsanor.activity.home.fragment.PageTabListener;
import com.melsanor.activity.web.fragment.UmuWebFragment;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.support.ui.widget.UMUSearchView;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.log.BizLogPoint;
import com.melsanor.widget.iconfont.UmuIconFont;

import popup2.ItemListPopup;
import popup2.MirroredArrowPopup;

import java.util.HashMap;
import java.util.Map;

import app.router2.FlutterRouter;

import app.source.AuthGateway;
import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

import app.errorlog.ErrorReporter;

public class UseHomepageFragment extends MainFragment implements PageTabListener {

    public View dividerView;
    public ImageView enterpriseLogoView;
    public UmuWebFragment webFragment;
    public BizLogPoint bizLogPoint;

    /**
     * Initializes the fragment's UI and binds the search view click action to trigger the course search functionality.
     * If the user is a teacher, displays the scan QR code option; otherwise, shows a menu with options.
     * Updates the header action icon accordingly.
     */
    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        enterpriseLogoView = root.findViewById(R.id.iv_enterprise_logo);

        /* Search view */
        UMUSearchView searchView = root.findViewById(R.id.searchView);
        searchView.setRoundRectangle(true);
        searchView.hideCursor();
        searchView.setInputHint(getString(com.melsanor.i18n.R.string.search));
        // The input is not focusable, so tapping it opens course search instead of the keyboard.
        // The box and its container both route to the same search.
        searchView.getInput().setFocusable(false);
        searchView.getInput().setOnClickListener(this::onSearchBoxClick);
        searchView.setOnClickListener(this::onSearchViewClick);

        // If user is a teacher, display the scan QR code.
        boolean isTeacherRole = TeacherUtil.isTeacherRole();
        // Fixed when the view is created. A later role change takes effect only after the view is
        // rebuilt.
        boolean hasMoreIcon = !isTeacherRole;

        ImageView ivHeaderAction = root.findViewById(R.id.iv_header_action);
        // Icon size is 22dp converted to pixels for the current screen.
        Bitmap bitmap = (isTeacherRole ? UmuIconFont.NavScan : UmuIconFont.More).asBitmap(activity, DensityUtils.dpToPx(22.0F));
        ivHeaderAction.setImageBitmap(bitmap);
        ivHeaderAction.setOnClickListener(v -> onHeaderActionClick(hasMoreIcon, v));
        dividerView = root.findViewById(R.id.v_line);
    }

    /**
     * Initializes WebFragment, includes it in the body container and loads the enterprise logo.
     */
    @Override
    public void initData() {
        super.initData();
        String url = String.format("%suse/index", HostUtil.HOST_M);
        webFragment = UmuWebFragment.newInstance(url, "WebViewScene/HomeTab", true, false, false, true);
        // commitAllowingStateLoss lets the add go through after state is saved, at the cost of the
        // transaction possibly not surviving a restore.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_body, webFragment).commitAllowingStateLoss();

        // Enterprise logo
        Teacher teacher = Teacher.newInstance();
        // With no teacher, the logo URL is null. The same placeholder resource is passed for both
        // image slots.
        String enterpriseLogo = teacher == null ? null : teacher.enterpriseLogo;
        AuthGateway gateway = AuthGatewayFactory.create();
        int resId = com.melsanor.R.drawable.drawable_platform_placeholder;
        gateway.loadImage(activity, enterpriseLogo, resId, resId, enterpriseLogoView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_fragment_use_homepage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the child web page. It is guarded because webFragment is only set
        // once initData has run.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping on detach, pause and tab deselect keeps each logging session bounded;
        // stopBizLog tolerates a log point that was never created.
        stopBizLog();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBizLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // false means logging starts only if the fragment is visible. A tab selection passes true
        // and starts regardless.
        logPageView(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PadLayoutUtil.adjustRootPad(view.findViewById(R.id.fl_body));
    }

    @Override
    public void onTabSelected() {
        logPageView(true);
    }

    @Override
    public void onTabDeselected() {
        stopBizLog();
    }

    @Override
    public void onTabReselected() {
        if (webFragment != null) {
            webFragment.reloadPage();
        }
    }

    private void stopBizLog() {
        if (bizLogPoint != null) {
            bizLogPoint.stop();
        }
    }

    /**
     * Logs the page view for analytics purposes.
     * @param reselect true to start logging even when the fragment is not visible.
     */
    public final void logPageView(boolean reselect) {
        if (!reselect && !isVisible()) {
            return;
        }

        // Created once and reused, so each resume or selection restarts the same log point.
        if (bizLogPoint == null) {
            bizLogPoint = new BizLogPoint();
            bizLogPoint.setType(BizLogPoint.Type.USE_HOMEPAGE);
        }
        bizLogPoint.start();
    }

    private void onSearchBoxClick(View v) {
        openCourseSearch();
    }

    private void onSearchViewClick(View view) {
        openCourseSearch();
    }

    private void openCourseSearch() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageState", 2);
        FlutterRouter.openUrlWithParams(activity,"umu://search/course", params);
    }

    /**
     * Handles the click event for the header action icon depending on whether the more options should be shown.
     * Shows the header popup if needed, otherwise opens the QR code scanner.
     */
    public final void onHeaderActionClick(boolean hasMoreIcon, View v) {
        if (hasMoreIcon) {
            showHeaderPopup();
        } else {
            openScan();
        }
    }

    /**
     * Handles popup item selection by checking which item was clicked and opening the corresponding action.
     * Based on the selected title, it triggers either the course edit or QR code scan functionality.
     */
    public final void onPopupItemSelected(PopupItem item, String title) {
        // Matches on displayed title text rather than item id, so these strings must match those
        // added in showHeaderPopup.
        if (getString(com.melsanor.i18n.R.string.tiny_create_title).equals(title)) {
            ErrorReporter.reportError("create_course", "0");
            ActivityNavigator.goCourseEdit(activity);
        } else if (getString(com.melsanor.i18n.R.string.menu_scan_title).equals(title)) {
            openScan();
        }
    }

    public final void openScan() {
        ActivityNavigator.goQrCodeScan(activity);
    }

    /**
     * Displays a popup with options: Scan QR Code and Create Course.
     * The popup is shown when the user clicks on the more icon (displayed when not in teacher mode).
     */
    public final void showHeaderPopup() {
        // Shown only for non-teacher roles. Teachers get the scan icon, which opens the scanner
        // directly.
        ItemListPopup popup = new MirroredArrowPopup(activity);
        // "Scan QR code" option.
        popup.addTextItem(getString(com.melsanor.i18n.R.string.menu_scan_title)).setId(com.melsanor.R.id.pop_scan);

        // "Create Course" option.
        popup.addTextItem(getString(com.melsanor.i18n.R.string.tiny_create_title)).setId(com.melsanor.R.id.pop_create_group);

        // Set popup item click listener.
        popup.setListener(this::onPopupItemSelected);

        // Show popup anchored to the divider line.
        popup.showAtAnchor(dividerView);
    }
}
