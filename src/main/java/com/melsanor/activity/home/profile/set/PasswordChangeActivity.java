/*
 * Runs a password-change screen with three password fields and a Save button in the toolbar. Every
 * edit to a field invalidates the options menu, and onCreateOptionsMenu rebuilds the button,
 * enabling it only when all three fields hold text. On Save the keyboard is hidden and checkData
 * validates the input, storing the trimmed values into the String fields. If the input is valid,
 * submitPasswordChange sends the current and new password through
 * PasswordResetResult.resetPassword on the io scheduler and handles the result on the main thread.
 * A successful result shows a toast and closes the screen; a failure shows the server's message or
 * a generic error.
 */
package com.melsanor.activity.home.profile.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.melsanor.account.bean.PasswordResetResult;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.util.PadLayoutUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.navigation2.UmuButtonItem;

import app.common.ToastHelper;

import app.rx.UiSchedulers;

public class PasswordChangeActivity extends BaseActivity implements TextWatcher {
    public EditText currentPasswordView, newPasswordView, confirmPasswordView;
    /**
     * currentPassword and newPassword are only filled by checkData, so submitPasswordChange must
     * run after a checkData call has passed; otherwise it sends stale or null values.
     */
    public String title, currentPassword, newPassword, confirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_myself_set_password);

        PadLayoutUtil.adjustRootPad(findViewById(com.melsanor.R.id.root));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // initView sets this as the toolbar title only when it is non-empty; otherwise the toolbar
        // keeps its default title.
        title = intent.getStringExtra("TITLE");
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!TextUtils.isEmpty(title)) {
            toolbarBuilder.setTitle(title);
        }

        ((TextView) findViewById(com.melsanor.R.id.account_enterprise_pwd)).setText(getString(R.string.account_enterprise_password_set_tip));

        currentPasswordView = findViewById(com.melsanor.R.id.current_Password);
        newPasswordView = findViewById(com.melsanor.R.id.new_Password);
        confirmPasswordView = findViewById(com.melsanor.R.id.confirm_Password);

        currentPasswordView.setHint(getString(R.string.Current_Password));
        newPasswordView.setHint(getString(R.string.New_Password));
        confirmPasswordView.setHint(getString(R.string.account_confirm_Password));
        findViewById(com.melsanor.R.id.enterprise_prompt_information).setVisibility(TeacherUtil.isEnterprise() ? View.VISIBLE : View.GONE);

        // The activity is the one watcher for all three fields, so an edit in any of them reaches
        // afterTextChanged.
        currentPasswordView.addTextChangedListener(this);
        newPasswordView.addTextChangedListener(this);
        confirmPasswordView.addTextChangedListener(this);
    }

    /**
     * Returns true when the input is rejected and false when it may be sent, so the result is
     * inverted relative to its name. The checks run in order, and only the first failure shows a
     * toast: empty current password, then empty new or confirm field, then the strength rule, then
     * a mismatch. Values are trimmed first, so "   " counts as empty. For example, a new password
     * of "Abc12345" with a confirm of "Abc12346" passes the earlier checks but fails equals and
     * shows the mismatch toast.
     */
    private boolean checkData() {
        currentPassword = currentPasswordView.getText().toString().trim();
        newPassword = newPasswordView.getText().toString().trim();
        confirmPassword = confirmPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(currentPassword)) {
            ToastHelper.showToast(getString(R.string.account_please_input_password));
            return true;
        } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastHelper.showToast(getString(R.string.account_you_missed_some_required_fields));
            return true;
        } else {
            boolean isEnterprise = TeacherUtil.isEnterprise();
            // The strength rule depends on the enterprise flag, and the toast text changes with
            // the same flag so it describes the rule that was applied.
            if (!StringUtil.isPasswordEasy(newPassword, isEnterprise)) {
                ToastHelper.showToast(getString(isEnterprise ? R.string.account_password_must_haracters : R.string.account_error_password_normal_user));
                return true;
            } else if (!newPassword.equals(confirmPassword)) {
                ToastHelper.showToast(getString(R.string.account_password_atypism));
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void submitPasswordChange() {
        Teacher teacher = Teacher.newInstance();
        // When Teacher.newInstance() returns null, nothing happens: no progress bar and no toast.
        if (teacher != null) {
            showProgressBar();
            PasswordResetResult.resetPassword(currentPassword, newPassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.main())
                    .subscribe(new NoOpConsumer() {
                        // A response that arrives but has success() false shows the generic
                        // service error and keeps the screen open so the user can retry.
                        public void onSuccess(PasswordResetResult result) {
                            super.accept(result);
                            if (result.success()) {
                                ToastUtil.showText(getString(R.string.account_password_changed_successfully));
                                finish();
                            } else {
                                ToastUtil.showText(getString(R.string.service_error));
                            }
                        }

                        @Override
                        public void accept(Object o) {
                            onSuccess((PasswordResetResult) o);
                        }
                    }, new FailureConsumer() {
                        @Override
                        public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                            hideProgressBar();
                            String errorMessage = errorInfoBean.getErrorMessage();
                            ToastUtil.showText(TextUtils.isEmpty(errorMessage) ? getString(R.string.service_error) : errorMessage);
                            return super.onInterceptHandleException(errorInfoBean);
                        }
                    }, new BaseConsumer() {
                        @Override
                        public void run() {
                            // Hides the progress bar after normal completion; the success handler
                            // does not hide it.
                            hideProgressBar();
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before the button is added, so repeated invalidation on each
        // keystroke does not stack several Save buttons.
        toolbarBuilder.setMenu(menu).clearMenu();

            UmuButtonItem buttonItem = new UmuButtonItem(getString(R.string.Save), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSaveClicked);
            toolbarBuilder.addButton(buttonItem).build();
            // This uses the untrimmed text, so a whitespace-only field enables Save, but checkData
            // then rejects it.
            boolean enabled = !currentPasswordView.getText().toString().isEmpty() && !newPasswordView.getText().toString().isEmpty() && !confirmPasswordView.getText().toString().isEmpty();
            enableMenuItem(buttonItem.getMenuItem(), enabled, enabled);

        return true;
    }

    /**
     * The keyboard is hidden before validation so the toasts are not covered. Returning true
     * consumes the click.
     */
    private boolean onSaveClicked(MenuItem item) {
        hideKeyboard(this);
        if (!checkData()) {
            submitPasswordChange();
        }
        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Invalidating the menu makes onCreateOptionsMenu run again and recompute whether Save is
        // enabled.
        supportInvalidateOptionsMenu();
    }
}
