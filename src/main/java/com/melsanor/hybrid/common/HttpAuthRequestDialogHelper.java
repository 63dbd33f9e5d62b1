/*
 * Shows a dialog asking for a username and password for a given host and passes the trimmed pair
 * to a callback on submit. show inflates the layout, sets up both input boxes, registers this
 * object as their text listener and then builds the dialog; onTextChanged enables the submit text
 * only while both trimmed inputs are non-empty. The views and dialog live in fields set by show,
 * so onTextChanged depends on show having run, and one instance serves one dialog at a time.
 */
package com.melsanor.hybrid.common;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.EditTextUtil;
import com.library.util.OS;
import com.melsanor.hybrid.R;
import com.melsanor.support.ui.widget.UMUInputBox;

import app.dialog3.ClickThrottle;

import app.util.screen.DensityUtils;

public class HttpAuthRequestDialogHelper implements UMUInputBox.OnTextChangedListener {

    private UMUInputBox usernameInputBox, passwordInputBox;

    /**
     * Assigned only after the listeners are attached; the click lambdas and onTextChanged read it
     * when they run.
     */
    private MaterialDialog dialog;
    private TextView submitText;

    @Override
    public void onTextChanged(String content) {
        // For username "  " and password "x" the trimmed username is empty, so submit is disabled
        // and uses the Text2 color.
        boolean isEnable = !(TextUtils.isEmpty(usernameInputBox.getInputText().trim())
                || TextUtils.isEmpty(passwordInputBox.getInputText().trim()));

        submitText.setEnabled(isEnable);
        submitText.setTextColor(dialog.getContext().getResources().getColor(
                isEnable ?
                        com.melsanor.support.ui.R.color.SubColor :
                        com.melsanor.support.ui.R.color.Text2));
    }

    public void show(@NonNull Context ctx, String host, @NonNull Consumer<Pair<String, String>> callback) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_http_auth_request, null);
        TextView titleText = dialogView.findViewById(R.id.tv_title);
        TextView cancelText = dialogView.findViewById(R.id.tv_cancel);
        // Submit's enabled state changes only in onTextChanged, so before the first edit it keeps
        // the state from the layout.
        submitText = dialogView.findViewById(R.id.tv_submit);
        usernameInputBox = dialogView.findViewById(R.id.input_username);
        passwordInputBox = dialogView.findViewById(R.id.input_password);

        // 16 sp is converted to pixels before being passed to setTextSize.
        usernameInputBox.setTextSize(DensityUtils.spToPx(ctx, 16.0F));
        passwordInputBox.setTextSize(DensityUtils.spToPx(ctx, 16.0F));

        usernameInputBox.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInputBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The transformation masks typed characters on the inner input field.
        passwordInputBox.getInput().setTransformationMethod(PasswordTransformationMethod.getInstance());

        usernameInputBox.setInputHint(ctx.getString(com.melsanor.i18n.R.string.login_name));
        passwordInputBox.setInputHint(ctx.getString(com.melsanor.i18n.R.string.password));

        usernameInputBox.setOnTextChangedListener(this);
        passwordInputBox.setOnTextChangedListener(this);

        titleText.setText(ctx.getString(com.melsanor.i18n.R.string.login_at, host));
        submitText.setText(ctx.getString(com.melsanor.i18n.R.string.account_log_in_1));

        cancelText.setOnClickListener(v -> {
            dialog.dismiss();
        });

        submitText.setOnClickListener(v -> {
            // ClickThrottle drops rapid repeat taps so the callback is not invoked twice, and the
            // dialog is dismissed before the callback runs.
            if (!ClickThrottle.allowClick()) return;
            dialog.dismiss();
            callback.accept(new Pair<>(usernameInputBox.getInputText().trim(), passwordInputBox.getInputText().trim()));
        });
        dialog = new MaterialDialog
                .Builder(ctx)
                .customView(dialogView, false)
                .show();

        // Requests the soft keyboard for the username field 200 ms after show, once the dialog has
        // been displayed.
        OS.delayRun(() -> {
            EditTextUtil.showSoftInputFromWindow(ctx, usernameInputBox.getInput());
        }, 200L);
    }
}
