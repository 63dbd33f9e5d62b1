/*
 * Shows the AI log text that the caller passes under the intent extra intent_ai_log_content, in a
 * scrolling view below a toolbar titled 日志 whose up arrow closes the screen.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;

public class AILogActivity extends BaseActivity {

	@Override
	public void initView() {
		super.initView();
		Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("日志");
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_ai_log);
		PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
		((TextView) findViewById(R.id.tv_log)).setText(getIntent().getStringExtra("intent_ai_log_content"));
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Closes on the up arrow, but the item is still passed to the base class so its
			// handling also runs.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
