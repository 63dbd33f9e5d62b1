/*
 * Lets the user start a password reset by phone or by email, switching between the two with
 * tv_type. The shared isPhone flag decides which field is shown, which field updateSubmitEnabled
 * and updateClearIcon inspect, and what the send button does. Phone mode needs the country list,
 * which loads asynchronously and sets selectedArea; sending then opens the verify-code page with
 * the number and area code. Email mode validates the address, posts passwordForgetEmail, and uses
 * the response's is_used value plus the version type to pick the email-sent page or an explanatory
 * dialog. Two EventBus events close the page.
 */
package com.melsanor.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.activity.home.profile.bind.FillVerifyCodeActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.CountryArea;
import com.melsanor.util.CountryAreas;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;

import event.FinishPageEvent;
import app.event.PasswordGetBackFinishEvent;

import app.http.callback.ResponseHandler;

import app.dialog3.DialogHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import navigation.Navigator;

import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.AccountHelper;

/**
 * 找回密码界面
 */
public class PasswordGetBackActivity extends LoginOrRegisterBaseActivity{

    /**
     * Its measured height is copied onto ll_root by adjustRootHeight.
     */
    private ScrollView    scrollView;
    private View        phoneLayout;    //电话号码
    private EditText    phoneEdit;      //电话号码
    private TextView    sendButton;     //发送
    /**
     * A single clear icon serves both inputs; isPhone decides which field it reads and clears.
     */
    private View        deleteIcon;
    private EditText    emailEdit;      //邮箱地址
    private TextView    countryAreaText;//国家地区

    private TextView    typeSwitchText;//切换

