/*
 * Shows a login form whose account field switches between email and phone entry, fills the
 * country-area list in the background, and sends a submit either to an enterprise SSO web page or
 * to a password login request. onCreate picks the layout by version type and registers for
 * EventBus events. The base-class hooks initView, initData and initListener look up the views,
 * start loading data and attach listeners, and the view fields they fill are shared by every
 * handler below. On submit, validateAccountInput runs first, then isEmailSuffixSupported chooses
 * between checkEmailEnterprise and doPasswordLogin. checkEmailEnterprise falls back to
 * doPasswordLogin whenever no SSO match is found. The login response then leads to an activation
 * page, MFA, a password reset page or the success handler, and EventBus delivers password-reset
 * and WeChat code events on the main thread.
 */
package com.melsanor.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.StableUrl;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.dynamic.config.bean.dynamic.sso.EnterpriseBean;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.CountryArea;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ErrorCode;
import com.melsanor.util.ActivateUrlParser;
import com.melsanor.util.CountryAreas;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WeChatLoginUtil;
import com.melsanor.util.WindowInsetsUtil;
import com.melsanor.view.EmailAutoCompleteTextView;

import app.update.UpdateChecker;

import events.PasswordResetEvent;

import app.http.callback.ResponseHandler;
import app.http.callback.RxSchedulers;
import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import app.hybrid2.WebViewHelper;

import app.dialog3.ClickThrottle;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import navigation.Navigator;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import calratro.FlutterPluginBridge;

import sso.SsoLoginManager;

import privacy.api.PrivacyApi;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.analytics.LogEvent;
import app.analytics.LogReporter;

import app.router3.RouterHelper;

import app.model.Label;

import account.login.AccountLoginParams;

import auth.AccountHelper;

import sociallogin.AppleSessionHelper;
import sociallogin.GoogleSessionHelper;
import app.session.GoogleSignInCallback;

import app.consumer.ConsumerViewUtil;

/**
 * The TextWatcher callbacks implemented here are all empty. The clear-button updates come from the
 * separate anonymous watchers added in initListener, and onFocusChange handles focus moves on the
 * three input fields.
 */
