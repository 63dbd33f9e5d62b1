/*
 * A form for filling in a flipchart session's title, description and type name. showBody loads the
 * stored title and description into the form and keeps them as a baseline. On back, close or the
 * save dialog, confirmDiscardChanges compares the form with that baseline. submitSession validates
 * the form, writes it into sessionData.sessionInfo and saves through GroupSessionHelper, handing
 * it onSessionCreated to open the group detail and post a SessionChangedEvent. ensureSessionInfo
 * fills defaults first: type 4 and a title derived from that type.
 */
package com.melsanor.activity.session.normal.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.constants.ElementType;
import com.library.util.AppInfo;
import com.library.util.EditTextUtil;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.DescEditLinearLayout;
import com.melsanor.view.SessionTypeNameEditView;
import com.melsanor.view.rth.RthCache;
import com.melsanor.view.rth.RthView;
import com.melsanor.view.rth.bean.RthBean;

import app.event.SessionChangedEvent;

import java.util.List;

import app.dialog3.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.navigation2.UmuButtonItem;

public class FlipchartCreateActivity extends SessionActivity {

    public SessionTypeNameEditView typeNameView2;
    public EditText titleEdit2;
    public DescEditLinearLayout descLayout2;
    public RthView rthView;
    /**
     * Title and description as loaded in showBody, never null once it has run;
     * confirmDiscardChanges compares the form against them.
     */
    public String savedTitle, savedDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_session_create_filpchart);
        PadLayoutUtil.applyScrollInsets(bodyView);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.session_create_title_flipchart));

        ((TextView)this.findViewById(com.melsanor.R.id.tv_prompt_title)).setText(getString(R.string.session_title_label));
        ((TextView)this.findViewById(com.melsanor.R.id.more_settings_tv)).setText(getString(R.string.more_settings));
        ((TextView)this.findViewById(com.melsanor.R.id.session_submit_time_setting_tv)).setText(getString(R.string.session_submit_time_setting));
        bodyView = this.findViewById(com.melsanor.R.id.scrollView);
        typeNameView2 = findViewById(com.melsanor.R.id.sessionTypeNameEditView);
        titleEdit2 = this.findViewById(com.melsanor.R.id.et_session_title);
        titleEdit2.setHint(getString(R.string.session_title_hint));
        descLayout2 = findViewById(com.melsanor.R.id.descEditLinearLayout);
        descLayout2.setTitle(getString(R.string.session_explain_1));
        descLayout2.setHint(getString(R.string.create_session_desc_hint_1));
        rthView = findViewById(com.melsanor.foundation.framework.R.id.public_guide);

        findViewById(com.melsanor.R.id.ll_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SessionActivity) {
                    ((SessionActivity) activity).openSessionInfoEditor();
                }
            }
        });
        showPublicGuide();
    }

    @Override
    public void showBody() {
        super.showBody();
        // 4 is the same session type that ensureSessionInfo assigns to a session whose type is 0;
        // the type name is null when no session is loaded.
        typeNameView2.setTypeWithName(4, sessionData == null ? null : sessionData.getTypeName());
        if (sessionData != null) {
            SessionInfo sessionInfo = sessionData.sessionInfo;
            if (sessionInfo != null) {
                savedTitle = sessionInfo.sessionTitle;
                savedDesc = sessionInfo.desc;
                descLayout2.setContent(sessionInfo);
            }
        }
        // Turning null into an empty string lets confirmDiscardChanges compare with equals. A new
        // session with no stored title gives "", and an untouched empty field also gives "", so no
        // change is reported.
        if (savedTitle == null) {
            savedTitle = "";
        }
        if (savedDesc == null) {
            savedDesc = "";
        }
        if (!TextUtils.isEmpty(savedTitle)) {
            titleEdit2.setText(savedTitle);
            EditTextUtil.setSelectionEnd(titleEdit2);
        }
    }

    @Override
    public void initListener() {
        // Back goes through the same discard check as the close button, so unsaved edits bring up
        // the dialog instead of closing the screen directly.
        onKeyBack(new BaseActivity.OnBackListener() {
            @Override
            public void onBack() {
                confirmDiscardChanges();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before the save button is added, so rebuilding the menu does not
        // leave a second button.
        toolbarBuilder
                .setMenu(menu)
                .clearMenu();
        toolbarBuilder
                .addMenuItem(new UmuButtonItem(
                        getString(R.string.done_save),
                        com.melsanor.support.ui.R.style.ContainedButtonSmallBrand,
                        this::onSaveMenuItemSelected))
                .setNavigationClickListener(this::onCloseClicked)
                .build();

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so other code can still see it after this screen pauses; this class
        // sets it on every resume and does not clear it.
        AppInfo.isJPushEditState = true;
    }

    @Override
    public void ensureSessionInfo() {
        super.ensureSessionInfo();
        final SessionInfo sessionInfo = sessionData.sessionInfo;
        // Defaults fill only missing values. A type of 0 becomes 4, and an empty title becomes the
        // display title for that type, so a fresh session gets type 4 with that type's title.
        if (sessionInfo.sessionType == 0) {
            sessionInfo.sessionType = 4;
        }
        if (TextUtils.isEmpty(sessionInfo.sessionTitle)) {
            sessionInfo.sessionTitle = ElementType.typeToTitle(activity, sessionInfo.sessionType);
        }
        sessionData.sessionInfo.initSetup();
    }

    private boolean onSaveMenuItemSelected(MenuItem item) {
        submitSession();
        return true;
    }

    private void onCloseClicked(View view) {
        confirmDiscardChanges();
    }

    public void confirmDiscardChanges() {
        // Checks the title, then the description, then the type name, and stops at the first
        // difference. The title is trimmed before comparing, so a stored "A" and a typed "A "
        // count as unchanged. With no change the screen just closes; otherwise the user chooses
        // between discarding and saving.
        final String title = titleEdit2.getText().toString().trim();
        boolean hasChanged = !title.equals(savedTitle);
        if (!hasChanged) {
            String desc = descLayout2.getDesc();
            hasChanged = !desc.equals(savedDesc);
            if (!hasChanged) {
                hasChanged = typeNameView2.isTypeNameChanged();
            }
        }
        if (!hasChanged) {
            finish();
        } else {
            DialogHelper.showTwoButtonDialog(activity,
                    getString(R.string.Confirm_discard_changes),
                    getString(R.string.Your_changes_have_not_been_saved_Discard_changes_flipchart_slides),
                    getString(R.string.Discard),
                    getString(R.string.Save),
                    this::onDiscardConfirmed, this::onSaveConfirmed);
        }
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    public final void onSaveConfirmed(DialogInterface dialog, int which) {
        submitSession();
    }

    private void submitSession() {
        // A title made only of spaces trims to empty and is rejected here, so nothing is saved.
        final String title = titleEdit2.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showText(getString(R.string.session_title_tips));
            return;
        }
        // The type name length is checked before any field is written, so a rejected submit leaves
        // sessionInfo untouched.
        if (typeNameView2.isNameOverLimit()) {
            ToastUtil.showText(getString(R.string.toast_session_type_name_length_limit));
            typeNameView2.focusAndShowInput();
            return;
        }

        SessionInfo sessionInfo = sessionData.sessionInfo;
        sessionInfo.sessionTitle = titleEdit2.getText().toString().trim();
        sessionInfo.desc = descLayout2.getDesc();
        sessionInfo.multiMediaType = descLayout2.getMultiMediaType();
        // A loaded session may have no setup; one is created so that type_name has somewhere to
        // go.
        if (sessionInfo.setup == null) {
            sessionInfo.setup = new SessionSetupBean();
        }
        sessionInfo.setup.type_name = typeNameView2.getTypeName();
        // onSessionCreated is passed to the helper as the follow-up step rather than called here
        // directly.
        GroupSessionHelper.saveSessionThenRun(activity,
                groupData,
                sessionData,
                () -> onSessionCreated());
    }

    public final void onSessionCreated() {
        // Opens the detail screen of the group held in groupData; the posted event tells EventBus
        // subscribers that session data changed.
        ActivityNavigator.goGroupDetail(activity, groupData.groupInfo.groupId);
        EventBus.getDefault().post(new SessionChangedEvent());
    }

    public void showPublicGuide() {
        List<RthBean> cards = RthCache.getCards("041");
        if (cards == null || cards.isEmpty()) {
            return;
        }
        // Show the cached guide card whose target is "0410001", if any
        RthBean ans = null;
        // Takes the first cached card with a matching target and stops. If none matches, the guide
        // view's visibility is not changed.
        for (RthBean rthBean : cards) {
            if ("0410001".equals(rthBean.target_id)) {
                ans = rthBean;
                break;
            }
        }
        if (ans != null) {
            rthView.setVisibility(View.VISIBLE);
            rthView.addCard(ans);
            rthView.addFirstCard();
        }
    }
}