    /**
     * The raw list from the country loader. It is passed as-is to the area selection page.
     */
    private ArrayList countryAreas;                     //国家
    /**
     * Stays null until the areas load or the user picks one. While it is null, a phone-mode send
     * returns without doing anything.
     */
    private CountryArea selectedArea;                   //选择的国家地区
    /**
     * Starts from the "isPhone" extra, which defaults to true, and is flipped by tv_type.
     */
    private boolean     isPhone;                        //是否为手机号码
    /**
     * Captured once at creation and later passed to AccountHelper.onRequestFailure when the email
     * request fails.
     */
    private String      userToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_get_back);
        PadLayoutUtil.applyScrollInsets(scrollView);

        /* 注册事件 */
        EventBus.getDefault().register(this);

        this.userToken = AccountHelper.getUserToken();
    }


    @Override
    public void initData() {
        // Loads the areas only when none is selected yet. The area row stays disabled until
        // onAreaLoaded enables it.
        if (selectedArea == null){
            //初始化时不能点击，加载完数据之后可以点击
            phoneLayout.setEnabled(false);
            CountryAreas.loadCountriesWithFilter(activity, this::onAreaLoaded, CountryAreas.getRemovalFilter(getApplicationContext()));
        }

        // Applies the starting mode from the intent to field visibility, the send button and the
        // clear icon.
        refreshModeView();
    }

    @Override
    public void initListener() {
        // All four views route to this activity's onClick, which dispatches on the view id.
        phoneLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        typeSwitchText.setOnClickListener(this);

        // This watcher refreshes the send button. A second watcher on the same field below
        // refreshes the clear icon.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        // The clear icon depends on focus as well as text, so focus changes refresh it too.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });


        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
            }
        });

        // Second watcher on the email field, mirroring the phone field's clear-icon watcher.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });

    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        //显示返回图标
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        //设置标题
        actionbar.setTitle(getString(com.melsanor.i18n.R.string.account_retrieve_password));
        scrollView      = findViewById(R.id.scrollView);
        phoneLayout     = findViewById(R.id.ll_phone);
        countryAreaText = (TextView) findViewById(R.id.tv_country_area);
        phoneEdit       = (EditText)findViewById(R.id.et_phone);
        phoneEdit.setHint(getString(com.melsanor.i18n.R.string.account_input_phone_hint_1));
        sendButton      = (TextView) findViewById(R.id.bt_send);
        sendButton.setText(getString(com.melsanor.i18n.R.string.send));
        deleteIcon      = findViewById(R.id.iv_delete);
        emailEdit       = (EditText)findViewById(R.id.et_email);
        emailEdit.setHint(getString(com.melsanor.i18n.R.string.account_please_enter_your_email));
        typeSwitchText  = (TextView)findViewById(R.id.tv_type);
        typeSwitchText.setText(getString(com.melsanor.i18n.R.string.account_register_with_email));

        // Posted rather than run inline, so the ScrollView height is read after this setup step
        // has returned.
        getHandler().post(this::adjustRootHeight);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Defaults to phone mode when the extra is absent.
        this.isPhone    = intent.getBooleanExtra("isPhone", true);       //是否手机
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击事件
     * @param v 点击控件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_phone) {
            //手机号码
            NavigationUtil.goCountryAreaSelect(activity, selectedArea, countryAreas, 1);
        } else if (id == R.id.bt_send) {
            //点击发送
            if (isPhone) {
                //手机
                if (selectedArea == null) {
                    // No area has loaded yet, so a send click is ignored without any message.
                    return;
                }
                AccountHelper.startRequest();
                String phone = phoneEdit.getText().toString();
                // Sends the raw field text together with the selected area's code to the
                // verify-code page.
                Navigator.LoginHelper.openFillVerifyCode(activity, FillVerifyCodeActivity.Type.PASSWORD_GET_BACK, phone, selectedArea.c);
            } else {
                //邮箱
                if (!checkData()) {
                    AccountHelper.startRequest();
                    final String email = emailEdit.getText().toString();
                    HttpRequestData.passwordForgetEmail(email, new ResponseHandler() {
                        @Override
                        public void onStart() {
                            showProgressBar();
                        }

                        @Override
                        public void onEnd() {
                            hideProgressBar();
                        }

                        @Override
                        public void sendSuccess(boolean isLastPage, String requestUrl, String response) {
                            // Stays 0 when parsing fails, so a malformed response is handled as
                            // "not registered". For example, {"is_used":1} leads to goEmailSend
                            // with true.
                            int isUsed = 0;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                isUsed = NumberUtil.parseInt(jsonObject.opt("is_used"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            boolean isRegistered = isUsed == 1;
                            if (isRegistered) {
                                NavigationUtil.goEmailSend(activity, isRegistered, email);
                            } else {
                                // For an unregistered address, the Cn version goes straight to the
                                // email-sent page, the Co version shows the dialog with a help
                                // link, and any other version shows the plain dialog.
                                if (VersionTypeHelper.isCn()) {
                                    NavigationUtil.goEmailSend(activity, isRegistered, email);
                                } else if(VersionTypeHelper.isCo()){
                                    showCoCompanyInfo(email);
                                }else {
                                    showCompanyInfo(email);
                                }
                            }
                        }

                        @Override
                        public void sendFailure(boolean isLastPage, String requestUrl, String errCode, String message) {
                            AccountHelper.onRequestFailure(userToken);
                        }
                    });
                }
            }
        } else if (id == R.id.iv_delete) {
            //清空当前输入框
            EditText editText = isPhone ? phoneEdit : emailEdit;
            editText.setText("");
            editText.requestFocus();
            EditTextUtil.showSoftInputFromWindow(activity, editText);
        } else if (id == R.id.tv_type) {
            //切换
            isPhone = !isPhone;
            refreshModeView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result carrying data from the area selection started with
        // request code 1.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK
                && data != null) {
            selectedArea = data.getParcelableExtra("resultArea");
            updateCountryCode();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*          ********* 私有方法 *******           */

    /**
     * 国家地区列表加载完成
     * @param areaResponse  地区列表
     */
    private void onAreaLoaded(Object areaResponse) {
        // Ignores a null result or a callback that arrives after the page has gone. The area row
        // then stays disabled.
        if (areaResponse == null || activity == null || activity.isFinishing()) {
            return;
        }
        countryAreas = (ArrayList) areaResponse;
        // Picks the default area for this version from the loaded list.
        selectedArea = CountryAreas.findVersionDefaultArea(countryAreas);
        //加载国家数，初始化可以点击
        phoneLayout.setEnabled(true);
        updateCountryCode();
    }

    /**
     * 更新国家码
     */
    private void updateCountryCode() {
        //设置默认值
        countryAreaText.setText("+" + selectedArea.c);
        // Posted so that the width is measured after the new code text has been laid out.
        getHandler().post(this::adjustPadding);
    }

    /**
     * 调整 Padding
     */
    private void adjustPadding() {
        // The start padding equals the area row's measured width plus 10 dp. For example, a 120 px
        // row on a density-3 screen gives 120 + 30 = 150 px, so typed digits begin past the code.
        int leftPadding = phoneLayout.getMeasuredWidth() + DensityUtils.dpToPx(activity, 10.0F);
        androidx.core.view.ViewCompat.setPaddingRelative(phoneEdit, leftPadding, phoneEdit.getPaddingTop(), androidx.core.view.ViewCompat.getPaddingEnd(phoneEdit), phoneEdit.getPaddingBottom());
    }

    /**
     * 检测数据正确与否
     * @return true 数据格式有问题，false 数据格式没问题
     */
    private boolean checkData() {
        // 检测邮箱输入
        String email = emailEdit.getText().toString().trim();
        // 判断输入邮箱为空
        if (TextUtils.isEmpty(email)) {
            // An empty or whitespace-only email stops here with a missing-fields toast.
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields));
            return true;
        }
        // 检测邮箱格式
        if (!StringUtil.isEmail(email)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.Please_enter_the_correct_email_address));
            return true;
        }
        return false;
    }

    /**
     * 更新视图模式
     */
    private void refreshModeView() {
        // Both refreshers read isPhone, which the caller has already updated.
        updateClearIcon();
        updateSubmitEnabled();

        View focusView = getCurrentFocus();
        boolean shouldChangeFocus;
        if (isPhone) {
            shouldChangeFocus = focusView == emailEdit; // 原先焦点在 email，需要切换到 phone
            emailEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);

            if (shouldChangeFocus) {
                phoneEdit.requestFocus();
                phoneEdit.setSelection(phoneEdit.length());
            }

            typeSwitchText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_email, 0, 0, 0);
            typeSwitchText.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_email_title));
        } else {
            shouldChangeFocus = focusView == phoneEdit; // 原先焦点在 phone，需要切换到 email
            emailEdit.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            // Hidden with INVISIBLE rather than GONE, so the row still takes up its space in the
            // layout.
            phoneLayout.setVisibility(View.INVISIBLE);

            if (shouldChangeFocus) {
                emailEdit.requestFocus();
                emailEdit.setSelection(emailEdit.length());
            }

            typeSwitchText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_phone, 0, 0, 0);
            typeSwitchText.setText(getString(com.melsanor.i18n.R.string.account_password_get_back_with_phone_title));
        }
    }


    /*          ********* 邮箱提示框 *******           */

    /* 其他版本的提示 */
    private void showCompanyInfo(final String emailTxt){
        // Shows the plain message with no link and uses the same dialog as the Co version.
        String content = getResources().getString(com.melsanor.i18n.R.string.account_lost_enterprise_info_com);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        showEnterpriseDialog(spannableStringBuilder, emailTxt);
    }

    /* Co 版本的提示 */
    private void showCoCompanyInfo(final String emailTxt){
        String content = getResources().getString(com.melsanor.i18n.R.string.account_lost_enterprise_info_co);


        // Adds one clickable span that opens a help web page with sharing off and back navigation
        // on. updateDrawState colours the link and removes its underline.
        SpannableString spannableString = StringUtil.replaceSpan(content, Lists.newArrayList(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new UmuWebActivity.WebActivityBuilder(activity, "https://help.example/faq/detail/")
                        .setCanShare(false)
                        .setCanGoBack(true)
                        .open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
                ds.setUnderlineText(false);
            }
        }));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
        showEnterpriseDialog(spannableStringBuilder, emailTxt);
    }

    /**
     * The dialog can't be dismissed by back or by an outside touch. Register opens the email-sent
     * page with registered set to false, and Cancel only closes the dialog.
     */
    private void showEnterpriseDialog(final SpannableStringBuilder spannableStringBuilder, final String emailTxt){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(getResources().getString(com.melsanor.i18n.R.string.account_lost_current_email))
                .customView(DialogHelper.createTextContentView(activity, SpannableString.valueOf(spannableStringBuilder)), false)
                .positiveText(getResources().getString(com.melsanor.i18n.R.string.account_lost_register))
                .negativeText(getString(com.melsanor.i18n.R.string.Cancel))
                .onPositive((dialog, which) -> onDialogPositive(emailTxt, dialog, which))
                .onNegative((dialog, which) -> {
                    // do nothing
                }).cancelable(false).canceledOnTouchOutside(false).show();
    }

    private void onDialogPositive(String email, MaterialDialog dialog, DialogAction which) {
        NavigationUtil.goEmailSend(activity, false, email);
    }

    /**
     * 更新发送是否可以点击
     */
    private void updateSubmitEnabled() {
        EditText view = isPhone ? phoneEdit : emailEdit;
        // Any character counts, including spaces, so " " enables send; email mode then rejects it
        // in checkData.
        boolean enable = view.length() > 0;
        sendButton.setEnabled(enable);
    }

    /**
     * 更新删除 icon 的显示状态
     */
    private void updateClearIcon(){
        EditText view =  isPhone ? phoneEdit : emailEdit;
        // Shown only when the active field has focus and contains text.
        boolean isVisible = view.hasFocus() && view.length() > 0;
        deleteIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 收到该事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordGetBackFinishEvent event) {
        finish();
    }

    /**
     * 收到该事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        // Closes this page on the generic finish event as well.
        finish();
    }

    /**
     * 将根布局高度设为 ScrollView 的高度
     */
    private void adjustRootHeight() {
        // Sets ll_root to the ScrollView's height so the content fills the visible area.
        View loginRegisterLayout = findViewById(R.id.ll_root);
        ViewGroup.LayoutParams params = loginRegisterLayout.getLayoutParams();
        int mainLayoutHeight = scrollView.getHeight();
        params.height = mainLayoutHeight;
        loginRegisterLayout.setLayoutParams(params);
    }
}
