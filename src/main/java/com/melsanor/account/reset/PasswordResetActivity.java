/*
 * Shows the password reset screen. It reads a reason code, reset token, account and optional
 * enterprise logo from the launching intent, then fills in the matching heading and logo. On
 * submit it validates the two password fields and hands the reset to PasswordResetPresenter
 * through mViewModel. One shared text watcher and two focus listeners keep the submit button and
 * the clear icons in step with the field contents, and the eye icons switch each field between
 * masked and plain text. The presenter reports back through resetSuccess, resetFailed and goMFA.
 */
package com.melsanor.account.reset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;

import app.callbacks.UserSession;
import app.dialog3.DialogHelper;
import app.source.AuthGatewayFactory;

import com.library.tmv.vm.UMUDataBindingActivity;
import com.library.util.EditTextUtil;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.i18n.R;
import com.melsanor.account.databinding.AccountPasswordResetLayoutBinding;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.PadLayoutUtil;

import org.json.JSONObject;

/**
 * 密码重置界面
 */
public class PasswordResetActivity extends UMUDataBindingActivity<PasswordResetPresenter, AccountPasswordResetLayoutBinding> {

    private static final String TAG = "PasswordReset";
    private String enterpriseLogo;
    /**
     * Reason code from the intent. It is 0 when the extra is absent, which selects the default
     * heading.
     */
    private int code;
    /**
     * Required for submitting; when it is empty, a click only shows a service error.
     */
    private String token;
    /**
     * Set by checkData as a side effect, so it holds the trimmed entry from the last validated
     * submit.
     */
    private String newPassword;
    /**
     * Passed on to the session service's dialog after a successful reset.
     */
    private String account;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            code = intent.getIntExtra("code", 0);
            enterpriseLogo = intent.getStringExtra("enterprise_logo");
            token = intent.getStringExtra("token");
            account = intent.getStringExtra("account");
        }

        UMULog.e(TAG, code + " *** " + enterpriseLogo);

        mViewBinding.tvTitleTips.setText(getTitleTips(code));

        // With no logo address nothing is loaded, and the logo view keeps what the layout gives
        // it.
        if (!TextUtils.isEmpty(enterpriseLogo)) {
            AuthGatewayFactory.create().loadImage(getApplicationContext(), enterpriseLogo, 0, com.melsanor.support.ui.R.drawable.umu_logo_with_text,
                    mViewBinding.enterpriseLogo);
        }
    }

    /**
     * Maps the reason code to a heading string. For example, 101 and 102 share the setting tip,
     * while 0 or any code outside 101 to 105 falls through to the default tip.
     */
    private String getTitleTips(int code) {
        switch (code) {
            case 101:
            case 102:
                return getString(R.string.account_password_setting_tip);
            case 103:
                return getString(R.string.account_password_invalid_tip);
            case 104:
                return getString(R.string.account_modify_password_first_login);
            case 105:
                return getString(R.string.account_modify_password_upon_first_login);
            default:
                return getString(R.string.account_password_invalid_tip_default);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the lookup happens once the base activity's setup has run.
        // The id is fully qualified because the imported R is the i18n module's class.
        PadLayoutUtil.adjustRootPad(findViewById(com.melsanor.account.R.id.sv_root));
    }

    @Override
    public int setLayoutResID() {
        return com.melsanor.account.R.layout.account_password_reset_layout;
    }

    @Override
    public void initListener() {
        mViewBinding.btSubmit.setOnClickListener(v -> {
            //检查修改是否符合规则
            if (checkData()) {
                // checkData also stores the trimmed new password in newPassword, so it must run
                // before the reset call reads that field.
                if (!TextUtils.isEmpty(token)) {
                    mViewModel.resetPassword(token, newPassword);
                } else {
                    // Without a token no request is made, and the user sees a generic service
                    // error.
                    ToastUtil.showText(getString(R.string.service_error));
                }
            }
        });

        mViewBinding.ivPasswordWatch.setOnClickListener(v -> {
            // The selection is saved first and restored at the end, because swapping the
            // transformation method can reset it and typing would resume elsewhere.
            int selectStart = mViewBinding.newPassword.getSelectionStart();
            int selectEnd = mViewBinding.newPassword.getSelectionEnd();
            // HideReturnsTransformationMethod means the text is shown, so a click masks it. Any
            // other method, including the initial mask, gets revealed instead. The icon's selected
            // state follows whether the text is visible.
            if (mViewBinding.newPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                mViewBinding.newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mViewBinding.ivPasswordWatch.setSelected(false);
            } else {
                mViewBinding.newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mViewBinding.ivPasswordWatch.setSelected(true);
            }
            mViewBinding.newPassword.setSelection(selectStart, selectEnd);
        });

        mViewBinding.ivConfirmPasswordWatch.setOnClickListener(v -> {
            int selectStart = mViewBinding.confirmPassword.getSelectionStart();
            int selectEnd = mViewBinding.confirmPassword.getSelectionEnd();
            if (mViewBinding.confirmPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                mViewBinding.confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mViewBinding.ivConfirmPasswordWatch.setSelected(false);
            } else {
                mViewBinding.confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mViewBinding.ivConfirmPasswordWatch.setSelected(true);
            }
            mViewBinding.confirmPassword.setSelection(selectStart, selectEnd);
        });

        mViewBinding.ivPasswordDelete.setOnClickListener(v -> {
            // Clearing the text fires the shared watcher, which disables submit and hides this
            // icon again. Focus and the keyboard then return to the field for new input.
            mViewBinding.newPassword.setText("");
            mViewBinding.newPassword.requestFocus();
            EditTextUtil.showSoftInputFromWindow(this, mViewBinding.newPassword);
        });

        mViewBinding.ivConfirmPasswordDelete.setOnClickListener(v -> {
            mViewBinding.confirmPassword.setText("");
            mViewBinding.confirmPassword.requestFocus();
            EditTextUtil.showSoftInputFromWindow(this, mViewBinding.confirmPassword);
        });

        mViewBinding.newPassword.setOnFocusChangeListener((v, hasFocus) -> {
            String newPd = mViewBinding.newPassword.getText().toString().trim();
            // Reads hasFocus() from the field instead of the listener argument. The icon shows
            // only while the field is focused and holds non-blank text; for example, "  " trims to
            // empty and hides it.
            mViewBinding.ivPasswordDelete.setVisibility(mViewBinding.newPassword.hasFocus() && newPd.length() > 0 ? View.VISIBLE : View.GONE);
        });

        mViewBinding.confirmPassword.setOnFocusChangeListener((v, hasFocus) -> {
            String confirmPd = mViewBinding.confirmPassword.getText().toString().trim();
            mViewBinding.ivConfirmPasswordDelete.setVisibility(mViewBinding.confirmPassword.hasFocus() && confirmPd.length() > 0 ? View.VISIBLE : View.GONE);
        });

        // Both fields share one watcher because the submit state depends on the two values
        // together.
        mViewBinding.newPassword.addTextChangedListener(textWatcher);
        mViewBinding.confirmPassword.addTextChangedListener(textWatcher);
    }

    /**
     * Checks emptiness first, then the password rule, then whether the two entries match, and
     * stops at the first failure with its own message. Both values are trimmed, so "abc123 " and
     * "abc123" count as equal at the match step, and the trimmed form is what gets sent.
     */
    private boolean checkData() {
        newPassword = mViewBinding.newPassword.getText().toString().trim();
        String confirmPassword = mViewBinding.confirmPassword.getText().toString().trim();
        //判断新密码或确认密码是否为空
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showText(getString(R.string.account_you_missed_some_required_fields));
            return false;
        }
        //判断新密码是否符合规则
        if (!StringUtil.isPasswordEasy(newPassword, true)) {
            ToastUtil.showText(getString(R.string.account_password_must_haracters));
            return false;
        }
        //新密码与确认密码对比
        if (!newPassword.equals(confirmPassword)) {
            // A mismatch is reported in a dialog with an OK button instead of a toast.
            DialogHelper.showCancelable(this, "", getString(R.string.account_password_atypism),
                    "", getString(R.string.OK), false, null, null);
            return false;
        }
        return true;
    }

    /**
     * Only afterTextChanged acts; it reruns refreshTextChanged after a change in either field.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshOnTextChanged(PasswordResetActivity.this);
        }
    };

    /**
     * Static entry point through which the anonymous watcher reaches the private refresh method.
     */
    public static void refreshOnTextChanged(PasswordResetActivity theActivity) {
        theActivity.refreshTextChanged();
    }

    /**
     * 刷新视图
     */
    private void refreshTextChanged() {
        // Submit is enabled only when both trimmed values are non-empty. For example, "   " in
        // either field keeps it disabled. The full validation waits for checkData on click.
        String newPd = mViewBinding.newPassword.getText().toString().trim();
        String confirmPd = mViewBinding.confirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(newPd) || TextUtils.isEmpty(confirmPd)) {
            mViewBinding.btSubmit.setEnabled(false);
        } else {
            mViewBinding.btSubmit.setEnabled(true);
        }

        // Applies the same visibility rule as the focus listeners, run again on each text change.
        mViewBinding.ivPasswordDelete.setVisibility(mViewBinding.newPassword.hasFocus() && newPd.length() > 0 ? View.VISIBLE : View.GONE);
        mViewBinding.ivConfirmPasswordDelete.setVisibility(mViewBinding.confirmPassword.hasFocus() && confirmPd.length() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * message is the redirect address from the presenter. A non-empty one is handed, with the
     * account, to the session service registered at /open_app_page_service. An empty one falls
     * back to a service error toast.
     */
    public void resetSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            UserSession service = Router.getService(UserSession.class, "/open_app_page_service");
            service.showDialog(this, message, VersionTypeHelper.getVersionType(), account);
            return;
        }
        ToastUtil.showText(getString(R.string.service_error));
    }

    /**
     * message is the response code string from the presenter, shown as is when present.
     */
    public void resetFailed(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showText(getString(R.string.service_error));
        } else {
            ToastUtil.showText(message);
        }
    }

    /**
     * Opens the MFA page with the request data, marked as a reset flow.
     */
    public void goMFA(JSONObject mfaReq) {
        MFAManager.openAppPage(this, mfaReq, "reset");
    }
}
