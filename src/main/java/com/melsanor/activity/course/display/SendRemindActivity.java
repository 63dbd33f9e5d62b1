/*
 * Lets the user edit and send a reminder to a group, keeping a local draft per version type and
 * group id. initData loads the draft into the editor. saveRemind writes it back only after the
 * text has been edited, whenever the user leaves by the back key or the back arrow. Sending goes
 * through HttpRequestData.publishNotification; its outcome is posted on EventBus as a TitledFlag
 * for the group, and a successful send finishes the screen. Group id, name and the allowed
 * reminder count come from the launching intent.
 */
package com.melsanor.activity.course.display;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.GroupRemind;
import com.melsanor.dao.GroupRemindDao;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupColor;
import com.melsanor.util.PadLayoutUtil;

import app.event.TitledFlag;

import app.http.callback.ResponseHandler;

import app.dialog3.ClickThrottle;

import app.common.TimeFormat;

import app.navigation2.UmuButtonItem;

import org.greenrobot.eventbus.EventBus;

public class SendRemindActivity extends BaseActivity {

	public EditText contentEdit;
	public String groupId;
	public String groupName;
	public int maxRemindCount;
	/**
	 * Set by the TextWatcher on any edit. It gates saveRemind, so an untouched draft is never
	 * rewritten.
	 */
	public boolean textChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			// Restored so that edits made before a recreation are still saved on exit.
			textChanged = savedInstanceState.getBoolean("text_changed", false);
		}

		setContentView(R.layout.activity_course_remind_send);

		PadLayoutUtil.applyScrollInsets(findViewById(R.id.scrollView));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("text_changed", textChanged);
	}

	@Override
	public boolean isWhiteTheme() {
		return GroupColor.isWhiteTheme(this);
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);
		GroupColor.installGroupTheme(this);

		groupId = getIntent().getStringExtra("group_id");
		groupName = intent.getStringExtra("group_name");
		// Defaults to 1 when the extra is missing. initView uses it both to pick the plural form
		// and as the number in the hint.
		maxRemindCount = intent.getIntExtra("maxRemindCount", 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		toolbarBuilder.setMenu(menu).reset();

		// The send button submits; the back arrow goes through onDoneClicked, which saves the
		// draft before finishing.
		toolbarBuilder.addItem(new UmuButtonItem(getString(com.melsanor.i18n.R.string.send_2), com.melsanor.support.ui.R.style.ContainedButtonSmallBrand, this::onSendClicked))
				.setOnBackClickListener(this::onDoneClicked)
				.apply();
		return true;
	}

	public final void onDoneClicked(View view) {
		saveAndFinish();
	}

	private boolean onSendClicked(MenuItem about) {
		submit();
		return true;
	}

	@Override
	public void initView() {
		installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.all_remind));

		String hint = activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.hint_course_remind, maxRemindCount, maxRemindCount);
		TextView remindHint = findViewById(R.id.tv_remind_hint);
		remindHint.setText(hint);

		contentEdit = findViewById(R.id.et_remind);
		contentEdit.setHint(getString(com.melsanor.i18n.R.string.hint_remind_content));
	}

	@Override
	public void initData() {
		// 加载自定义消息
		contentEdit.setText(loadRemindContent());

		// 聚焦到文本末尾
		EditTextUtil.setSelectionEnd(contentEdit);
		// 文本改变时才保存信息
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The listener is added after the loaded text is set, so loading alone never marks
				// the draft as changed.
				textChanged = true;
			}
		});
	}

	@Override
	public void initListener() {
		// The back key also saves the draft before finishing, like the toolbar back arrow.
		onKeyBack(new OnKeyBackListener() {
			@Override
			public void onBack() {
				saveAndExit(SendRemindActivity.this);
			}
		});
	}

	public static String getGroupId(SendRemindActivity activity) {
		return activity.groupId;
	}

	public static void saveAndExit(SendRemindActivity activity) {
		activity.saveAndFinish();
	}

	private void saveAndFinish() {
		saveRemind();
		finish();
	}

	public final void saveRemind() {
		if (!textChanged) {
			return;
		}
		int versionType = VersionTypeHelper.getVersionType();
		GroupRemindDao dao = DaoManager.INSTANCE.getDaoSession().getGroupRemindDao();
		// One draft row per version type and group. An existing row is updated; otherwise a new
		// one keyed by both is created.
		GroupRemind remind = dao.queryBuilder()
				.where(GroupRemindDao.Properties.VersionType.eq(versionType), GroupRemindDao.Properties.GroupId.eq(groupId))
				.unique();
		if (null == remind) {
			remind = new GroupRemind();
			remind.versionType = versionType;
			remind.groupId = groupId;
		}
		// Stored trimmed. An all-blank edit therefore saves empty content, which loadRemindContent
		// replaces with the default message next time.
		remind.content = contentEdit.getText().toString().trim();
		dao.insertOrReplace(remind);
	}

	public final String loadRemindContent() {
		int versionType = VersionTypeHelper.getVersionType();
		GroupRemind remind = DaoManager.INSTANCE.getDaoSession().getGroupRemindDao().queryBuilder()
				.where(GroupRemindDao.Properties.VersionType.eq(versionType), GroupRemindDao.Properties.GroupId.eq(groupId))
				.unique();
		String content = null != remind ? remind.content : null;
		// 默认消息
		if (TextUtils.isEmpty(content)) {
			// The default fills the string resource's placeholders with teacher name, group name
			// twice, teacher name again and the formatted current date, in that order.
			content = getString(com.melsanor.i18n.R.string.hint_remind_title, TeacherUtil.getTeacherName(), groupName, groupName,
					TeacherUtil.getTeacherName(), TimeFormat.formatDateOf(System.currentTimeMillis()));
		}
		return content;
	}

	private void submit() {
		// When ClickThrottle rejects the tap (window argument 1000), nothing is sent, which keeps
		// quick repeat taps from posting twice.
		if (!ClickThrottle.canClick(this, 1000)) {
			return;
		}

		String content = contentEdit.getText().toString().trim();
		// Text that is blank after trimming is ignored without any message.
		if (TextUtils.isEmpty(content)) {
			return;
		}

		HttpRequestData.publishNotification(groupId, content, new ResponseHandler() {

			@Override
			public void onStart() {
				showProgressBar();
			}

			@Override
			public void sendSuccess(boolean isCache, String response, String debugInfo) {
				// 发送成功
				EventBus.getDefault().post(new TitledFlag(getGroupId(SendRemindActivity.this)));
				// Finishing here skips saveRemind, so the stored draft stays as it was last saved.
				finish();
			}

			@Override
			public void sendFailure(boolean isCache, String errorState, String errorMsg, String debugInfo) {
			}

			@Override
			public void onErrorState(String errorState) {
				super.onErrorState(errorState);
				// Only error state 10806 posts a flag, built with the extra true argument; other
				// error states post nothing.
				if (NumberUtil.parseInt(errorState) == 10806) {
					EventBus.getDefault().post(new TitledFlag(getGroupId(SendRemindActivity.this), true));
				}
			}

			@Override
			public void onEnd() {
				// onStart and onEnd bracket the request with the progress bar, whatever the
				// outcome.
				hideProgressBar();
			}
		});
	}
}
