/*
 * Form screen where the user enters a certificate display name and an email typed twice, then
 * submits the name and email to the certificate-setting endpoint. Every field edit invalidates the
 * options menu, so onCreateOptionsMenu rebuilds the toolbar and enables OK only while all three
 * trimmed fields are non-empty. submit validates in a fixed order and stops at the first failure
 * with a toast. On success it posts a CaetBindRequest on the EventBus and closes. Leaving with any
 * text entered asks the user to confirm discarding it.
 */
package com.melsanor.course.detail.certificate.caet.bind;

import app.rx.AndroidSchedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.HostUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.util.PadLayoutUtil;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import app.homework.result.ResponseBodyWrapper;

import app.common.TextWidthUtil;

import app.navigation2.UmuButtonItem;

public class CaetBindActivity extends BaseActivity implements TextWatcher {

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, CaetBindActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }


    public EditText nameEdit;
    public EditText emailEdit;
    public EditText emailAgainEdit;
    /**
     * Set only in onIntentEvent from the start() extra, and used only when posting the
     * CaetBindRequest after a successful submit.
     */
    public String groupId;


    /**
     * The request carries only the name and email; groupId never goes to the server here and
     * travels only in the local event.
     */
    public interface CertificateSettingApi {
        @FormUrlEncoded
        @POST("v1/caet/set-certificate-setting")
        Observable<ResponseBodyWrapper> setCertificateSetting(@Field("user_name") String certificateName,
                                                           @Field("email") String email);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_caet_bind);

        PadLayoutUtil.applyScrollInsets(findViewById(com.melsanor.R.id.scrollView));


        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.caet_receive));
        nameEdit = findViewById(com.melsanor.R.id.et_name);
        emailEdit = findViewById(com.melsanor.R.id.et_email);
        emailAgainEdit = findViewById(com.melsanor.R.id.et_email_again);

        // The activity listens to all three fields, so any edit refreshes the OK button's enabled
        // state.
        nameEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        emailAgainEdit.addTextChangedListener(this);

        // A second watcher on the name field caps its length by display width as measured by
        // TextWidthUtil, not by character count.
        nameEdit.addTextChangedListener(new TextWatcher() {
            public final int maxLength = 40;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int width = TextWidthUtil.getDisplayWidth(s.toString());

                if (width <= maxLength) return;

                // truncateByWidth gives the character index where the text stops fitting within 40
                // width units; everything from that index onward is dropped.
                int charIndex = TextWidthUtil.truncateByWidth(s.toString(), maxLength);
                // The watcher is detached during the replacement so that setText does not call
                // back into it, then attached again afterwards.
                nameEdit.removeTextChangedListener(this);
                nameEdit.setText(s.toString().substring(0, charIndex));

                Editable editable = nameEdit.getText();
                // Places the cursor at the end of the shortened text.
                Selection.setSelection(editable, editable.length());
                nameEdit.addTextChangedListener(this);
            }
        });

        // Back presses go through confirmExit, so a form with text in it is not dropped without a
        // prompt.
        onKeyBack(this::confirmExit);

        // Opens the soft keyboard on the name field after 200 ms rather than directly in onCreate.
        OS.delayRun(this::showKeyboard, 200L);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Makes onCreateOptionsMenu run again, which recomputes whether OK is enabled.
        supportInvalidateOptionsMenu();
    }

    private void showKeyboard() {
        EditTextUtil.showSoftInputFromWindow(activity, nameEdit);
    }



    /**
     * Finishes at once only when all three fields are blank after trimming. Otherwise a dialog
     * appears whose Discard button finishes through closeOnDiscard and whose Continue Editing
     * button has no listener.
     */
    private void confirmExit() {
        if (nameEdit.getText().toString().trim().isEmpty() &&
                emailEdit.getText().toString().trim().isEmpty() &&
                emailAgainEdit.getText().toString().trim().isEmpty()) {
            finish();
        } else {
            DialogHelper.showTwoButtonDialog(activity,
                    getString(R.string.Confirm_discard_changes), null,
                    getString(R.string.Discard), getString(R.string.Continue_Editing),
                    this::closeOnDiscard, null);
        }
    }

    private void closeOnDiscard(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Checks only that each trimmed field is non-empty; email format and the match between the two
     * emails are checked in submit.
     */
    private boolean isFormFilled() {
        return !(nameEdit.getText().toString().trim().isEmpty() ||
                emailEdit.getText().toString().trim().isEmpty() ||
                emailAgainEdit.getText().toString().trim().isEmpty());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Clears the menu before adding OK again, because this method reruns after every text
        // change.
        toolbarBuilder
                .setMenu(menu)
                .clear();
        UmuButtonItem okMenu = new UmuButtonItem(getString(R.string.OK),
                com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSubmitMenuClicked);
        // A navigation click goes to onSubmitButtonClicked, which only calls confirmExit, so it
        // behaves like Back and does not submit.
        toolbarBuilder
                .addButtonItem(okMenu)
                .setNavigationOnClickListener(this::onSubmitButtonClicked)
                .apply();
        // Each rebuild sets OK's enabled state from isFormFilled.
        enableMenuItem(okMenu.getMenuItem(), isFormFilled(), true);
        return true;
    }

    private boolean onSubmitMenuClicked(MenuItem item) {
        submit();
        return true;
    }

    private void onSubmitButtonClicked(View view) {
        confirmExit();
    }


    private void submit() {
        // Returns silently whenever ClickThrottle.isAllowed refuses this click.
        if (!ClickThrottle.isAllowed(this)) {
            return;
        }
        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showText(getString(R.string.caet_certificate_display_name_empty_toast));
            return;
        }
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showText(getString(R.string.caet_bind_email_empty_toast));
            return;
        }

        if (!StringUtil.isEmail(email)) {
            ToastUtil.showText(getString(R.string.caet_bind_email_invalid_toast));
            return;
        }

        String retryEmail = emailAgainEdit.getText().toString().trim();

        if (TextUtils.isEmpty(retryEmail)) {
            ToastUtil.showText(getString(R.string.caet_bind_email_again_empty_toast));
            return;

        }

        if (!retryEmail.equals(email))  {
            ToastUtil.showText(getString(R.string.caet_bind_email_again_different_toast));
            return;
        }

        // The progress bar is hidden again in both the success and the failure callbacks.
        showProgressBar();
        // The request is made on Schedulers.io(), and results are observed on
        // AndroidSchedulers.mainThread(), where the callbacks touch views.
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CertificateSettingApi.class)
                .setCertificateSetting(name, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper response) {
                        super.accept(response);
                        hideProgressBar();
                        // The event is posted before finish and carries the group id this screen
                        // was started with plus the trimmed email.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CaetBindRequest(groupId, email));
                        finish();
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        hideProgressBar();
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });

    }

    @Override
    public void onIntentEvent(Intent intent) {
        // This is the only place groupId is set; it reads the extra that start() puts into the
        // intent.
        super.onIntentEvent(intent);
        groupId = intent.getStringExtra("group_id");
    }
}
