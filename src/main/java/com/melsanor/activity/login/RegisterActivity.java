/*
 * Runs the account registration screen: the user enters a phone number with a country area prefix,
 * or an email, plus a password, ticks the agreement, and is sent on to a verification screen. The
 * phoneRegister flag picks which account field is shown, checked and submitted. It is saved in the
 * instance-state bundle and can also be set from an intent extra. Text and focus listeners keep
 * submitEnabled and the clear buttons in step with what the fields hold, and onSubmitClick runs
 * validateInput before goToVerify. When wechatBindPhone is set, the screen shows a bind-phone
 * prompt instead and verification uses the bind type.
 */
package com.melsanor.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.StableUrl;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.account.verifycode.EmailRegisterVerifyActivity;
import com.melsanor.activity.home.profile.bind.FillVerifyCodeActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.model.CountryArea;
import com.melsanor.util.CountryAreas;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.session.AppleLoginHelper;
import app.session.GoogleLoginHelper;
import app.session.GoogleSignInCallback;

import app.span.CenteredImageSpan;
import app.span.NullSafeSpannableBuilder;
import app.consumer.ConsumerViewUtil;
import app.dialog3.ClickThrottle;
import calratro.FlutterPluginBridge;
import app.analytics.LogReporter;
import navigation.Navigator;
import app.util.screen.DensityUtils;
import app.common.PageActionReporter;
import zq.AccountHelper;

import java.util.ArrayList;

/**
 * Registers itself as the TextWatcher on all three input fields, so any edit recomputes
 * submitEnabled, and as the focus listener that shows or hides the clear buttons.
 */
public class RegisterActivity extends LoginOrRegisterBaseActivity implements TextWatcher, View.OnFocusChangeListener {


    public EditText emailInput;
    public EditText phoneInput;
    public EditText passwordInput;

    /**
     * Stays disabled until the country list has loaded, and is made INVISIBLE rather than GONE in
     * email mode, so it keeps its place in the layout.
     */
    public View phoneLayout;// 手机号区号选择布局

    public View passwordWatchView;
    public View accountDeleteView;
    public View passwordDeleteView;

    public TextView submitButton;
    @Nullable
    public ArrayList countryAreas;
    /**
     * Null until the list loads or the picker returns a result; goToVerify sends an empty area
     * code when it is still null.
     */
    public CountryArea selectedArea;
    public TextView countryAreaText;
    public TextView registerTypeText;// 邮箱注册，手机注册
    public View googleLoginView;// google注册
    public View appleLoginView;// apple注册
    //当前是邮箱注册还是手机注册
    public boolean phoneRegister;
    //是否满足提交按钮
    public boolean submitEnabled = true;


    public ScrollView scrollView;

    public TextView consentText;//用户协议
    /**
     * Starts false when the agreement text is built, and validateInput refuses to submit while it
     * is false.
     */
    public boolean consentChecked;//用户协议是否选中
    /**
     * Built once by buildAgreementText and appended after the checkbox icon each time
     * setConsentChecked redraws the text.
     */
    public SpannableString consentSpannable;
    public boolean wechatBindPhone;
    /**
     * Sent a report when a field gets non-empty text, when the area picker opens and when the
     * register type is toggled.
     */
    public final PageActionReporter eventTracker = new PageActionReporter("21", "2");


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        // All of these clicks are handled by onClick, which branches on the view id.
        phoneLayout.setOnClickListener(this);
        passwordWatchView.setOnClickListener(this);
        registerTypeText.setOnClickListener(this);
        googleLoginView.setOnClickListener(this);
        appleLoginView.setOnClickListener(this);
        accountDeleteView.setOnClickListener(this);
        passwordDeleteView.setOnClickListener(this);


        phoneInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);

        phoneInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);

        // This watcher is in addition to the activity itself on the same field, so both run on
        // every edit: this one reports activity and refreshes the clear button, the other
        // refreshes submitEnabled.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    eventTracker.report();
                }
                updateAccountDeleteVisibilityState();
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    eventTracker.report();
                }
                updateAccountDeleteVisibilityState();
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    eventTracker.report();
                }
                updatePasswordDeleteVisibilityState();

                // Only in English, the end padding grows once text is present. Empty field: 40dp;
                // after typing "a": 82dp.
                if (LanguageUtil.getLanguage() == LanguageUtil.Language.English) {
                    boolean otherMsg = passwordInput.length() <= 0;
                    passwordInput.setPaddingRelative(passwordInput.getPaddingStart(), passwordInput.getPaddingTop(),
                            DensityUtils.dpToPx(activity, otherMsg ? 40f : 82f), passwordInput.getPaddingBottom());
                }
            }
        });

        // Hides the keyboard on each finger-down inside the scroll view; returning false leaves
        // the touch unconsumed, so scrolling still works.
        scrollView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                EditTextUtil.hideSoftInputFromWindow(activity);
            }
            return false;
        });
    }

    @Override
    public void initData() {
        // Applies the current phoneRegister value to visibility, focus and the toggle label before
        // any country data exists.
        updateRegisterTypeViews();

        // Loads the country list only when no area is chosen yet, keeping the picker disabled so
        // it cannot open with a null list.
        if (selectedArea == null) {
            phoneLayout.setEnabled(false);
            CountryAreas.loadCountriesWithFilter(activity, data -> onCountryAreasLoaded(data), CountryAreas.getRemovalFilter(getApplicationContext()));
        }
    }

    @Override
    public void initView() {
        setSupportActionBar(findViewById(com.melsanor.support.ui.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.account_register));
        actionBar.setDisplayHomeAsUpEnabled(true);

        scrollView = findViewById(R.id.sv_root);

        emailInput = findViewById(R.id.et_email);
        emailInput.setHint(getString(com.melsanor.i18n.R.string.account_please_enter_your_email));
        phoneInput = findViewById(R.id.et_phone);
        phoneInput.setHint(getString(com.melsanor.i18n.R.string.account_input_phone_hint_1));
        passwordInput = findViewById(R.id.et_password);
        passwordInput.setHint(getString(com.melsanor.i18n.R.string.account_password_reset_input_normal_user_hint_1));
        phoneLayout = findViewById(R.id.ll_phone);
        countryAreaText = findViewById(R.id.tv_country_area);
        passwordWatchView = findViewById(R.id.iv_password_watch);
        registerTypeText = findViewById(R.id.tv_register_type);
        googleLoginView = findViewById(R.id.ll_login_google);
        appleLoginView = findViewById(R.id.ll_login_apple);

        // Must run before the visibility check further down, which shows the other-way row only if
        // at least one of these sign-in views ended up visible.
        ConsumerViewUtil.applyConsumerVisibility(googleLoginView);
        ConsumerViewUtil.applyConsumerVisibility(appleLoginView);
        // The type toggle stays only when VersionTypeHelper.isCo() is true; otherwise the initial
        // phoneRegister choice is fixed.
        if (!VersionTypeHelper.isCo()) {
            registerTypeText.setVisibility(View.GONE);
        }

        initSubmitButton();

        accountDeleteView = findViewById(R.id.iv_account_delete);
        passwordDeleteView = findViewById(R.id.iv_password_delete);

        // Posted so it runs after layout, when scrollView.getHeight() returns a measured value
        // instead of zero.
        getHandler().post(this::fixRootHeight);

        // Runs before the other-way row visibility is decided, so hiding the sign-in views here
        // also hides that row.
        if (wechatBindPhone) {
            applyBindPhoneLayout();
        }
        View lineRegisterByGmail = findViewById(R.id.ll_register_other_way);
        lineRegisterByGmail.setVisibility(googleLoginView.getVisibility() == View.VISIBLE || appleLoginView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        initConsentText();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogReporter.reportToApi("21", "1");
        // A fresh start defaults to phone registration when VersionTypeHelper.isCn() is true; a
        // recreated activity reads back the value written in onSaveInstanceState.
        if (savedInstanceState == null) {
            phoneRegister = VersionTypeHelper.isCn();
        } else {
            // defaultState: 当前版本是国内版时，默认使用手机注册，其余情况按照之前的状态
            phoneRegister = savedInstanceState.getBoolean("phoneRegister", VersionTypeHelper.isCn());
        }

        setContentView(R.layout.activity_register);
        // Routes inset changes to onWindowInsetsChanged, which scrolls the submit button into view
        // when the keyboard appears.
        PadLayoutUtil.adjustRootWithListener(scrollView, this::onWindowInsetsChanged);
    }


    /**
     * 适配软键盘
     */
    private void fixRootHeight() {
        // Fixes the inner root height to the scroll view's current height, so the content fills
        // exactly one viewport.
        View ll_root = findViewById(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = ll_root.getLayoutParams();
        layoutParams.height = scrollView.getHeight();
        ll_root.setLayoutParams(layoutParams);
    }

    /**
     * Callback for the async country load; it drops the result when the data is null or the
     * activity is gone or finishing.
     */
    private void onCountryAreasLoaded(@Nullable Object data) {
        if (data == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ArrayList areaList = (ArrayList) data;

        this.countryAreas = areaList;
        // Picks the default area from the loaded list, then enables the picker and shows the
        // prefix; updateCountryArea needs selectedArea to be non-null here.
        this.selectedArea = CountryAreas.findVersionDefaultArea(areaList);
        this.phoneLayout.setEnabled(true);
        updateCountryArea();
    }

    public final void initConsentText() {
        consentText = findViewById(R.id.tv_user_consent);
        FlutterPluginBridge flutterPluginBridge = Router.getService(FlutterPluginBridge.class);
        // The agreement row appears only when the "common/policy" feature is enabled in the
        // router-provided bridge.
        if (!flutterPluginBridge.isEnabled("common/policy")) {
            consentText.setVisibility(View.GONE);
            return;
        }
        consentText.setVisibility(View.VISIBLE);
        // LinkMovementMethod is what lets taps reach the ClickableSpans on the terms and privacy
        // words.
        consentText.setMovementMethod(LinkMovementMethod.getInstance());

        consentSpannable = buildAgreementText();

        // Draws the unchecked box in front of the agreement text and sets consentChecked to false.
        setConsentChecked(false);

        consentText.setOnClickListener(this::onConsentClick);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Intent extras override the mode: "phone_register_state" falls back to isCn(), and
        // "wechat_bind_phone" falls back to false.
        this.phoneRegister = intent.getBooleanExtra("phone_register_state", VersionTypeHelper.isCn());
        this.wechatBindPhone = intent.getBooleanExtra("wechat_bind_phone", false);
    }

    private WindowInsetsCompat onWindowInsetsChanged(View view, WindowInsetsCompat insets) {
        // Scrolls only when the keyboard is visible, and returns the insets unchanged.
        if (WindowInsetsUtil.isImeVisible(insets)) {
            OS.runOnUiThread(this::scrollToNextField);
        }
        return insets;
    }

    /**
     * 滚动使提交按钮可见
     */
    private void scrollToNextField() {
        // Scrolls so the button's bottom sits 8dp above the viewport's bottom. Example: top 900,
        // height 48, viewport 600, 8dp = 24px gives 900 - 600 + 48 + 24 = 372. The visible range
        // is then 372 to 972, and the button ends at 948.
        int consentBottom = this.submitButton.getTop() - this.scrollView.getHeight() + this.submitButton.getHeight() + DensityUtils.dpToPx(activity, 8f);
        this.scrollView.smoothScrollTo(0, consentBottom);
    }

    public final void adjustPhonePadding() {
        // Starts the phone text after the area-prefix layout. Example: layout 60px wide, 10dp =
        // 20px, giving a start padding of 80px.
        ViewCompat.setPaddingRelative(phoneInput,
                phoneLayout.getMeasuredWidth() + DensityUtils.dpToPx(activity, 10f),
                phoneInput.getPaddingTop(),
                ViewCompat.getPaddingEnd(phoneInput),
                phoneInput.getPaddingBottom());
    }

    private void updateAccountDeleteVisibilityState() {
        // The clear button belongs to whichever account field is visible, and shows only while
        // that field has focus and is non-empty.
        EditText currentFocusEditText = phoneRegister ? phoneInput : emailInput;
        int visible = (currentFocusEditText.hasFocus() && currentFocusEditText.length() > 0) ? View.VISIBLE : View.GONE;
        accountDeleteView.setVisibility(visible);
    }

    private void updatePasswordDeleteVisibilityState() {
        int visible = (passwordInput.hasFocus() && passwordInput.length() > 0) ? View.VISIBLE : View.GONE;
        passwordDeleteView.setVisibility(visible);
    }

    private void updateCountryArea() {
        // Shows the selected area with a leading "+"; selectedArea must be non-null here.
        countryAreaText.setText("+" + selectedArea.c);
        // Posted so the padding uses the prefix width measured after the new text has been laid
        // out.
        getHandler().post(this::adjustPhonePadding);
    }

    /**
     * Refreshes the clear button and submitEnabled first, then swaps which account field is
     * visible.
     */
    private void updateRegisterTypeViews() {
        updateAccountDeleteVisibilityState();
        updateSubmitEnabled();

        View oldFocusView = getCurrentFocus();
        if (phoneRegister) {
            // Focus moves to the newly shown field only if the hidden field had it, and the cursor
            // goes to the end of the text.
            boolean oldFocusIsEmail = oldFocusView == emailInput;
            emailInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            if (oldFocusIsEmail) {
                phoneInput.requestFocus();
                phoneInput.setSelection(phoneInput.length());
            }
            // The toggle offers the other mode: in phone mode it shows the email icon and label,
            // and the reverse in email mode.
            registerTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_email, 0, 0, 0);
            registerTypeText.setText(getString(com.melsanor.i18n.R.string.account_register_with_email));
        } else {
            boolean oldFocusIsPhone = oldFocusView == phoneInput;
            emailInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.INVISIBLE);
            if (oldFocusIsPhone) {
                emailInput.requestFocus();
                emailInput.setSelection(emailInput.length());
            }
            registerTypeText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_phone, 0, 0, 0);
            registerTypeText.setText(getString(com.melsanor.i18n.R.string.account_register_with_phone));
        }
    }

    private void updateSubmitEnabled() {
        EditText currentInput = phoneRegister ? phoneInput : emailInput;
        // Example: phone mode with "138" typed and an empty password gives false, so tapping
        // submit shows the missing-fields toast.
        submitEnabled = currentInput.length() > 0 && passwordInput.length() > 0;
    }

    public final void initSubmitButton() {
        submitButton = findViewById(R.id.bt_submit);
        submitButton.setText(getString(com.melsanor.i18n.R.string.account_register_now));
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Empty fields are rejected before the submit event is logged; content problems are caught
     * after logging, in validateInput.
     */
    public final void onSubmitClick(View v) {
        if (!submitEnabled) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields));
            return;
        }
        LogReporter.reportToApi("21", "3");
        if (!validateInput()) {
            return;
        }
        goToVerify();
    }

    private void goToVerify() {
        // The password is passed on as typed, while the account name is trimmed.
        String passwordValue = passwordInput.getText().toString();

        // Login state is cleared for a normal registration but kept when binding a phone.
        if (!wechatBindPhone) {
            AccountHelper.clearLoginState();
        }

        if (phoneRegister) {
            String areaCode = selectedArea != null ? selectedArea.c : "";
            String loginName = phoneInput.getText().toString().trim();
            // The verify screen gets the bind type when wechatBindPhone is set, and the register
            // type otherwise.
            FillVerifyCodeActivity.Type verifyType = wechatBindPhone ? FillVerifyCodeActivity.Type.WX_BIND_PHONE_FIRST : FillVerifyCodeActivity.Type.REGISTER;
            Navigator.LoginHelper.startVerifyCode(activity, verifyType, loginName, areaCode, passwordValue, wechatBindPhone, null);
        } else {
            String emailValue = emailInput.getText().toString().trim();
            EmailRegisterVerifyActivity.Companion.openEmailVerify(this, emailValue, passwordValue);
        }
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast: account field,
     * then password, then consent. An email must be non-empty, at most 64 characters and pass
     * isEmail; a 65-character address gets the length toast with 64 filled in. The password is
     * checked after trimming.
     */
    public final boolean validateInput() {
        if (phoneRegister) {
            String phoneValue = phoneInput.getText().toString().trim();
            if (phoneValue.isEmpty()) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_input_phone_hint_1));
                return false;
            }
        } else {
            String emailValue = emailInput.getText().toString().trim();
            if (emailValue.isEmpty()) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_please_enter_your_email));
                return false;
            }
            if (emailValue.length() > 64) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.email_register_length_limit, 64));
                return false;
            }
            if (!StringUtil.isEmail(emailValue)) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.email_register_wrong_format));
                return false;
            }
        }

        String passwordValue = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(passwordValue)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_please_input_password));
            return false;
        }
        if (!StringUtil.isPassword(passwordValue)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_error_password_normal_user));
            return false;
        }
        if (!consentChecked) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_register_agree_toast));
            return false;
        }
        return true;
    }

    public final void onConsentClick(View v) {
        setConsentChecked(!consentChecked);
    }

    public final void setConsentChecked(boolean checked) {
        consentChecked = checked;
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The first character is only a slot for the icon span over index 0 to 1; the two spaces
        // leave a gap before the agreement text.
        SpannableString uiTerms = new SpannableString("t  ");
        Drawable checkIconDrawable = activity.getResources().getDrawable(checked ? R.drawable.ic_select_rect_on : R.drawable.ic_select_rect_off);

        // The box is sized in sp, so it scales with the user's font size like the text next to it.
        int checkIconSize = DensityUtils.spToPx(activity, 20f);
        checkIconDrawable.setBounds(0, 0, checkIconSize, checkIconSize);
        CenteredImageSpan imageSpan = new CenteredImageSpan(checkIconDrawable);
        uiTerms.setSpan(imageSpan, 0, 1, 1);
        builder.append(uiTerms);
        builder.append(this.consentSpannable);
        // The whole text is rebuilt on each toggle, because only the icon drawable changes between
        // states.
        this.consentText.setText(builder);
    }

    public final SpannableString buildAgreementText() {
        String terms = getString(com.melsanor.i18n.R.string.account_terms_conditions);
        String privacy = getString(com.melsanor.i18n.R.string.account_privacy_policy);
        String hintText = getString(com.melsanor.i18n.R.string.register_agree_hint, terms, privacy);

        SpannableString uiTerms = new SpannableString(hintText);
        // Links only the first occurrence; if the translated hint does not contain the term, no
        // link is added and the text still shows.
        int startTerms = hintText.indexOf(terms);
        if (startTerms > -1) {
            uiTerms.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = StableUrl.getTermsConditionUrl();
                    // Opens the terms page in the in-app web screen, titled with the term, with
                    // sharing turned off.
                    new UmuWebActivity.WebActivityBuilder(activity, url).setTitle(terms).setCanShare(false).setRunNormalForegroundRoutine(false).open();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in SubColor and without an underline, overriding the default
                    // link look.
                    ds.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
                    ds.setUnderlineText(false);
                }
            }, startTerms, startTerms + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int startPrivacy = hintText.indexOf(privacy);
        if (startPrivacy > -1) {
            uiTerms.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = StableUrl.getPrivacyPolicyUrl();
                    new UmuWebActivity.WebActivityBuilder(activity, url).setTitle(privacy).setCanShare(false).setRunNormalForegroundRoutine(false).open();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
                    ds.setUnderlineText(false);
                }
            }, startPrivacy, startPrivacy + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return uiTerms;
    }

    public final void applyBindPhoneLayout() {
        // Guarded against null because the button is created in initSubmitButton.
        if (submitButton != null) {
            submitButton.setText(getString(com.melsanor.i18n.R.string.next));
        }

        TextView registerTextView = findViewById(R.id.register_txt);
        registerTextView.setVisibility(View.VISIBLE);
        registerTextView.setText(getString(com.melsanor.i18n.R.string.account_bind_phone_prompt));
        findViewById(R.id.register_img).setVisibility(View.GONE);
        registerTypeText.setVisibility(View.GONE);
        googleLoginView.setVisibility(View.GONE);
        appleLoginView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_phone) {
            eventTracker.report();
            // Request code 1 must match the check in onActivityResult so the picked area is
            // applied.
            NavigationUtil.goCountryAreaSelect(activity, selectedArea, countryAreas, 1);
        } else if (id == R.id.iv_password_watch) {
            // Saves the cursor and selection so they stay put when the transformation method
            // changes.
            int selectionStart = passwordInput.getSelectionStart();
            int selectionEnd = passwordInput.getSelectionEnd();
            // HideReturnsTransformationMethod means the password is currently shown, so this
            // branch masks it again. The watch view's selected state tracks whether the text is
            // visible.
            if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.passwordWatchView.setSelected(false);
            } else {
                this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.passwordWatchView.setSelected(true);
            }
            passwordInput.setSelection(selectionStart, selectionEnd);
        } else if (id == R.id.tv_register_type) {
            eventTracker.report();
            phoneRegister = !phoneRegister;
            updateRegisterTypeViews();
        } else if (id == R.id.ll_login_google) {
            // ClickThrottle drops rapid repeat taps before any sign-in work starts.
            if (!ClickThrottle.isAllowed()) return;
            // Shows a toast and stops if GoogleLoginHelper reports no usable session.
            if (!GoogleLoginHelper.isSessionActive(activity)) {
                ToastUtil.showText(getString(com.melsanor.i18n.R.string.google_play_not_installed));
                return;
            }
            GoogleLoginHelper.bindSession(activity, new GoogleSignInCallback() {
            });
        } else if (id == R.id.ll_login_apple) {
            if (!ClickThrottle.isAllowed()) return;
            AppleLoginHelper.clearSession(activity);
        } else if (id == R.id.iv_account_delete) {
            // Clears whichever account field is visible and puts focus and the keyboard back on
            // it. The text watchers then hide the clear button and recompute submitEnabled.
            EditText currentEdit = phoneRegister ? phoneInput : emailInput;
            currentEdit.setText("");
            currentEdit.requestFocus();
            EditTextUtil.showSoftInputFromWindow(activity, currentEdit);
        } else if (id == R.id.iv_password_delete) {
            passwordInput.setText("");
            passwordInput.requestFocus();
            EditTextUtil.showSoftInputFromWindow(activity, passwordInput);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back under the same key in onCreate when the activity is recreated.
        outState.putBoolean("phoneRegister", phoneRegister);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only an OK result from the country picker that carries data; a cancelled pick
        // keeps the current area.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            selectedArea = data.getParcelableExtra("resultArea");
            updateCountryArea();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Focus changes can show or hide a clear button even when no text is edited.
        if (id == R.id.et_phone || id == R.id.et_email) {   // 输入框聚焦
            updateAccountDeleteVisibilityState();
        } else if (id == R.id.et_password) {
            updatePasswordDeleteVisibilityState();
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
        // Shared by all three fields, so any edit recomputes submitEnabled for the current mode.
        updateSubmitEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
