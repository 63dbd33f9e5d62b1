/*
 * Shows the result of a recorded gesture practice: a loading overlay first, then a score report
 * and a replay of the recorded video, with buttons to record again or go on to submission.
 * onCreate builds a RecordEndPresenter from the intent, attaches this activity as its view and
 * starts it. The presenter calls back showRecordEnd with the data and gesture providers, and
 * onCoversLoaded ends the overlay after a delay. The analysing flag is set by showAnalysing and
 * cleared by hideAnalysing, and while it is set it blocks back, next and rerecord. The same
 * providers are read again from the presenter when moving on, and are written back into the intent
 * on a configuration change.
 */
package com.melsanor.activity.session.normal.show.homework.student.gesture.end;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.submit.view.AnalyseLoadingLayout;
import com.melsanor.activity.session.normal.show.homework.student.submit.view.GestureAIReportView;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.view.player.VideoMediaPlayer;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import app.event.HomeworkSubmitFinishEvent;
import app.dialog3.ClickThrottle;
import app.router3.RouterHelper;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import app.mivovia.data.DataProvider;
import gestureresult.GestureResultProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.route.RouteParams;

import ta.RecordEndView;
import ta.RecordEndPresenter;
import ta.RecordEndHelper;

public class GestureRecordEndActivity extends BaseActivity implements RecordEndView {

    public TextView headLeftView;
    public TextView headRightView;
    public TextView bottomLeftButton;
    public TextView bottomRightButton;
    public VideoMediaPlayer player;
    public AnalyseLoadingLayout loadingLayout;
    public View analyseDataView;
    public TextView limitTipsView;
    public GestureAIReportView reportView;
    /**
     * Starts true, so back and both buttons are blocked from the moment the activity is created
     * until hideAnalysing runs.
     */
    public boolean analysing = true;
    public RecordEndPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the intent extras, which onDestroy writes back on a configuration change so
        // that the next onCreate can read the same providers.
        presenter = new RecordEndPresenter(RecordEndHelper.fromIntent(getIntent()));
        setContentView(R.layout.activity_gesture_record_end);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        presenter.attachView(this);
        // Posted before this instance registers, so the event finishes other live instances of
        // this screen but not this one; swapping these two lines would make the activity finish
        // itself at once.
        EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
        EventBus.getDefault().register(this);

