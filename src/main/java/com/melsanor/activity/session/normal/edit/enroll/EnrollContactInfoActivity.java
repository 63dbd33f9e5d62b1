/*
 * Lets the user choose and reorder the contact fields of an enrollment form, and open the
 * questionnaire editor to add extra questions. onIntentEvent reads the preselected contacts,
 * questions and ids from the launching intent. initData merges the preselected contacts into the
 * full contact list through resolveContacts and hands it to the adapter. Drag drops,
 * single-contact edits (request 100) and questionnaire edits (request 200) update the adapter in
 * place. finish sends the selected contacts and questions back and stores the whole list in
 * EnrollCreateActivity.contactCache so the next visit reuses it.
 */
package com.melsanor.activity.session.normal.edit.enroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.QuestionnaireCreateActivity;
import com.melsanor.model.ContactInfo;
import com.melsanor.model.GroupColor;
import com.melsanor.util.ContactInfoUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.button.UmuButton;
import com.melsanor.widget.composite.Filled2ButtonGroup;
import com.melsanor.widget.dragList.DragSortListView;

import selection.EnrollEditInfoAdapter;

import java.io.Serializable;
import java.util.List;

public class EnrollContactInfoActivity extends BaseActivity implements DragSortListView.DropListener {
	public DragSortListView listView;
	public EnrollEditInfoAdapter adapter;
	public TextView editorButton;
	public UmuButton addDescriptionButton;
	public UmuButton moreButton;
	public List intentContacts;
	/**
	 * Full contact list shown in the adapter; it is either freshly loaded or taken from
	 * EnrollCreateActivity.contactCache, and finish writes it back to that cache.
	 */
	public List contactList = null;
	public List questions;
	public String groupId;
	public String enrollId;

	@Override
	public void finish() {
		// setResult has to run before super.finish, otherwise the caller never receives the
		// selected contacts and questions.
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("contact", adapter.getSelectedContacts());
		intent.putExtra("question", (Serializable) questions);
		EnrollCreateActivity.contactCache = contactList;
		setResult(1, intent);
		super.finish();
	}

	@Override
	public void initData() {
		addDescriptionButton.setText(getString(com.melsanor.i18n.R.string.add_description));
		moreButton.setText(getString(com.melsanor.i18n.R.string.session_question_menu_more));
		// Relies on intentContacts, questions and enrollId, so onIntentEvent must already have
		// filled them.
		adapter = new EnrollEditInfoAdapter(this, resolveContacts(), questions, enrollId);
		listView.setAdapter(adapter);
	}

	public final List resolveContacts() {
		// A cached list keeps the selection flags from the previous visit, so every flag is
		// cleared to "0" and then rebuilt from the intent's contacts.
		if (EnrollCreateActivity.contactCache == null) {
			contactList = ContactInfoUtil.getContactInfo(activity);
		} else {
			contactList = EnrollCreateActivity.contactCache;
			if (contactList != null) {
				for (ContactInfo contactInfo : (List<ContactInfo>) contactList) {
					contactInfo.isSelected = "0";
				}
			}
		}
		if (intentContacts != null && intentContacts.size() > 0) {
			for (ContactInfo contactInfo : (List<ContactInfo>) intentContacts) {
				// indexOf matches by equals, so a contact from the intent that is absent from the
				// list is skipped. A match is flagged "1" and replaces the list element, so the
				// intent's copy, with its edited fields, is the one that gets shown.
				int position = contactList.indexOf(contactInfo);
				if (position == -1) {
					continue;
				}
				contactInfo.isSelected = "1";
				contactList.set(position, contactInfo);
			}
		}
		return contactList;
	}


