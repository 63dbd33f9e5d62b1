/*
 * Shows a choice between leaving the score unset and setting it, lets the user type the score, and
 * hands the result back to the caller. onCreate builds the presenter from the launching intent
 * before the layout is set, because initView reads the presenter's text data and updateViews reads
 * its state. Typed text passes through the watcher, which rewrites it with the presenter's clamped
 * value. Both the Back key and the toolbar Up button end in saveScore. saveScore returns the
 * presenter's built data with RESULT_OK and closes the page, or shows a toast and stays when the
 * field is empty.
 */
package com.melsanor.activity.expand.set.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.SoftInputUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.ITRelativeLayout;

import dralevia.DraleViaIntents;
import dralevia.DraleViaPresenter;

/**
 * 分数设置页面
 *
 */
public class DraleViaMouldActivity extends BaseActivity {

    /**
     * Holds the score state and page texts; it is created in onCreate before the layout, and the
     * watcher, the views and saveScore all read it.
     */
    public DraleViaPresenter draleVia;

    public ImageView notSettingSelect;
    public ImageView settingSelect;
    public EditText scoreEdit;
    public ITRelativeLayout settingLayout;

    public TextWatcher scoreWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String userInput = s.toString().trim();
                // An empty field is left alone so the user can clear it while typing; saveScore is
                // where an empty value is rejected.
                if (TextUtils.isEmpty(userInput)) {
                    return;
                }

                String result = String.valueOf(draleVia.clampScore(userInput));
                // Writing the clamped text back fires this watcher again; on that pass the text
                // already equals its clamped form, so the rewriting stops, provided that clamping
                // a clamped value gives the same string.
                if (!userInput.equals(result)) {
                    scoreEdit.setText(result);
                }

                // After setText the cursor would not stay where the user was typing, so it is
                // moved back to the end on every non-empty change.
                EditTextUtil.setSelectionEnd(scoreEdit);
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        initActionBar();
        findViewById(R.id.rl_not_setting).setOnClickListener(this::onNotSettingClick);

        settingLayout = findViewById(R.id.rl_setting);
        settingLayout.setInterceptTouchEvent(true);
        settingLayout.setOnClickListener(this::onSettingClick);

        scoreEdit = findViewById(R.id.et_score);
        // The watcher is attached before updateViews fills the field, so the stored value shown at
        // start also goes through clamping.
        scoreEdit.addTextChangedListener(scoreWatcher);

        notSettingSelect = findViewById(R.id.iv_not_setting_select);
        settingSelect = findViewById(R.id.iv_setting_select);

        ((TextView) findViewById(R.id.tv_not_setting_content)).setText(draleVia.getTextData().notSettingContent);
        ((TextView) findViewById(R.id.tv_setting_content)).setText(draleVia.getTextData().settingContent);
        ((TextView) findViewById(R.id.tv_score_unit)).setText(draleVia.getTextData().scoreUnit);
        ((TextView) findViewById(R.id.tv_setting_explain)).setText(draleVia.getTextData().settingExplain);

        // Back ends in saveScore, so leaving the page either returns a result or, with an empty
        // field, keeps the page open.
        onKeyBack(this::onBackKey);
    }

    private void onBackKey() {
        saveScore();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        draleVia = new DraleViaPresenter(DraleViaIntents.parseSettings(getIntent()));

        setContentView(R.layout.activity_score_setting_mould);
        PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
        // updateViews uses the views that initView finds, so it relies on them being set by this
        // point.
        updateViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up saves the same way Back does, and the item is then still passed to the superclass.
        if (id == android.R.id.home) {
            saveScore();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void updateViews() {
        boolean isSet = draleVia.isSetScore();
        notSettingSelect.setVisibility(isSet ? View.INVISIBLE : View.VISIBLE);
        settingSelect.setVisibility(isSet ? View.VISIBLE : View.INVISIBLE);
        // Setting the text here runs the score watcher as well.
        scoreEdit.setText(String.valueOf(draleVia.getSettingValue()));
    }

    private void onNotSettingClick(View view) {
        switchSetting(false);
    }

    public final void onSettingClick(View view) {
        switchSetting(true);
    }

    /**
     * Records the choice in the presenter and swaps the two check marks; choosing to set a score
     * also focuses the field with the cursor at the end, and choosing not to clears the focus.
     */
    public final void switchSetting(boolean isSetScore) {

        draleVia.setSetScore(isSetScore);
        notSettingSelect.setVisibility(isSetScore ? View.INVISIBLE : View.VISIBLE);
        settingSelect.setVisibility(isSetScore ? View.VISIBLE: View.INVISIBLE);
        if (isSetScore) {
            scoreEdit.requestFocus();
            EditTextUtil.setSelectionEnd(scoreEdit);
            // The keyboard call is posted 100 ms later, so it runs after the focus change instead
            // of together with it.
            scoreEdit.postDelayed(this::showSoftInput, 100);
        } else {
            scoreEdit.clearFocus();
            scoreEdit.postDelayed(this::hideSoftInput, 100);
        }
    }

    public final void showSoftInput() {
        SoftInputUtil.openSoftInput(this, scoreEdit);
    }

    public final void hideSoftInput() {
        SoftInputUtil.closeSoftInput(this, scoreEdit);
    }

    public final void saveScore() {

        String userInput = scoreEdit.getText().toString().trim();
        // The presenter decides what counts as empty; when it does, the page stays open and no
        // result is set.
        if (!draleVia.isNotEmpty(userInput)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.not_allow_empty));
            return;
        }

        Intent intent = new Intent();
        // The caller reads the presenter's built data under this extra key.
        intent.putExtra("score_setting_result", draleVia.buildSettingData(userInput));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // The title comes from the presenter, so this depends on onCreate having created it first.
        actionBar.setTitle(draleVia.getTextData().title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

}