        // The overlay goes up before the presenter starts, so results that arrive early stay
        // hidden until the delay after onCoversLoaded ends.
        showAnalysing();
        presenter.startRecordEnd(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideAnalysing();

        if (player != null) {
            player.release();
        }

        // Providers are written back into the intent only when the activity is being recreated,
        // such as on rotation, so that RecordEndHelper.fromIntent in the new onCreate finds them.
        if (isChangingConfigurations()) {
            RecordEndHelper.saveProviders(getIntent(),
                    presenter.getDataProviderOf(),
                    presenter.getGestureProviderOf());
        }

        // The view is detached before the presenter is destroyed, matching attachView in onCreate.
        presenter.detachView();
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCoversLoaded() {
        // delayRun is given 1500, so the overlay stays up until onAnalyseDelayDone hides it and
        // unlocks the buttons.
        OS.delayRun(this::onAnalyseDelayDone, 1500);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resumePlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitHomeworkFinish(HomeworkSubmitFinishEvent event) {
        // Any instance created later posts this event in its onCreate, which closes this older
        // result screen.
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setTitle("");
        TextView titleView = findViewById(R.id.tv_head_title);
        titleView.setText(getString(com.melsanor.i18n.R.string.ai_homework_gesture_practice_nav_title));
        headLeftView = findViewById(R.id.tv_head_left);
        headLeftView.setText(getString(com.melsanor.i18n.R.string.homework_bt_video_rerecording));
        // The header and the bottom bar carry the same two actions with the same handlers, so both
        // follow the same throttle and analysing guard.
        headLeftView.setOnClickListener(this::onRerecordClick);
        headRightView = findViewById(R.id.tv_head_right);
        headRightView.setText(getString(com.melsanor.i18n.R.string.next));
        headRightView.setOnClickListener(this::onNextClick);

        Filled2ButtonGroup buttonGroup = findViewById(R.id.button_group);
        bottomLeftButton = buttonGroup.getLeftButton();
        bottomLeftButton.setText(getString(com.melsanor.i18n.R.string.homework_bt_video_rerecording));
        bottomLeftButton.setOnClickListener(this::onRerecordClick);
        bottomRightButton = buttonGroup.getRightButton();
        bottomRightButton.setText(getString(com.melsanor.i18n.R.string.next));
        bottomRightButton.setOnClickListener(this::onNextClick);

        player = findViewById(R.id.player_view);
        loadingLayout = findViewById(R.id.ll_analyse_loading);
        analyseDataView = findViewById(R.id.ll_analyse_data);
        limitTipsView = findViewById(R.id.tv_limit_tips);
        reportView = findViewById(R.id.gesture_ai_report_view);

        // 16:9 player filling the screen width minus 16dp on each side
        ViewGroup.LayoutParams params = player.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int padding = DensityUtils.dpToPx(activity, 16.0F);
        int playerWidth = screenWidth - padding * 2;
        // Example: a 1080 px screen at density 3 gives padding 48, width 1080 - 96 = 984 and
        // height 984 * 9 / 16 = 553 after integer division.
        int playerHeight = playerWidth * 9 / 16;
        params.height = playerHeight;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the overlay is shown.
        if (!analysing) {
            super.onBackPressed();
        }
    }

    @Override
    public void showRecordEnd(DataProvider provider, GestureResultProvider gesture) {
        ElementSetupBean setupBean = provider.elementDataBean.setup;
        // Without setup, no score, tip or report is shown, but the video below still plays.
        if (setupBean != null) {
            // The score is the full score scaled by the rate: a full score of 100 and a rate of
            // 0.85 give 85.0.
            int fullScore = NumberUtil.parseInt(setupBean.aiGesturePracticeFullScore);
            double realScore = fullScore * gesture.scoreRate;
            UMULog.d("realScore is ", realScore + "");
            int limit = NumberUtil.parseInt(provider.elementDataBean.setup.aiGesturePracticeScoreLimit);
            // Below the limit the submit route is removed: with a limit of 90, a score of 85.0
            // shows the tip with "90" and hides both next buttons, leaving only rerecord.
            if (realScore < limit) {
                limitTipsView.setVisibility(View.VISIBLE);
                limitTipsView.setText(getString(com.melsanor.i18n.R.string.ai_gesture_practice_limit_tip_score, String.valueOf(limit)));
                bottomRightButton.setVisibility(View.GONE);
                headRightView.setVisibility(View.GONE);
            }
            // The report gets the scaled score as a double string such as "85.0", plus the raw
            // setup strings for the full score and the limit.
            reportView.bindReport(String.valueOf(realScore), setupBean.aiGesturePracticeFullScore, setupBean.aiGesturePracticeScoreLimit, gesture.scoreItems);
        }

        player.initPlayer();
        String videoPath = gesture.videoPath;
        player.playFromStart(videoPath, null, null, false,
                VideoUrlTransformer.VideoUrlParams.create(provider.elementId, "4", "", videoPath));
        player.setFullVisibility(false);
    }

    public final void onAnalyseDelayDone(){
        hideAnalysing();
    }

    public final void showAnalysing() {
        analysing = true;
        loadingLayout.showLoading();
        if (analyseDataView != null) {
            analyseDataView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideAnalysing() {
        analysing = false;
        loadingLayout.hideLoading();
        if (analyseDataView != null) {
            analyseDataView.setVisibility(View.VISIBLE);
        }
    }

    public final void onNextClick(View view){
        // Throttled, and ignored until the overlay ends.
        if (!ClickThrottle.canClick() || analysing) {
            return;
        }
        DataProvider dataProvider = presenter.getDataProviderOf();
        GestureResultProvider gestureProvider = presenter.getGestureProviderOf();
        // Passes the same scaled score as showRecordEnd, or 0 when setup is missing, together with
        // the recorded path and the score items in two forms.
        ActivityNavigator.goMivoViaHomeworkSubmit(activity,
                getString(com.melsanor.i18n.R.string.somebody_homework, TeacherUtil.getTeacherName()),
                dataProvider.elementId,
                gestureProvider.videoPath,
                null,
                null,
                null,
                null,
                gestureProvider.scoreItems,
                false,
                true,
                false,
                null,
                gestureProvider.toScoreItemList(),
                dataProvider.elementDataBean,
                dataProvider.elementDataBean.setup == null ? 0 : NumberUtil.parseInt(dataProvider.elementDataBean.setup.aiGesturePracticeFullScore) * gestureProvider.scoreRate,
                null,
                0);
    }

    public final void onRerecordClick(View view){
        if (!ClickThrottle.canClick() || analysing) {
            return;
        }
        // Reopens the record page with the presenter's provider map. This screen does not finish
        // here; the new result instance posts HomeworkSubmitFinishEvent in its onCreate, and that
        // closes this one.
        RouterHelper.dispatchUriWithProvider(activity,
                "umu://umu/app/ai_gesture_record_page",
                new RouteParams().putAll(presenter.getProviderMapOf()));
    }
}
