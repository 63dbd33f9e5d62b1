/*
 * Shared form for completing a new account's profile. Depending on the version type it shows
 * either one full-name field or separate family and given name fields, along with company and
 * phone. The validators built in initData wrap layouts bound in initView, so initView must run
 * first. Each validation change invalidates the host's menu, which calls validateFields again to
 * enable Done. submit posts the fields through HttpRequestData.perfect and on success updates the
 * server language and passes the response to LoginHelper.
 */
package com.melsanor.activity.login.perfect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.library.base.BaseFragment;
import com.library.util.EditTextUtil;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.CountryArea;
import com.melsanor.util.CountryAreas;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.edit.ClearEditText;

import app.http.callback.ResponseHandler;

import app.common.PageActionReporter;

import app.fontsettings.SetupApi;

import app.failure.FailureConsumer;

import login.LoginHelper;

import app.util.screen.DensityUtils;

import app.validation.NotEmptyValidator;
import app.validation.TextFieldValidator;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PerfectBaseFragment extends BaseFragment {

    /**
     * Reports a page action each time a validation result changes.
     */
    private final PageActionReporter pageTracker = new PageActionReporter("21", "8");

    /**
     * Raw country list from CountryAreas, passed unchanged to the selection page; selectedArea
     * starts as the version default and is replaced by the picker's result.
     */
    private ArrayList areaList;
    private CountryArea selectedArea;

    private View areaCodeLayout;
    private TextView areaCodeText;

    /**
     * Filled from the fragment arguments in onCreate; package-private so the subclasses can return
     * userName as the account.
     */
    String userName;
    String userPhone;

    public abstract String getAccount();

    protected NotEmptyValidator nameValidator, familyNameValidator, givenNameValidator;
    protected TextInputLayout familyNameLayout, givenNameLayout;
    protected TextInputLayout nameLayout;

    protected View rootView;

    private TextView phoneInput;
    private TextView accountInfoText;

    private TextInputLayout companyLayout;
    private View phoneLayout;

    /**
     * Every validator reports through this, so the host menu is rebuilt after each validity
     * change.
     */
    private final TextFieldValidator.ValidationCallback validationCallback = this::refreshOptionsMenu;

    private void refreshOptionsMenu(boolean valid) {
        pageTracker.report();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfect_base, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        userName = bundle.getString("BUNDLE_USER_NAME");
        userPhone = bundle.getString("BUNDLE_USER_PHONE");
    }

    @Override
    public void initData() {
        super.initData();
        HttpRequestData.getConfigGlobal(activity);
        // A single full-name field gets its own message, while the family and given fields share
        // the required-fields message.
        nameValidator = new NotEmptyValidator(nameLayout,
                getString(com.melsanor.i18n.R.string.account_msg_fill_realname), validationCallback);
        familyNameValidator = new NotEmptyValidator(familyNameLayout,
                getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields), validationCallback);
        givenNameValidator = new NotEmptyValidator(givenNameLayout,
                getString(com.melsanor.i18n.R.string.account_you_missed_some_required_fields), validationCallback);
        showNameInput();
    }

    private void showNameInput() {
        // Only one name layout is visible at a time, and the soft keyboard opens on its first
        // field.
        if(isFamilyNameMode()) {
            //姓+名 模式
            rootView.findViewById(R.id.ll_name).setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            // 显示输入法
            EditTextUtil.showSoftInputFromWindow(getActivity(),
                    (EditText) rootView.findViewById(R.id.account_first_name));
        } else {
            //全名
            rootView.findViewById(R.id.ll_name).setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            EditTextUtil.showSoftInputFromWindow(getActivity(),
                    (EditText) rootView.findViewById(R.id.account_edit));

        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        rootView = view;
        nameLayout = rootView.findViewById(R.id.tl_name);
        familyNameLayout = rootView.findViewById(R.id.tl_family);
        givenNameLayout = rootView.findViewById(R.id.tl_given);
        phoneLayout = rootView.findViewById(R.id.layout_phone);
        companyLayout = rootView.findViewById(R.id.tl_company);

        accountInfoText = rootView.findViewById(R.id.account_info);

        TextView tvDesc = rootView.findViewById(R.id.account_register);
        tvDesc.setText(getString(com.melsanor.i18n.R.string.register_info_desc));

        ClearEditText clearNameEdit = rootView.findViewById(R.id.account_edit);
        clearNameEdit.setHint(getString(com.melsanor.i18n.R.string.account_hint_realname));

        ClearEditText clearFamilyNameEdit = rootView.findViewById(R.id.account_first_name);
        clearFamilyNameEdit.setHint(getString(com.melsanor.i18n.R.string.account_first_name));

        ClearEditText clearGivenNameEdit = rootView.findViewById(R.id.last_name_edit);
        clearGivenNameEdit.setHint(getString(com.melsanor.i18n.R.string.account_last_name));

        ClearEditText clearNickName = rootView.findViewById(R.id.account_hint_cy);
        clearNickName.setHint(getString(com.melsanor.i18n.R.string.account_hint_company));

        phoneInput = rootView.findViewById(R.id.et_phone);
        phoneInput.setHint(getString(com.melsanor.i18n.R.string.account_phone_number));

        // 登录账号
        String account = getAccount();
        // An empty or null account hides the account row; otherwise the row reads the prefix
        // followed by the account.
        if (TextUtils.isEmpty(account)) {
            accountInfoText.setVisibility(View.GONE);
        } else {
            accountInfoText.setVisibility(View.VISIBLE);
            accountInfoText.setText(getString(com.melsanor.i18n.R.string.account_hint_perfect_account) + account);
        }
    }

    public void setPhoneVisible(boolean visible) {
        phoneLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The picker is set up only on the first visible call; hiding the phone row later does not
        // tear it down.
        if (visible && areaCodeLayout == null) {
            initAreaCodePicker();
        }
    }

    private void initAreaCodePicker() {
        areaCodeLayout = rootView.findViewById(R.id.layout_area_code);
        areaCodeText = rootView.findViewById(R.id.tv_area_code);
        areaCodeLayout.setOnClickListener(this::onAreaCodeClick);
        // Disabled until the country list loads, so a tap can't open the selection page with a
        // null list.
        areaCodeLayout.setEnabled(false);
        CountryAreas.loadCountries(activity, this::onAreaListLoaded);
    }

    private boolean isFamilyNameMode() {
        int currentVersion = VersionTypeHelper.getVersionType();
        // Version types 2 and 5 use separate family and given name fields; every other type uses
        // one full-name field.
        return 2 == currentVersion || 5 == currentVersion;
    }

    private void onAreaCodeClick(View view) {
        // Request code 1 must match the check in onActivityResult.
        NavigationUtil.goCountryAreaSelect(activity, selectedArea, areaList, 1);
    }

    private void onAreaListLoaded(Object result) {
        // A null list or a gone or finishing host leaves the picker disabled.
        if (result == null || activity == null || activity.isFinishing()) {
            return;
        }
        areaList = (ArrayList) result;
        selectedArea = CountryAreas.findVersionDefaultArea(areaList);
        areaCodeLayout.setEnabled(true);
        updateAreaCodeDisplay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            // Only an OK result for request 1 that carries data replaces the selected area with
            // its resultArea extra.
            if (data != null) {
                Intent intent = data;
                CountryArea area = intent.getParcelableExtra("resultArea");
                selectedArea = area;
                updateAreaCodeDisplay();
            }
        }
    }

    private void updateAreaCodeDisplay() {
        // For an area code of 86 this shows "+86".
        areaCodeText.setText("+" + selectedArea.areaCode);
        OS.runOnUiThread(this::updateAreaCodePadding);
    }

    private void updateAreaCodePadding() {
        // The start padding keeps the typed number clear of the area-code overlay: for a 48 px
        // wide area-code layout at density 2, it is 48 + 20 = 68 px.
        ViewCompat.setPaddingRelative(phoneInput,
                areaCodeLayout.getMeasuredWidth() + DensityUtils.dpToPx(activity, 10.0F),
                phoneInput.getPaddingTop(),
                ViewCompat.getPaddingEnd(phoneInput),
                phoneInput.getPaddingBottom());
    }

    /**
     * force is passed through unchanged: submit uses true, and the menu check uses false.
     */
    public boolean validateFields(boolean force) {
        boolean ret = false;
        // 非姓名模式，只需输入姓名
        if (!isFamilyNameMode()) {
            ret = this.nameValidator.validate(force);
        } else {
            // 姓+名模式 均需输入姓名
            ret = givenNameValidator.validate(force) & familyNameValidator.validate(force);
        }
        return ret;
    }

    public String getPhoneText() {
        return phoneInput.getText().toString();
    }

    public void submit() {
        if (!validateFields(true)) {
            return;
        }

        String phone = getPhoneText();
        // With no company layout, the request carries no company_name key.
        String companyName =
                companyLayout != null ? companyLayout.getEditText().getText().toString() : null;
        String name = null;
        if(isFamilyNameMode()) {
            //姓+名 模式 均需输入姓名
            name = familyNameLayout.getEditText().getText().toString() + " " +
                    givenNameLayout.getEditText().getText().toString();
        } else {
            name = nameLayout.getEditText().getText().toString();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        if (companyName != null) {
            map.put("company_name", companyName);
        }
        // The phone text is always sent, even when empty or hidden. area_code is added only after
        // a picker has produced an area with a non-empty code.
        map.put("phone", phone);
        if (selectedArea != null && !TextUtils.isEmpty(selectedArea.areaCode)) {
            map.put("area_code", selectedArea.areaCode);
        }
        submitPerfectInfo(map);
    }

    private void checkLanguageSupport() {
        // The result is ignored, and the failure consumer's intercept hook returns true for every
        // error.
        SetupApi.updateLanguage(LanguageUtil.getLanguage())
                .subscribe(value -> {
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean info) {
                        return true;
                    }
                });
    }

    private void submitPerfectInfo(HashMap<String, Object> requestMap) {
        HttpRequestData.perfect(requestMap, new ResponseHandler() {
            @Override
            public void onEnd() {

            }

            @Override
            public void onStart() {
                // The progress bar is hidden on failure but not on success, where LoginHelper
                // takes over navigation.
                activity.showProgressBar();
            }

            @Override
            public void sendFailure(boolean isOk, String msg, String jsonArr, String bizCode) {
                activity.hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean isOk, String msg, String jsonObj) {
                checkLanguageSupport();
                LoginHelper.INSTANCE.handleLoginResult(activity, jsonObj);
            }
        });
    }
}
