/*
 * Plays back a recorded video that did not meet a time limit, with text stating the limit and two
 * buttons that close the screen so the user can record again. startRecordLimit packs the element
 * id, video path, limit and practice flag into Intent extras, and onIntentEvent reads them back
 * into fields. initView sizes the player and builds the text from those fields, and initData
 * starts playback from them, so the fields must already be filled when these run. The player is
 * paused and resumed along with the activity and released when it is destroyed.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.player.VideoMediaPlayer;

import app.dialog3.ClickThrottle;
import app.timeformat.LeftTimeFormat;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

public class MultiRecordVideoLimitActivity extends BaseActivity {

    public String elementId;
    public String videoPath;
    public long limitTime;
    public VideoMediaPlayer playerView;
    public boolean isPractice;

    public static void startRecordLimit(Context context, String elementId, String videoPath, long limitTime, boolean isPractice) {
        Intent intent = new Intent(context, MultiRecordVideoLimitActivity.class);
        intent.putExtra("elementId", elementId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("limitTime", limitTime);
        intent.putExtra("isPractice", isPractice);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        loadVideo(videoPath, elementId);
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setTitle("");
        playerView = (VideoMediaPlayer) findViewById(R.id.player_view);
        final int marginHorizontal = DensityUtils.dpToPx(activity, 16.0F);
        // The height gives a 16:9 box inside 16 dp side margins. For example, a 1080 px screen at
        // 3x density has 48 px margins, so (1080 - 96) * 9 / 16 = 553 px after integer division.
        playerView.getLayoutParams().height = ((ScreenUtil.getScreenWidth(activity) - marginHorizontal * 2) * 9) / 16;

        // 文案
        ((TextView) findViewById(R.id.tv_limit_feedback)).setText(isPractice ?
                getString(com.melsanor.i18n.R.string.use_not_achieve_video_time_limit2, LeftTimeFormat.formatLeftTime(limitTime))
                : getString(com.melsanor.i18n.R.string.homework_limit_feedback_time2, LeftTimeFormat.formatLeftTime(limitTime)));
        // 点击事件
        TextView tvHeadLeft = findViewById(R.id.tv_head_left);
        tvHeadLeft.setText(getString(com.melsanor.i18n.R.string.homework_bt_video_rerecording));
        // The header-left text and the re-record button share the same label and the same handler.
        // Both simply finish this screen, which sends the user back to record again.
        tvHeadLeft.setOnClickListener(this::onBackClick);
        TextView tvReRecord = findViewById(R.id.tv_re_record);
        tvReRecord.setText(getString(com.melsanor.i18n.R.string.homework_bt_video_rerecording));
        tvReRecord.setOnClickListener(this::onBackClick);

    }

    @Override
    public void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        // The layout must be set before adjustRootPad runs, because that call looks up R.id.root
        // inside it.
        setContentView(R.layout.activity_video_record_limit);
        PadLayoutUtil.adjustRootPad(findViewById(R.id.root));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // playerView is only assigned in initView, so it can still be null here, in onPause and in
        // onResume, and each of them checks for that.
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        elementId = intent.getStringExtra("elementId");
        videoPath = intent.getStringExtra("videoPath");
        // A missing limitTime falls back to 0 and a missing isPractice to false. The keys must
        // match the ones startRecordLimit writes.
        limitTime = intent.getLongExtra("limitTime", 0);
        isPractice = intent.getBooleanExtra("isPractice", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resumePlayer();
        }
    }

    public final void loadVideo(String videoPath, String elementId) {
        // initPlayer runs before playFromStart. The last argument bundles the element id and path
        // into VideoUrlParams for VideoUrlTransformer.
        playerView.initPlayer();
        playerView.playFromStart(videoPath, null, null, false, VideoUrlTransformer.VideoUrlParams.create(elementId, "4", "", videoPath));
        playerView.setFullVisibility(false);
    }

    public final void onBackClick(View view) {
        // finish runs only when ClickThrottle.canClick allows this click, with 800 passed as its
        // interval, so quick repeated taps are filtered out.
        if (ClickThrottle.canClick(this, 800)) {
            finish();
        }
    }
}
