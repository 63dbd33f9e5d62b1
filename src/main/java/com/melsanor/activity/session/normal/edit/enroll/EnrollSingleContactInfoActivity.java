/*
 * Edits one contact field of an enrollment form: whether it is required and, unless its domType is
 * "radio", its placeholder text. The contact arrives as "intentContact". initData shows its values
 * and initListener locks the required switch when isMustKey is 1. Pressing back or the home button
 * runs saveResult, which writes the switch and the input back into the same object and returns it
 * as "resultContact" with RESULT_OK.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.rey.material.widget.Switch;
import com.melsanor.R;
import com.melsanor.model.ContactInfo;
import com.melsanor.model.GroupColor;
import com.melsanor.util.PadLayoutUtil;

public class EnrollSingleContactInfoActivity extends BaseActivity {
	public TextView titleView;
	public RelativeLayout requiredLayout;
	public Switch requiredSwitch;
	public EditText placeHolderInput;
	public TextView requiredLabel;

	public ContactInfo contact;

	@Override
	public void initData() {
		titleView.setText(contact.questionTitle);
		// isRequired is a numeric string, and only a value that parses to 1 turns the switch on.
		// The label is set here directly from the switch state.
		requiredSwitch.setChecked(NumberUtil.parseInt(contact.isRequired) == 1);
		requiredLabel.setText(getString(requiredSwitch.isChecked()? com.melsanor.i18n.R.string.required : com.melsanor.i18n.R.string.questionnaire_required_no));
		// A radio field has no placeholder, so the hint texts and the input are hidden and its
		// placeholder is left untouched.
		if ("radio".equals(contact.domType)) {
			findViewById(R.id.tv_hint_detail).setVisibility(View.GONE);
			findViewById(R.id.tv_hint).setVisibility(View.GONE);
			placeHolderInput.setVisibility(View.GONE);
			return;
		}
		placeHolderInput.setHint(contact.defaultPlaceHolder);
		placeHolderInput.setText(contact.placeHolder);
		// Puts the cursor after the existing text.
		placeHolderInput.setSelection(placeHolderInput.length());
	}

	@Override
	public void initListener() {
		// Only when isMustKey parses to 1 are the row and switch disabled, so a mandatory field
		// cannot be made optional. In that case the row's click listener is never registered.
		if (NumberUtil.parseInt(contact.isMustKey) != 1) {
			requiredLayout.setOnClickListener(this);
			requiredSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Switch sw, boolean isChecked) {
					requiredLabel.setText(isChecked? getString(com.melsanor.i18n.R.string.required) : getString(com.melsanor.i18n.R.string.questionnaire_required_no));
				}
			});
		} else {
			requiredLayout.setEnabled(false);
			requiredSwitch.setEnabled(false);
		}
		onKeyBack(new OnKeyBackListener() {
			@Override
			public void onBack() {
				saveResult();
			}
		});
	}

	private void saveResult() {
		// Overwrites the fields on the received object before it is sent back, so the caller's
		// onActivityResult receives the edited values.
		contact.isRequired = requiredSwitch.isChecked()? "1" : "0";
		if (!"radio".equals(contact.domType)) {
			contact.placeHolder = placeHolderInput.getText().toString();
		}
		Intent intent = new Intent();
		intent.putExtra("resultContact", (Parcelable) contact);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void initView() {
		setSupportActionBar((Toolbar)findViewById(com.melsanor.support.ui.R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(com.melsanor.i18n.R.string.title_enroll_create));
		TextView hint_formDetailTV2 = (TextView) findViewById(R.id.tv_hint_detail);
		hint_formDetailTV2.setText(getString(com.melsanor.i18n.R.string.enroll_single_contact_info));
		TextView hint_formDetailTV = (TextView) findViewById(R.id.tv_hint);
		hint_formDetailTV.setText(getString(com.melsanor.i18n.R.string.enroll_single_contact_info_hint));
		titleView = (TextView) findViewById(R.id.tv_name);
		titleView.setText(getString(com.melsanor.i18n.R.string.session_quesion_submit_msg));
		requiredLayout = (RelativeLayout) findViewById(R.id.rl_required);
		requiredLabel = (TextView) findViewById(R.id.tv_required);
		requiredSwitch = (Switch) findViewById(R.id.switch_required);
		placeHolderInput = (EditText) findViewById(R.id.et_introduce);
	}

	@Override
	public boolean isWhiteTheme() {
		return GroupColor.isWhiteTheme(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// A tap anywhere on the row flips the switch. The checked-change listener then updates the
		// label.
		if (id == R.id.rl_required) {
			requiredSwitch.setChecked(!requiredSwitch.isChecked());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_enroll_contact_info);
		PadLayoutUtil.adjustRootPad(findViewById(R.id.root));
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);
		this.contact = intent.getParcelableExtra("intentContact");
		// With no contact to edit, the screen closes at once.
		if (contact == null) {
			finish();
		}
		GroupColor.installGroupTheme(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home saves and finishes just as the back key does. The super call still runs
			// afterwards.
			saveResult();
		}
		return super.onOptionsItemSelected(item);
	}
}