	@Override
	public void initListener() {
		// Both buttons open the same questionnaire editor and differ only in the mode argument (2
		// or 1). The result arrives under request code 200.
		addDescriptionButton.setOnClickListener(v -> QuestionnaireCreateActivity.start(activity, questions, null, 9, 2, true, 200));
		moreButton.setOnClickListener(v -> QuestionnaireCreateActivity.start(activity, questions, null, 9, 1, true, 200));
		editorButton.setOnClickListener(this);
		listView.setDropListener(this);
		onKeyBack(new OnKeyBackListener() {
			@Override
			public void onBack() {
				EnrollContactInfoActivity.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		setSupportActionBar((Toolbar)findViewById(com.melsanor.support.ui.R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(com.melsanor.i18n.R.string.title_enroll_create));
		TextView hint_formDetailTV2 = (TextView) findViewById(R.id.enroll_edit_title);
		hint_formDetailTV2.setText(getString(com.melsanor.i18n.R.string.enroll_edit_info_title));
		editorButton = (TextView) findViewById(R.id.editor_bt);
		editorButton.setText(getString(com.melsanor.i18n.R.string.group_change_order));
		listView = (DragSortListView) findViewById(R.id.listView);

		Filled2ButtonGroup filled2ButtonGroup = findViewById(R.id.button_group);
		addDescriptionButton = filled2ButtonGroup.getLeftButton();
		moreButton = filled2ButtonGroup.getRightButton();
	}

	@Override
	public boolean isWhiteTheme() {
		return GroupColor.isWhiteTheme(this);
	}

	@Override
	public void drop(int from, int to) {
		if (from == to) {
			return;
		}
		// The target is advanced past every position for which the adapter's isMovable returns
		// true. Example: dropping row 2 at 0 while isMovable(0) is true and isMovable(1) is false
		// gives target 1.
		int target = nextFreePosition(to);
		List<ContactInfo> contactInfos = adapter.getData();
		int size = contactInfos.size();
		// nextFreePosition can run past the end of the list, so the target is clamped to the last
		// index.
		if (target >= size) {
			target = size - 1;
		}
		ContactInfo contactInfo = contactInfos.get(from);
		// The item is removed before it is inserted, so target is an index into the list after the
		// removal.
		contactInfos.remove(from);
		contactInfos.add(target, contactInfo);
		adapter.setData(contactInfos);
	}

	// Moves forward past every position flagged by the adapter.
	public final int nextFreePosition(int position) {
		if (adapter.isMovable(position)) {
			position = nextFreePosition(++position);
		}
		return position;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 100 returns one edited contact under "resultContact", the key
			// EnrollSingleContactInfoActivity uses, and only with RESULT_OK.
			case 100:
				if (data!=null && resultCode == Activity.RESULT_OK) {
					ContactInfo contactInfo = data.getParcelableExtra("resultContact");
					if (contactInfo != null) {
						adapter.updateContact(contactInfo);
					}
				}
				break;
			// Request 200 does not check resultCode. Any non-null data that carries
			// "questionArray" replaces the questions.
			case 200:
				if (data == null) {
					return;
				}
				List doList = (List) data.getSerializableExtra("questionArray");
				if (doList != null && adapter != null) {
					questions = doList;
					adapter.setQuestions(doList);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (v == editorButton) {
			// The tag acts as the edit-mode flag. A null tag, which is what the first tap sees,
			// counts as 0, so that tap turns edit mode on.
			if (editorButton.getTag() == null || (int) editorButton.getTag() == 0) {
				editorButton.setTag(1);
				editorButton.setText(getString(com.melsanor.i18n.R.string.Done));
				adapter.setEditMode(true);
			} else {
				editorButton.setTag(0);
				editorButton.setText(getString(com.melsanor.i18n.R.string.group_change_order));
				adapter.setEditMode(false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_contact_info);
		PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
	}

	@Override
	public void onIntentEvent(Intent intent) {
		super.onIntentEvent(intent);
		groupId = intent.getStringExtra("group_id");
		intentContacts = intent.getParcelableArrayListExtra("contact");
		questions = (List) intent.getSerializableExtra("question");
		enrollId = intent.getStringExtra("enrollId");
		GroupColor.installGroupTheme(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	public String getGroupId() {
		return groupId;
	}

}
