/*
 * Hosts one profile-completion fragment chosen from the launching intent and wires it to the
 * toolbar's Done button. initData uses the account, phone and type that onIntentEvent reads from
 * the intent extras, so those must be set first. The Done button's enabled state follows the
 * fragment's validation, and pressing it submits through the fragment. Activity results are
 * forwarded so the fragment receives its area-code picker result.
 */
package com.melsanor.activity.login.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.library.base.ActivityListener;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

import app.analytics.LogReporter;

import app.navigation2.UmuButtonItem;

public class PerfectBaseInfoActivity extends BaseActivity implements ActivityListener {
    private String phone;
    private String account;

    /**
     * Stays null for unknown request types; Done is then disabled and does nothing.
     */
    private PerfectBaseFragment currentFragment;

    private int requestType;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        LogReporter.reportToApi("21", "7");
        setContentView(R.layout.activity_perfect_info_base);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.fl_content));
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        account = intent.getStringExtra("request_account");
        phone = intent.getStringExtra("request_phone");
        // A missing type defaults to 1, the phone fragment.
        requestType = intent.getIntExtra("request_perfect_base_type", 1);
    }

    @Override
    public void initView() {
        setSupportActionBar(installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout).getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.account_register));
    }

    /**
     * Reports the tap, then submits; it returns true whether or not a fragment exists.
     */
    private boolean onDoneClicked(MenuItem item) {
        // 点击确定上报logid
        LogReporter.reportToApi("21", "9");
        if (currentFragment != null) {
            currentFragment.submit();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarBuilder.setMenu(menu).clearItems();

        UmuButtonItem doneButton = new UmuButtonItem(getString(com.melsanor.i18n.R.string.Done), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onDoneClicked);
        toolbarBuilder.addItem(doneButton).build();

        // Rebuilt on each menu invalidation from the fragment; Done is enabled only when a
        // fragment exists and passes a non-forcing validation.
        enableMenuItem(doneButton.getMenuItem(), currentFragment != null && currentFragment.validateFields(false),
                true);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded explicitly so the fragment's request-code 1 area selection reaches it.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Type 1 maps to the phone form, types 2, 8 and 9 to the email form, and type 3 to the WX
        // form, which also gets the phone. Any other type adds nothing, and an empty transaction
        // is committed.
        switch (requestType) {
            case 1:
                PerfectBasePhoneFragment phoneFragment = PerfectBasePhoneFragment.newInstance(account);
                currentFragment = phoneFragment;
                ft.add(R.id.fl_content, phoneFragment);
                break;
            case 2:
                PerfectBaseEmailFragment emailFragment = PerfectBaseEmailFragment.newInstance(account);
                currentFragment = emailFragment;
                ft.add(R.id.fl_content, emailFragment);
                break;
            case 3:
                PerfectBaseWXFragment wxFragment = PerfectBaseWXFragment.newInstance(account, phone);
                currentFragment = wxFragment;
                ft.add(R.id.fl_content, wxFragment);
                break;
            case 8:
            case 9:
                PerfectBaseEmailFragment f = PerfectBaseEmailFragment.newInstance(account);
                currentFragment = f;
                ft.add(R.id.fl_content, f);
                break;
            default:
                break;
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initListener() {

    }

    /**
     * super is not called, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
