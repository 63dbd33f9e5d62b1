/*
 * Collects a country calling code, a phone number and an optional password, then, after a
 * confirmation dialog, opens the verify-code screen in MFA or phone-binding mode. The country list
 * is loaded asynchronously unless it comes back from saved state. The editable "+code" prefix
 * field and the area picker both write the shared countryArea field. The next button is enabled
 * only while countryArea is set and the phone field has text, and a BindFinishEvent on EventBus
 * closes the screen.
 */
package com.melsanor.activity.home.profile.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.OS;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.user.ApiUserPasswordEnableGet;
import com.melsanor.model.CountryArea;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.CountryAreas;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import app.common.SupportContact;

import app.dialog3.DialogHelper;

import app.event.BindFinishEvent;

import java.util.ArrayList;

import navigation.Navigator;

import org.greenrobot.eventbus.ThreadMode;

import app.util.screen.DensityUtils;

/**
 * initView reads mfa to choose which hint and password request to show, so it depends on
 * onIntentEvent having already stored the intent extras.
 */
public class PhoneBindActivity extends BaseActivity {

    public ScrollView scrollView;
    public RelativeLayout areaLayout;
    public TextView areaText;
    public EditText prefixInput;
    public EditText phoneInput;
    public ImageView clearIcon;
    public TextView nextButton;
    public EditText passwordInput;
    public ArrayList<CountryArea> countryAreas;
    /**
     * Null whenever the typed prefix matches no known area or the list has not loaded, and
     * updateNextEnabled then keeps the next button disabled.
     */
    public CountryArea countryArea;

    /**
     * Defaults to true when the intent has no "isMfa" extra, which hides the long hint and skips
     * the password-status request.
     */
    public boolean mfa;
    public String sessionCode;