public class LoginActivity extends LoginOrRegisterBaseActivity implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Read from the launching intent in onIntentEvent. When true, the page shows a toolbar with
     * Up, hides forgot-password, register and the site switch, and the back key finishes the page
     * instead of exiting the app.
     */
    public boolean showBack; // 是否添加返回
    public ScrollView scrollView;
    public ImageView switchVersionView;
    public View phoneLayout;
    public EditText phoneEdit;
    public EmailAutoCompleteTextView emailEdit;
    public EditText passwordEdit;
    public TextView countryAreaView;
    public View passwordWatchView;
    public TextView submitButton;
    public TextView forgetPasswordView;
    public View accountDeleteView, passwordDeleteView;
    public View forgetRegisterLayout;
    public ImageView iconView;
    public TextView switchEmailView, switchPhoneView;
    public View switchEmailLayout, switchPhoneLayout;
    public View switchEmailIndicator, switchPhoneIndicator;
    public TextView loginSwitchView;
    public View wechatLoginView;
    public TextView registerView;
    public View ssoLoginView, googleLoginView, appleLoginView;
    /**
     * versionType and language are snapshots taken in onCreate. onActivityResult compares them
     * with the current values to decide whether the page must be recreated.
     */
    public int versionType;
    public LanguageUtil.Language language;

    /**
     * Selects which of emailEdit and phoneEdit is the live account field for validation, clearing,
     * login and the password-reset account. initData starts it as true.
     */
    public boolean emailMode;

    /**
     * Stays null until CountryAreas delivers the list in initData. It is then passed unchanged to
     * the country picker.
     */
    public ArrayList areaList;
    /**
     * Set by the country loader or by the picker result. In phone mode, doPasswordLogin returns
     * silently while this is null, and updateCountryAreaText reads it without a check, so that
     * method is only called after it has been assigned.
     */
    public CountryArea selectedArea;
    /**
     * Holds only the privacy-policy approval subscription started in checkPrivacyPolicy.
     * disposeRequest cancels it.
     */
    public Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionType = VersionTypeHelper.getVersionType();
        language = LanguageUtil.getLanguage();
        // Version type 1 gets the home layout and every other value gets the global one. Views
        // that exist in only one layout are null-checked later in initView and initListener.
        setContentView(versionType == 1
                ? R.layout.activity_login_home
                : R.layout.activity_login_global);
        // onInsetsChanged is passed as the insets callback, so showing the keyboard scrolls the
        // form into view.
        PadLayoutUtil.adjustRootFull(scrollView,  !showBack, true, this::onInsetsChanged);
        // Both @Subscribe handlers depend on this registration. onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    /**
     * Installed through onKeyBack in initListener. A page opened with showBack just finishes and
     * returns to its caller. Otherwise the login page is treated as the root, so back exits the
     * whole app through exitApp(true).
     */
    private void handleBackKey() {
        if (showBack) {
            finish();
        } else {
            XApplication.getInstance().exitApp(true);
        }
    }

    /**
     * The insets are returned unchanged so that later listeners still receive them. Only when the
     * IME is visible is scrollToForm run on the UI thread.
     */
    private WindowInsetsCompat onInsetsChanged(View view, WindowInsetsCompat insets) {
        if (WindowInsetsUtil.isImeVisible(insets)) { // 键盘显示时，滚到到底部
            OS.runOnUiThread(this::scrollToForm);
        }
        return insets;
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // A missing extra defaults to false, which gives the root-page behaviour.
        showBack = intent.getBooleanExtra("showBack", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the page, but super is still called and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the code passed to goCountryAreaSelect in onClick. A cancelled or
        // empty result leaves the current area untouched.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            selectedArea = data.getParcelableExtra("resultArea");
            updateCountryAreaText();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (versionType != VersionTypeHelper.getVersionType() || language != LanguageUtil.getLanguage()) {
                recreate();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pending privacy request is cancelled and the EventBus registration is released
        // before the base teardown runs.
        disposeRequest();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 清除所有与此请求相关的资源/监听器/对象
     */
    public final void disposeRequest() {
        // The guard makes repeated calls harmless. A subscription that has already finished stays
        // in the field but is skipped here.
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The email field's adapter is refreshed on every return to the page, not just on first
        // creation.
        if (emailEdit != null) {
            emailEdit.refreshAdapter();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Because the clear buttons need both focus and non-empty text, moving focus away from a
        // field hides its button, and focusing a filled field shows it.
        int viewId = view.getId();
        if (viewId == R.id.et_phone || viewId == R.id.et_email) {
            updateAccountClearVisibility();
        } else if (viewId == R.id.et_password) {
            updatePasswordClearVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.iv_switch_version_type) {
            // Request code 2 is consumed in onActivityResult, which recreates the page if the site
            // or language changed.
            NavigationUtil.goVersionChoose(activity, 2);
        } else if (viewId == R.id.ll_phone) {
            // Request code 1 returns the chosen area. phoneLayout is disabled in initData until
            // the list has loaded, so the picker is not opened with a null areaList from that
            // path.
            NavigationUtil.goCountryAreaSelect(activity, selectedArea, areaList, 1);
        } else if (viewId == R.id.iv_password_watch) {
            // The selection is captured before the transformation method is swapped and restored
            // afterwards, so the caret stays where the user left it.
            int start = passwordEdit.getSelectionStart();
            int stop = passwordEdit.getSelectionEnd();

            // HideReturnsTransformationMethod means the password is currently shown, so this
            // branch masks it again. The eye icon's selected state always mirrors whether the text
            // is visible.
            if (passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordWatchView.setSelected(false);
            } else {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordWatchView.setSelected(true);
            }

            passwordEdit.setSelection(start, stop);
        } else if (viewId == R.id.bt_submit) {
            submitLogin();
        } else if (viewId == R.id.tv_forget_password) {
            NavigationUtil.goPasswordGetBackSelect(activity);
        } else if (viewId == R.id.ll_login_wechat) {
            WeChatLoginUtil.loginWithWeChat(activity, "wx_auth");
        } else if (viewId == R.id.tv_login_switch) {
            // The single toggle, bound only in the isCn layout, flips between the two modes on
            // each tap.
            emailMode = !emailMode;
            switchLoginMode();
        } else if (viewId == R.id.ll_login_sso) {
            openWebUrl(StableUrl.getSSOLoginUrl());
        } else if (viewId ==R.id.ll_login_google) {
            // ClickThrottle drops rapid repeat taps. bindSession is called only when
            // isSessionActive returns true; otherwise the google_play_not_installed message is
            // shown.
            if(ClickThrottle.isClickAllowed()){
                if (GoogleSessionHelper.isSessionActive(activity)) {
                    GoogleSessionHelper.bindSession(activity, new GoogleSignInCallback() {
                    });
                }else {
                    ToastUtil.showText(getString(com.melsanor.i18n.R.string.google_play_not_installed));
                }
            }
        } else if (viewId ==R.id.ll_login_apple) {
            // Throttled in the same way as the Google branch.
            if(ClickThrottle.isClickAllowed()) {
                AppleSessionHelper.clearSession(activity);

            }
        } else if (viewId == R.id.l_switch_email) {
            // Unlike the toggle, the tab clicks only call switchLoginMode when the mode actually
            // changes, so tapping the active tab does nothing.
            if (!emailMode) {
                emailMode = true;
                switchLoginMode();
            }
        } else if (viewId == R.id.l_switch_phone) {
            if(emailMode) {
                emailMode = false;
                switchLoginMode();
            }
        } else if (viewId == R.id.tv_register) {
            Navigator.LoginHelper.openRegister(activity);

        } else if (viewId == R.id.iv_account_delete) {
            // Clears whichever account field is current, then refocuses it and opens the keyboard.
            // The text watcher then hides the clear button because the length drops to zero.
            EditText editText = emailMode ? emailEdit : phoneEdit;
            editText.setText("");
            editText.requestFocus();
            EditTextUtil.showSoftInputFromWindow(activity, editText);

        } else if (viewId == R.id.iv_password_delete) {
            passwordEdit.setText("");
            passwordEdit.requestFocus();
            EditTextUtil.showSoftInputFromWindow(activity, passwordEdit);
        }
    }

    public final void openWebUrl(String url) {
        // All WebView cookies are cleared first, so the opened page does not reuse cookies from
        // earlier web sessions.
        WebViewHelper.clearAllCookies(this);

        new UmuWebActivity.WebActivityBuilder(activity, url)
                .setCanShare(false)
                .setRunNormalForegroundRoutine(false)
                .open();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetEvent event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }
        // The account is taken from the current field and trimmed, so the reset page receives what
        // the user typed.
        String account = (emailMode ? emailEdit : phoneEdit).getText().toString().trim();
        openPasswordResetPage(event.code, event.enterpriseLogo, event.token, account);
    }

    public final void openPasswordResetPage(int code, String logo, String token, String account) {
        AccountLoginParams params = new AccountLoginParams()
                .setCode(code).setEnterpriseLogo(logo)
                .setToken(token).setAccount(account);
        // The parameters travel with the route dispatch to the password-reset URI. The same path
        // is used by the reset response in doPasswordLogin.
        RouterHelper.dispatchUriWithProvider(activity, "umu://umu/account/password-reset", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Label label) {
        // A Label without text is ignored. Otherwise its text is sent to loginWx as the WeChat
        // login value.
        if ((label == null) || TextUtils.isEmpty(label.text)) {
            return;
        }
        // The keyboard is hidden and AccountHelper's state is cleared before the request starts.
        // Unlike submitLogin, no check token is carried over here.
        EditTextUtil.hideSoftInputFromWindow(activity);
        AccountHelper.clear();

        HttpRequestData.loginWx(label.text, new ResponseHandler(){
            @Override
            public void onStart() {
                wechatStart();
            }

            // onEnd does nothing, so after success the progress bar stays up while
            // handleWechatLoginSuccess takes over. Only the failure path hides it.
            @Override
            public void onEnd() {

            }

            @Override
            public void sendSuccess(boolean isSuc, String eCode, String result) {
                wechatSuccess(result);
            }

            @Override
            public void sendFailure(boolean isNeterr, String failMsg, String eCode, String rawJsonString) {
                wechatFailure(label, eCode, rawJsonString);
            }


        });
    }

    private void wechatStart() {
        activity.showProgressBar();
    }

    /**
     * Hides the progress bar and reports the error code, received here as result, together with
     * the raw JSON of the failed response.
     */
    private void wechatFailure(final Label label, String result, String rawJsonString) {
        activity.hideProgressBar();
        LogReporter.reportLog(new LogEvent.Builder().message("wechat log, login http failure, token = <hidden>, result = " + result + ", rawJsonString = " + rawJsonString).build());
    }

    private void wechatSuccess(String result) {
        // The success is logged first, then the privacy approval is sent when it is pending, and
        // finally the navigator handles the response body.
        LogReporter.reportLog(new LogEvent.Builder().message("wechat log, login http success").build());

        checkPrivacyPolicy();

        Navigator.LoginHelper.handleWechatLoginSuccess(activity, result);
    }

    @Override
    public void initView() {
        // With showBack, the toolbar becomes the action bar with a title and an Up arrow;
        // otherwise the whole app bar is removed.
        if (showBack) {
            final Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
            setSupportActionBar(toolbar);
            final ActionBar ab = getSupportActionBar();
            ab.setTitle(getString(com.melsanor.i18n.R.string.account_log_in_1));
            ab.setDisplayHomeAsUpEnabled(true);
        } else {
            findViewById(com.melsanor.support.ui.R.id.appBarLayout).setVisibility(View.GONE);
        }

        scrollView = findViewById(R.id.sv_root);
        switchVersionView = findViewById(R.id.iv_switch_version_type);
        phoneLayout = findViewById(R.id.ll_phone);
        emailEdit = findViewById(R.id.et_email);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        countryAreaView = findViewById(R.id.tv_country_area);
        passwordWatchView = findViewById(R.id.iv_password_watch);
        submitButton = findViewById(R.id.bt_submit);
        forgetRegisterLayout = findViewById(R.id.ll_forget_password_register);
        accountDeleteView = findViewById(R.id.iv_account_delete);
        passwordDeleteView = findViewById(R.id.iv_password_delete);
        iconView = findViewById(R.id.iv_icon);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        // This view may be absent from the layout, hence the null check. It is hidden whenever
        // showBack is set.
        if (forgetPasswordView != null) {
            forgetPasswordView.setVisibility(showBack ? View.GONE : View.VISIBLE);
        }

        registerView = findViewById(R.id.tv_register);
        if (registerView != null) {
            // The register entry shows only when FlutterPluginBridge reports the account/register
            // route as enabled and the page is not in showBack mode.
            boolean enabled = Router.getService(FlutterPluginBridge.class).isEnabled("account/register");
            registerView.setVisibility(enabled && !showBack ? View.VISIBLE : View.GONE);
        }

        ssoLoginView = findViewById(R.id.ll_login_sso);
        // The isCn layout offers WeChat login and a single mode toggle. The other layout offers
        // email/phone tabs plus Google and Apple buttons.
        if (VersionTypeHelper.isCn()) {
            wechatLoginView = findViewById(R.id.ll_login_wechat);
            loginSwitchView = findViewById(R.id.tv_login_switch);
            if (wechatLoginView != null) {
                boolean weChatLogin = VersionTypeHelper.isRawCn();
                wechatLoginView.setVisibility(weChatLogin ? View.VISIBLE : View.GONE);
                // flexBox的按钮最小宽度
                if (wechatLoginView.getVisibility() == View.VISIBLE) {
                    // Each button gets half of the width left after removing the horizontal
                    // padding on both sides and a 12dp gap. For example, a 1080px screen with 48px
                    // padding and 12dp = 36px gives (1080 - 96 - 36) / 2 = 474px, so the WeChat
                    // and SSO buttons share one row.
                    int minWidth = (int) ((ScreenUtil.getScreenWidth(activity) - (activity.getResources().getDimension(com.melsanor.support.ui.R.dimen.AIToolsHorizontalPadding)*2.0F) - DensityUtils.dpToPx(activity, 12.0F))/2.0F);
                    FlexboxLayout.LayoutParams wechatLp = (FlexboxLayout.LayoutParams) wechatLoginView.getLayoutParams();
                    wechatLp.setMinWidth(minWidth);

                    FlexboxLayout.LayoutParams ssoLp = (FlexboxLayout.LayoutParams) ssoLoginView.getLayoutParams();
                    ssoLp.setMinWidth(minWidth);
                }
            }

        } else {
            switchEmailView = findViewById(R.id.tv_switch_email);
            switchPhoneView = findViewById(R.id.tv_switch_phone);
            switchEmailLayout = findViewById(R.id.l_switch_email);
            switchPhoneLayout = findViewById(R.id.l_switch_phone);
            switchEmailIndicator = findViewById(R.id.v_switch_email);
            switchPhoneIndicator = findViewById(R.id.v_switch_phone);
            googleLoginView = findViewById(R.id.ll_login_google);
            appleLoginView = findViewById(R.id.ll_login_apple);

            ConsumerViewUtil.applyConsumerVisibility(googleLoginView);
            ConsumerViewUtil.applyConsumerVisibility(appleLoginView);
            // adjustSwitchWidths sizes each tab indicator from the measured width of its label
            // text.
            runOnUiThread(this::adjustSwitchWidths);
        }

        // 重置图标顶部间距
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // The icon's top margin is one eighth of the screen height minus 60dp, or minus 80dp when
        // the toolbar is shown, and never less than 2dp. For example, 2400px at density 3 gives
        // 300 - 180 = 120px, or 60px with the toolbar. A 1280px screen gives 160 - 180, which is
        // clamped to 6px. The division by 8 is integer division.
        float topMargin = Math.max(DensityUtils.dpToPx(activity, 2.0F), ScreenUtil.getScreenHeight(activity)/8 - DensityUtils.dpToPx(activity, showBack ? 80.0F : 60.0F));
        lp.topMargin = (int) topMargin;
        View rootView = findViewById(R.id.ll_root);
        // The background variant depends on whether the action bar is shown.
        rootView.setBackgroundResource(showBack ? com.melsanor.support.ui.R.drawable.gradient_bubble_background : com.melsanor.support.ui.R.drawable.gradient_bubble_background_without_actionbar);
        // This is posted so it runs after layout. Before layout, scrollView.getHeight() would
        // still be 0.
        getHandler().post(() -> matchHeightToScroll(rootView));

        if (switchVersionView != null) {
            boolean enabled = Router.getService(FlutterPluginBridge.class).isEnabled("account/switchSite");
            // INVISIBLE rather than GONE keeps the icon's space in the layout. Debug builds always
            // show the switch, whatever the route flag or showBack says.
            switchVersionView.setVisibility(enabled && !showBack ? View.VISIBLE : View.INVISIBLE);

            if (AppInfo.isDebug()) {
                switchVersionView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void matchHeightToScroll(View rootView) {
        ViewGroup.LayoutParams rootViewLp = rootView.getLayoutParams();
        // The root becomes exactly as tall as the scroll viewport's current height.
        rootViewLp.height = scrollView.getHeight();
        rootView.setLayoutParams(rootViewLp);
    }

    private void adjustSwitchWidths() {
        // Indicator width = label text width + 12dp. For example, a 150px label at density 2 gives
        // 150 + 24 = 174px.
        int emailWidth = (int) switchEmailView.getPaint().measureText(switchEmailView.getText().toString()) + DensityUtils.dpToPx(activity, 12.0F);
        ViewGroup.LayoutParams emailLp = switchEmailIndicator.getLayoutParams();
        emailLp.width = emailWidth;
        switchEmailIndicator.setLayoutParams(emailLp);

        int phoneWidth = (int) switchPhoneView.getPaint().measureText(switchPhoneView.getText().toString()) + DensityUtils.dpToPx(activity, 12.0F);
        ViewGroup.LayoutParams phoneLp = switchPhoneIndicator.getLayoutParams();
        phoneLp.width = phoneWidth;
        switchPhoneIndicator.setLayoutParams(phoneLp);
    }

    private void scrollToForm() {
        // The scroll target aligns the bottom of the forgot/register row plus 8dp with the bottom
        // of the viewport. For example, top 1500, height 60, viewport 1000 and 8dp = 24 give 1500
        // - 1000 + 60 + 24 = 584.
        int scrollY = forgetRegisterLayout.getTop() - scrollView.getHeight() + forgetRegisterLayout.getHeight() + DensityUtils.dpToPx(activity, 8.0F);
        scrollView.smoothScrollTo(0, scrollY);
    }

    public final boolean onTouchHideKeyboard(View view, MotionEvent motionEvent) {
        // The keyboard is hidden on finger down. Returning false lets the ScrollView still handle
        // the touch and scroll.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            EditTextUtil.hideSoftInputFromWindow(activity);
        }
        return false;
    }

    @Override
    public void initData() {
        // The MemoryStore flag makes the global-config and email-parameter requests run only while
        // the flag is unset, not on every creation of this page.
        if (!MemoryStore.getInstance().getBoolean("httpInitOnLoginActivity", false)) {
            MemoryStore.getInstance().put("httpInitOnLoginActivity", true);
            HttpRequestData.getConfigGlobal(activity);
            HttpRequestData.httpEmailParam(activity);
        }

        // The caret moves to the end of any prefilled email. The page always starts in email mode,
        // and switchLoginMode applies the matching visibility.
        emailEdit.setSelection(emailEdit.length());
        emailMode = true;
        switchLoginMode();

        // 加载国家区号
        if (selectedArea == null) {
            // The country picker stays disabled until the list arrives. The callback ignores a
            // null result or a finishing activity, leaving the picker disabled.
            phoneLayout.setEnabled(false);
            CountryAreas.loadCountries(activity, o -> {
                if (o != null && activity != null && !activity.isFinishing()) {
                    areaList = (ArrayList) o;

                    // isCn picks CountryAreas' plain default area; other versions use the
                    // version-specific default.
                    if (VersionTypeHelper.isCn()) {
                        selectedArea = CountryAreas.findDefaultArea(areaList);
                    }
                    else {
                        selectedArea = CountryAreas.findVersionDefaultArea(areaList);
                    }
                    phoneLayout.setEnabled(true);
                    // This runs only after selectedArea has been assigned, which
                    // updateCountryAreaText requires.
                    updateCountryAreaText();
                }
            });
        }

        UpdateChecker.checkUpdate(activity);
    }

    @Override
    public void initListener() {
        // Views that may be missing from a layout are null-checked. The tab layouts in the
        // non-isCn branch are assumed present.
        if (switchVersionView != null) {
            switchVersionView.setOnClickListener(this);
        }
        phoneLayout.setOnClickListener(this);
        passwordWatchView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        if (forgetPasswordView != null) {
            forgetPasswordView.setOnClickListener(this);
        }
        if (registerView != null) {
            registerView.setOnClickListener(this);
        }
        accountDeleteView.setOnClickListener(this);
        passwordDeleteView.setOnClickListener(this);
        if (ssoLoginView != null) {
            ssoLoginView.setOnClickListener(this);
        }
        if (googleLoginView != null) {
            googleLoginView.setOnClickListener(this);
        }
        if (appleLoginView != null) {
            appleLoginView.setOnClickListener(this);
        }
        if (VersionTypeHelper.isCn()) {
            if (wechatLoginView != null) {
                wechatLoginView.setOnClickListener(this);
            }
            if (loginSwitchView != null) {
                loginSwitchView.setOnClickListener(this);
            }
        }
        else {
            switchEmailLayout.setOnClickListener(this);
            switchPhoneLayout.setOnClickListener(this);
        }

        // The activity's own watcher is registered, but its callbacks are empty. The anonymous
        // watchers below do the clear-button updates.
        phoneEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

        phoneEdit.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateAccountClearVisibility();
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateAccountClearVisibility();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePasswordClearVisibility();
            }
        });

        // Hides the keyboard when the user touches the scroll area.
        scrollView.setOnTouchListener(this::onTouchHideKeyboard); //隐藏键盘快捷操作

        // Routes the back key through handleBackKey.
        onKeyBack(this::handleBackKey);//退出页面监听
    }

    public final void submitLogin() {
        if (!validateAccountInput()) {
            return;
        }

        EditTextUtil.hideSoftInputFromWindow(activity);
        // The check token is read before AccountHelper.clear() and written back afterwards, so
        // clearing the rest of the account state keeps it for the login that follows.
        String checkToken = AccountHelper.getCheckToken();
        AccountHelper.clear();
        AccountHelper.setCheckToken(checkToken);

        // Email addresses whose suffix is a known SSO tag are first checked against their
        // enterprise. Everything else goes straight to password login.
        if (isEmailSuffixSupported()) {
            checkEmailEnterprise();
        } else {
            doPasswordLogin();
        }
    }

    public final boolean validateAccountInput() {
        // Only emptiness is tested, on the current account field. On failure, a toast shows and
        // the caret moves to the end of that field.
        EditText editText = emailMode ? emailEdit : phoneEdit;
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields));
            EditTextUtil.setSelectionEnd(editText);
            return false;
        }
        return true;
    }

    public final boolean validatePasswordInput() {
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields));
            EditTextUtil.setSelectionEnd(passwordEdit);
            return false;
        }
        return true;
    }

    public final boolean isEmailSuffixSupported() {
        // Phone mode and emails without a suffix never qualify. Otherwise the result depends only
        // on membership in SsoLoginManager's suffix tags.
        if (!emailMode) {
            return false;
        }

        String suffix = StringUtil.getMailBoxSuffix(emailEdit.getText().toString().trim());
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }

        return new SsoLoginManager().getSuffixTags().contains(suffix);
    }

    public final void doPasswordLogin() {
        // The account is trimmed but the password is sent exactly as typed. Both are read before
        // the password check runs.
        String account = emailMode ? emailEdit.getText().toString().trim() : phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (!validatePasswordInput()) {
            return;
        }
        // In phone mode with no area loaded or picked, the method returns without any message.
        if (!emailMode && selectedArea == null) {
            return;
        }

        // The check token is saved before AccountHelper.clear(). It is restored only when the
        // response asks for MFA.
        final String checkToken = AccountHelper.getCheckToken();
        AccountHelper.clear();

        // In phone mode selectedArea has been set by the country loader or the picker, as checked
        // above.
        String areaCode = emailMode ? null : selectedArea.c;
        HttpRequestData.login(account, password, areaCode, new ResponseHandler() {
            @Override
            public void onStart() {
                LoginActivity.this.showProgressBar();
            }

            @Override
            public void onEnd() {
            }

            // An error state hides the progress bar after the base handling.
            @Override
            public void onErrorState(String errorCode) {
                super.onErrorState(errorCode);
                LoginActivity.this.hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean isSuc, String eCode, String result) {
                String url = ActivateUrlParser.parseActivateUrl(result);
                // A non-empty activation URL means the account still needs activating. The
                // password is cleared and the URL is opened instead of logging in.
                if (!TextUtils.isEmpty(url)) { // 未激活账号
                    if (passwordEdit != null) {
                        passwordEdit.setText("");
                    }
                    NavigationUtil.openWebUrl(LoginActivity.this.activity, url, "");
                    LoginActivity.this.hideProgressBar();
                }else {
                    // 异常情况，code不存在为-1规避
                    int code = -1;
                    JSONObject req = null;
                    try {
                        req = new JSONObject(result);
                        code = req.optInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 如果需要登录的提示是MFA二次认证
                    if (MFAManager.isMfaAuthenticationType(code)) {
                        AccountHelper.setCheckToken(checkToken);
                        MFAManager.openAppPage(LoginActivity.this.activity, req, "login");
                        LoginActivity.this.hideProgressBar();

                    }else if (ErrorCode.Account.needResetPassword(code)) { // 需要重置密码
                        // The reset page gets the code, the enterprise logo and the token from the
                        // response, plus the trimmed account used for this login.
                        String enterpriseLogo = req.optString("enterprise_logo");
                        String token = req.optString("token");
                        openPasswordResetPage(code, enterpriseLogo, token, account);

                        LoginActivity.this.hideProgressBar();

                    } else { // 登录成功
                        // On success, the privacy approval is sent when pending, then the
                        // navigator handles the result with the version type and account. The
                        // progress bar is not hidden on this path.
                        checkPrivacyPolicy();

                        Navigator.LoginHelper.handleLoginSuccess(LoginActivity.this.activity, result, versionType, account);
                    }
                }


            }

            @Override
            public void sendFailure(boolean isNeterr, String failMsg, String eCode, String rawJsonString) {
                UMULog.e("normalLogin", "sendFailure");
                // Only the failure itself is logged, and the progress bar is hidden.
                LoginActivity.this.hideProgressBar();
            }
        }.failedClearToken(true));
    }

    public final void updateAccountClearVisibility() {
        EditText editText = emailMode ? emailEdit : phoneEdit;
        // The clear button is visible only while the current account field has focus and holds at
        // least one character.
        accountDeleteView.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public final void updateCountryAreaText() {
        countryAreaView.setText("+" + selectedArea.c);
        // The padding update is posted so that phoneLayout's measured width reflects the new
        // prefix text after layout.
        getHandler().post(this::updatePhonePadding);
    }

    //输入密码布局custom右侧清除数字长度更新可视隐藏
    public final void updatePasswordClearVisibility() {
        passwordDeleteView.setVisibility(passwordEdit.hasFocus() && passwordEdit.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public final void updatePhonePadding() {
        // The start padding is set to phoneLayout's measured width plus 10dp, so the typed digits
        // begin past that layout. For example, 180px plus 10dp at density 3 gives 210px. The other
        // paddings are kept.
        ViewCompat.setPaddingRelative(phoneEdit, phoneLayout.getMeasuredWidth() + DensityUtils.dpToPx(activity, 10.0F),
                phoneEdit.getPaddingTop(), ViewCompat.getPaddingEnd(phoneEdit), phoneEdit.getPaddingBottom());
    }

    public final void checkEmailEnterprise() {
        String email = emailEdit.getText().toString().trim();
        final String emailSuffix = StringUtil.getMailBoxSuffix(email);

        HttpRequestData.getEidByEmail(email, new ResponseHandler() {
            @Override
            public void onStart() {
                LoginActivity.this.showProgressBar();
            }

            @Override
            public void onEnd() {
                // onEnd hides the progress bar, and a fallback doPasswordLogin shows its own
                // again.
                LoginActivity.this.hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean isSuc, String eCode, String result) {
                EnterpriseBean bean = JsonUtil.Json2Object(result, EnterpriseBean.class);
                if (bean != null) {
                    long eid = bean.getEnterprise_id();
                    // An enterprise id of 0 means no enterprise, so password login is used.
                    if (eid == 0) {
                        doPasswordLogin();
                        return;
                    }

                    SsoLoginManager ssoLoginManager = new SsoLoginManager();
                    // SSO is opened only when the returned id, as a string, equals the tag stored
                    // for this email suffix, ignoring case. For example, id 123 with tag "123"
                    // opens the SSO URL. A mismatch, a null bean or a request failure all fall
                    // back to password login.
                    if (String.valueOf(eid).equalsIgnoreCase(ssoLoginManager.findSuffixTag(emailSuffix))) {
                        String loginUrl = StableUrl.getSSOLoginUrlWithoutEid(String.valueOf(eid), email);
                        openWebUrl(loginUrl);
                    } else {
                        doPasswordLogin();
                    }
                } else {
                    doPasswordLogin();
                }
            }

            @Override
            public void sendFailure(boolean isNeterr, String failMsg, String eCode, String rawJsonString) {
                doPasswordLogin();
            }
        });

    }

    public final void switchLoginMode() {
        // The clear button is refreshed against the field that emailMode now selects, before the
        // visibility swap.
        updateAccountClearVisibility();

        View currentFocusView = getCurrentFocus();
        if (emailMode) {
            // Focus follows the user: if the field being hidden had focus, the newly shown field
            // takes focus with the caret at its end.
            boolean saveFocus = currentFocusView == phoneEdit;

            emailEdit.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps phoneLayout's space in the layout while in email
            // mode.
            phoneLayout.setVisibility(View.INVISIBLE);

            if (saveFocus) {
                emailEdit.requestFocus();
                emailEdit.setSelection(emailEdit.length());
            }

            // Non-isCn layouts mark the active tab and its indicator. The isCn toggle instead
            // shows the icon and text of the other mode it will switch to.
            if (!VersionTypeHelper.isCn()) {
                switchEmailView.setSelected(true);
                switchPhoneView.setSelected(false);
                switchEmailIndicator.setVisibility(View.VISIBLE);
                switchPhoneIndicator.setVisibility(View.GONE);

            } else if (loginSwitchView != null) {
                loginSwitchView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_phone_new, 0, 0, 0);
                loginSwitchView.setText(getString(com.melsanor.i18n.R.string.account_not_china_phone_login));
            }

        } else {
            boolean saveFocus = currentFocusView == emailEdit;

            emailEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);

            if (saveFocus) {
                phoneEdit.requestFocus();
                phoneEdit.setSelection(phoneEdit.length());
            }

            if (!VersionTypeHelper.isCn()) {
                switchEmailView.setSelected(false);
                switchPhoneView.setSelected(true);
                switchEmailIndicator.setVisibility(View.GONE);
                switchPhoneIndicator.setVisibility(View.VISIBLE);
            } else if (loginSwitchView != null) {
                loginSwitchView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_email_new, 0, 0, 0);
                loginSwitchView.setText(getString(com.melsanor.i18n.R.string.account_login_with_email));
            }
        }
    }

    public final void checkPrivacyPolicy() {
        // Runs only when MemoryStore's privacyPolicyDisplayOnSplash flag is set. Otherwise nothing
        // is sent.
        boolean needCheckPrivacyPolicy = MemoryStore.getInstance().getBoolean("privacyPolicyDisplayOnSplash", false);
        if (!needCheckPrivacyPolicy) {
            return;
        }

        // Any earlier approval request is cancelled before a new one is stored in disposable.
        // Success is ignored, and errors go to FailureConsumer.
        disposeRequest();
        PrivacyApi privacyApi = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(PrivacyApi.class);
        disposable = RxSchedulers.applySchedulersCompat(privacyApi.approvePrivacyPolicy())
                .subscribe(new NoOpConsumer(), new FailureConsumer());
    }
}
