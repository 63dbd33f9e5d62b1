/*
 * Intro screen shown before audio creation. It fills localized guide texts, some of which include
 * a minute count derived from the recording quota. The content area, the Start button and the Next
 * menu item all open the audio creation screen with the bundle received in the intent. The help
 * label opens a web page instead. Orientation is locked and EventBus is registered in onCreate,
 * and both are undone in onDestroy. Either an EmptyMarker or an EmptyRecordU event closes the
 * screen.
 */
package com.melsanor.activity.session.tiny.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.event.EmptyMarker;
import app.event.EmptyRecordU;
import app.navigation2.UmuTextButtonItem;
import app.orientation.OrientationLock;

import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.i18n.R;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SessionCreateAudioGuideActivity extends BaseActivity {

    /**
     * Bundle read from the "bundle" intent extra. Its gotoGuide flag is cleared before openGuide
     * forwards it.
     */
    public AudioCreateIntentBundle intentBundle;
    public TextView helpView;
    public TextView submitView;

    /**
     * Handler for the toolbar Next item. It returns true so the click counts as consumed.
     */
    private boolean onNextClicked(MenuItem item) {
        openGuide();
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lock is taken before super.onCreate. onDestroy releases it after super.onDestroy.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_session_create_audio_guide);
        PadLayoutUtil.adjustRootLight(findViewById(com.melsanor.R.id.root));
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarBuilder.setTitle(getString(R.string.voice_tiny_1));
        ((TextView) findViewById(com.melsanor.R.id.tv_picture_title)).setText(getString(R.string.tiny_guide_title_picture));
        ((TextView) findViewById(com.melsanor.R.id.tv_record_title)).setText(getString(R.string.tiny_guide_title_record));
        ((TextView) findViewById(com.melsanor.R.id.tv_share_title)).setText(
                getString(VersionTypeHelper.isRawCn() ? R.string.tiny_guide_title_share : R.string.tiny_guide_title_share_global)
        );
        ((TextView) findViewById(com.melsanor.R.id.tiny_guide_content_share)).setText(getString(VersionTypeHelper.isRawCn() ? R.string.tiny_guide_content_share : R.string.tiny_guide_content_share_global));
        TextView tv_image_content = findViewById(com.melsanor.R.id.tv_image_content);
        // Converts the quota from milliseconds to whole minutes by integer division, with a
        // minimum of 1. For example, 300000 gives 5, 90000 gives 1, and 30000 gives 0, raised to
        // 1.
        int minutes = Math.max(1, TeacherUtil.getWeikeQuotaMillis() / 1000 / 60);

        // The English picture text takes no minute count. Every other language formats the minutes
        // into its text.
        if (LanguageUtil.getLanguage().equals(LanguageUtil.Language.English)) {
            tv_image_content.setText(
                    getString(R.string.tiny_guide_content_picture_en)
            );

        } else {
            tv_image_content.setText(
                    getString(R.string.tiny_guide_content_picture_new, minutes)
            );

        }
        TextView tv_record_content = findViewById(com.melsanor.R.id.tv_record_content);
        // English, Thai and Japanese use the long record text with minutes. All other languages
        // use the plain text.
        if (LanguageUtil.getLanguage().equals(LanguageUtil.Language.English) ||
                LanguageUtil.getLanguage().equals(LanguageUtil.Language.TH) ||
                LanguageUtil.getLanguage().equals(LanguageUtil.Language.JP)) {
            tv_record_content.setText(
                    getString(R.string.tiny_guide_content_record_long, minutes)
            );
        } else {
            tv_record_content.setText(
                    getString(R.string.tiny_guide_content_record)
            );
        }
        helpView = findViewById(com.melsanor.R.id.tv_help);
        helpView.setText(getString(R.string.tiny_guide_share_help));
        // The help link is shown only when VersionTypeHelper.isCn() is true.
        helpView.setVisibility(VersionTypeHelper.isCn() ? View.VISIBLE : View.GONE);
        submitView = findViewById(com.melsanor.R.id.tv_submit);
        submitView.setText(getString(R.string.start));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The content area and the help label go through onClick. The submit button calls
        // openGuide directly.
        findViewById(com.melsanor.R.id.ll_content).setOnClickListener(this);
        helpView.setOnClickListener(this);
        submitView.setOnClickListener((v) ->
        {
            openGuide();
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.melsanor.R.id.ll_content) {
            openGuide();
        } else if (id == com.melsanor.R.id.tv_help) {
            openHelpPage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so each rebuild shows a single Next item.
        toolbarBuilder.bindMenu(menu).clearItems();
        toolbarBuilder
                .addMenuItem(new UmuTextButtonItem(getString(R.string.next), this::onNextClicked))
                .refreshMenu();
        return true;
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The bundle is replaced on every intent event, and its gotoGuide flag is set to false.
        intentBundle = intent.getParcelableExtra("bundle");
        intentBundle.gotoGuide = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        OrientationLock.instance.unlock(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyMarker event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRecordU event) {
        finish();
    }

    /**
     * Opens a fixed help page in the in-app web activity.
     */
    public final void openHelpPage() {
        new UmuWebActivity.WebActivityBuilder(
                activity
                , "https://m.learning.example/course/?groupId=5290616&sKey=SHARE_KEY_PLACEHOLDER"
        ).open();
    }

    /**
     * Passes the bundle from the intent unchanged apart from the cleared gotoGuide flag.
     */
    public final void openGuide() {
        ActivityNavigator.goAudioCreate(activity, intentBundle);
    }
}