    /**
     * Keeps the prefix field in the form "+digits" and resolves the digits to an area, so typing
     * replaces the area picker's choice.
     */
    public final TextWatcher prefixWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            if (str.startsWith("+")) {
                // For "+86", prefixCode is "86" and the loop below selects the area whose c equals
                // "86".
                String prefixCode = str.substring(1);
                if (TextUtils.isEmpty(prefixCode)) {
                    countryArea = null;
                    areaText.setText(getString(com.melsanor.i18n.R.string.invalid_region_code));

                } else {
                    // Before the list has loaded the area label is left unchanged, but
                    // updateNextEnabled below still runs.
                    if (countryAreas != null) {
                        countryArea = null;
                        if (prefixCode.equals("1")) {
                            // Code 1 is shared by several areas; pick the one whose p is 44
                            for (CountryArea area : countryAreas) {
                                if (44 == area.p) {
                                    countryArea = area;
                                    break;
                                }
                            }
                        } else {
                            for (CountryArea area : countryAreas) {
                                if (prefixCode.equals(area.c)) {
                                    countryArea = area;
                                    break;
                                }
                            }
                        }
                        // If code "1" finds no area with p of 44, this path also shows the
                        // invalid-region text.
                        if (countryArea == null) {
                            areaText.setText(getString(com.melsanor.i18n.R.string.invalid_region_code));
                        } else {
                            areaText.setText(countryArea.a);
                        }
                    }
                }

            } else {
                // Rebuilds the text, and setText re-enters this watcher. A deleted "+" turns "86"
                // into "+86". For "8+6", everything up to the "+" is dropped, giving "6", and the
                // next pass makes it "+6".
                int index = str.indexOf("+");
                if (index == -1) {
                    prefixInput.setText("+" + str);
                } else {
                    prefixInput.setText(str.substring(index + 1));
                }
                // setText resets the cursor, so it is moved back to the end to let typing
                // continue.
                prefixInput.setSelection(prefixInput.length());
            }
            updateNextEnabled();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving both the list and the selection lets onCreate restore them, so initData skips
        // reloading after a configuration change.
        outState.putParcelableArrayList("countryAreas", countryAreas);
        outState.putParcelable("countryArea", countryArea);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            countryAreas = savedInstanceState.getParcelableArrayList("countryAreas");
            countryArea = savedInstanceState.getParcelable("countryArea");
        }
        setContentView(R.layout.activity_phone_bind);
        // The insets callback scrolls the next button into view whenever the soft keyboard becomes
        // visible.
        PadLayoutUtil.adjustRootWithListener(findViewById(R.id.sv_root), this::onApplyWindowInsets);
        EventBus.getDefault().register(this);
    }

    private WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        if (WindowInsetsUtil.isImeVisible(windowInsetsCompat)) {
            OS.runOnUiThread(this::scrollToNextButton);
        }
        return windowInsetsCompat;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindFinishEvent event) {
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        mfa = intent.getBooleanExtra("isMfa", true);
        sessionCode = intent.getStringExtra("sessionCode");
    }

    @Override
    public void initData() {
        Teacher teacher = Teacher.newInstance();
        // The stored phone is prefilled only when it is non-empty and all digits.
        String phone = teacher == null ? "" : teacher.phone;
        if (!TextUtils.isEmpty(phone) && MiscUtil.isDigits(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phoneInput.length());
        }
        if (countryArea == null) {
            // Both controls stay disabled until onAreasLoaded re-enables them, and they remain
            // disabled if the load yields null.
            areaLayout.setEnabled(false);
            prefixInput.setEnabled(false);
            CountryAreas.loadCountries(activity, this::onAreasLoaded);
        }

    }

    public final void onAreasLoaded(Object result) {
        // A late result is ignored once the activity is finishing, so views of a closing screen
        // are not updated.
        if (result != null && activity != null && !activity.isFinishing()) {
            //noinspection unchecked
            countryAreas = (ArrayList<CountryArea>) result;
            // Replaces any area typed while loading with the default chosen by CountryAreas, then
            // syncs both views and the button.
            countryArea = CountryAreas.findVersionDefaultArea(countryAreas);
            areaLayout.setEnabled(true);
            prefixInput.setEnabled(true);
            refreshAreaViews();
            updateNextEnabled();
        }
    }

    @Override
    public void initListener() {
        areaLayout.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the layout from shifting as the clear icon
                // appears and disappears.
                clearIcon.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                updateNextEnabled();
            }
        });

        prefixInput.addTextChangedListener(prefixWatcher);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.melsanor.i18n.R.string.bind_phone_title_1));
        TextView phoneHintView = findViewById(R.id.bind_phone_hint);
        phoneHintView.setText(getString(com.melsanor.i18n.R.string.bind_phone_hint_1));
        TextView areaHintView = findViewById(R.id.bind_phone_area);
        areaHintView.setText(getString(com.melsanor.i18n.R.string.bind_phone_area));
        TextView tvPasswordTitle = findViewById(R.id.reset_password);
        tvPasswordTitle.setText(getString(com.melsanor.i18n.R.string.reset_password));
        scrollView = findViewById(R.id.sv_root);
        areaLayout = findViewById(R.id.rl_area);
        areaText = findViewById(R.id.tv_area);
        prefixInput = findViewById(R.id.et_phone_prefix);
        phoneInput = findViewById(R.id.et_phone);
        phoneInput.setHint(getString(com.melsanor.i18n.R.string.phone_fill_hint));
        passwordInput = findViewById(R.id.et_password);
        passwordInput.setHint(getString(com.melsanor.i18n.R.string.account_error_password));
        clearIcon = findViewById(R.id.iv_delete);
        nextButton = findViewById(R.id.bt_next);
        nextButton.setText(getString(com.melsanor.i18n.R.string.next));
        TextView hintView = findViewById(R.id.tv_phone_bind_hint);
        if (mfa) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            if (VersionTypeHelper.isCn()) {
                hintView.setText(getString(com.melsanor.i18n.R.string.bind_phone_long_hint_1, SupportContact.getSupportHotline(), SupportContact.getSupportEmail()));
            } else {
                hintView.setText(getString(com.melsanor.i18n.R.string.bind_phone_long_hint_without_phone_1, SupportContact.getSupportEmail()));
            }
        }
        // Posted so it runs after the first layout pass, when the scroll view has a real height.
        // The inner layout is then stretched to exactly one viewport tall.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                View layout = findViewById(R.id.ll_root);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = scrollView.getHeight();
                layout.setLayoutParams(params);
            }
        });

        // Outside MFA, the account is asked whether a password is enabled. The set-password
        // section is shown only when it is not, and a failed request leaves that section as laid
        // out.
        if(!mfa){
            final ApiUserPasswordEnableGet request = new ApiUserPasswordEnableGet();
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String url, String result, ApiObj apiObj) {
                    findViewById(R.id.ll_set_password).setVisibility(request.isPasswordEnable?View.GONE:View.VISIBLE);
                }

                @Override
                public void failure(String url, String error, String message) {

                }

                @Override
                public void end() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to goCountryAreaSelect in onClick. The chosen area
        // comes back in the "resultArea" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                countryArea = data.getParcelableExtra("resultArea");
                refreshAreaViews();
                View focusView = getCurrentFocus();
                // Focus moves to the phone field unless it already has it, so the user can type
                // the number right after picking an area.
                if(focusView==null || focusView!=phoneInput){
                    phoneInput.requestFocus();
                    phoneInput.setSelection(phoneInput.length());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_area) {
            ActivityNavigator.goCountryAreaSelect(activity, countryArea, countryAreas, 1);

        } else if (id == R.id.iv_delete) {
            phoneInput.setText("");
            phoneInput.requestFocus();
            EditTextUtil.showSoftInputFromWindow(activity, phoneInput);

        } else if (id == R.id.bt_next) {
            String password = passwordInput.getText().toString();
            String phoneNumber = phoneInput.getText().toString();
            // countryArea is non-null here because the button is only enabled when
            // updateNextEnabled finds an area set.
            String prefix = countryArea.c;
            DialogHelper.showTwoButtonDialog(activity,
                    getString(com.melsanor.i18n.R.string.request_verify_code_title),
                    getString(com.melsanor.i18n.R.string.request_verify_code_content, prefix, phoneNumber),
                    getString(com.melsanor.i18n.R.string.Cancel),
                    getString(com.melsanor.i18n.R.string.OK),
                    null,
                    (dialog, which) -> {
                        // The same prefix and number shown in the dialog are forwarded, along with
                        // the password and sessionCode. mfa chooses between the MFA and BIND_PHONE
                        // verify types.
                        Navigator.LoginHelper.openFillVerifyCode(activity, mfa? FillVerifyCodeActivity.Type.MFA:FillVerifyCodeActivity.Type.BIND_PHONE, phoneNumber, prefix, password, false,sessionCode);
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home item also falls through to super after finish, and other items go only to
        // super.
        return super.onOptionsItemSelected(item);
    }

    public final void updateNextEnabled() {
        // Both conditions are re-checked on every phone or prefix edit, after an area load, and
        // after a picker result.
        boolean enabled = countryArea != null && phoneInput.getText().length() != 0;
        nextButton.setEnabled(enabled);
    }

    public final void refreshAreaViews() {
        // The watcher is detached while the text is set, so it cannot redo the lookup. Otherwise,
        // picking an area with code "1" would be replaced by the area whose p is 44.
        prefixInput.removeTextChangedListener(prefixWatcher);
        areaText.setText(countryArea.a);
        prefixInput.setText("+" + countryArea.c);
        prefixInput.addTextChangedListener(prefixWatcher);
    }

    public final void scrollToNextButton() {
        // Aims the button's bottom 8dp above the viewport's bottom. For example, with top 900,
        // viewport 600, button 48 and 8dp = 16px, the offset is 900 - 600 + 48 + 16 = 364.
        int offsetY = nextButton.getTop() - scrollView.getHeight() + nextButton.getHeight() + DensityUtils.dpToPx(activity, 8.0F);
        scrollView.smoothScrollTo(0, offsetY);
    }

}
