/*
 * Runs one recording session. attachPresenter binds this controller to the screen host and builds
 * the camera preview, training list, layout mode and torch. startRecording writes to a fresh temp
 * file, and its finish callback passes the result to the page logic. Volume samples go from the
 * camera overlay through onRecordProgress to the volume view, the page logic and RecordingMonitor.
 * Lifecycle callbacks pause, release and recreate the camera, and handleRecordStop picks between
 * restarting, a submit-or-exit dialog and a too-short dialog. The public flags are state these
 * callbacks share. createRecordLogic must run before attachPresenter, because attachPresenter
 * reads recordLogic.
 */
package ixdalix;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.business.common.ai.business.homework.adapter.CommonFloatViewAdapter;
import com.melsanor.business.gsa.adpater.GsaTrainAdapter;
import com.melsanor.business.gsa.bean.GsaTranRulesBean;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.media_encode.RecordInfo;
import com.melsanor.support.media_encode.SegmentListener;
import com.melsanor.support.ui.SwitchView;

import java.util.List;

import app.camera.CameraPreviewProxy;
import app.view3.PageView;
import app.view3.Presenter;
import app.view3.SessionView;
import countdown.CountDownContainer;
import app.face.detect.FaceDetectListener;
import app.gsa.files.RecordingMonitor;
import app.interaction.InteractionController;
import app.page.SwitchHost;
import interaction.InteractionProvider;
import app.report.ReportLogger;
import tf.RecordResultView;
import app.util.screen.ForegroundTracker;

/**
 * GSA 录制控制器。
 *
 * <p>负责录制的状态机和录制流程编排：</p>
 * <ul>
 *     <li>录制状态管理（录制中/暂停/停止）</li>
 *     <li>摄像机控制</li>
 *     <li>倒计时和音量监测</li>
 *     <li>页面转发和录制结束流程</li>
 *     <li>屏幕旋转/横竖屏处理</li>
 * </ul>
 */
public class IxdaLixController extends InteractionController implements SessionView, RecordResultView {
    /** 摄像机代理（显示和文件录制） */
    public CameraPreviewProxy recorder = null;
    /**
     * Screen host that owns the layers and the activity; getActivity and both countdown checks go
     * through it.
     */
    public Presenter host;
    /**
     * Page logic that stores the output path and durations and moves on after recording; camera,
     * volume and finish callbacks forward here.
     */
    public PageView presenter;
    /** 是否已离开页面 */
    public boolean pageDispatched;
    /** 录制状态逻辑 */
    public CountDownContainer recordLogic;
    /** 录制完成时返回的信息 */
    public RecordInfo recordInfo;
    /** 开始录制的时间 */
    public long lastSwitchTime;
    /** 录制是否停止 */
    public boolean recordStopped;
    /** 应用是否处于前后台切换 */
    public boolean goingToActivity;
    /** 摄像机资源是否已经释放 */
    public boolean cameraReleased;
    /** 页面是否正在关闭 */
    public boolean finishRequested;
    /** 旋转后等待执行的摄像机恢复 */
    private Runnable pendingResume;

    public static IxdaLixController newInstance() {
        return new IxdaLixController();
    }

    /**
     * Without an activity, or when isNetworkAvailable is false, the page finishes at once with no
     * dialog. Otherwise RecordingMonitor is muted while the dialog is up. Confirming finishes
     * through onQuitConfirmed, and choosing Cancel or dismissing the dialog unmutes it again.
     */
    private void showQuitConfirm() {
        if (!isNetworkAvailable() || getActivity() == null) {
            finishRequested = true;
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        RecordingMonitor.updateMuted(true);
        Context context = getActivity();
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.ushow_confirm_to_quit_train))
                .positiveText(context.getString(R.string.OK))
                .negativeText(context.getString(R.string.Cancel))
                .onPositive(this::onQuitConfirmed)
                .onNegative((dialog, action) -> RecordingMonitor.updateMuted(false))
                .cancelListener(dialog -> RecordingMonitor.updateMuted(false))
                .show();
    }

    /**
     * Recording restarts only after the page logic reports that the template's cached files were
     * deleted; if the deletion fails the callback is not run and recording does not start.
     */
    private void restartRecordAfterPrepare() {
        // 删除临时文件
        presenter.setListener(this::startRecordOnUi);
    }

    /**
     * finishRequested is set before finish() so that a late onRecordFinish or onCreate returns
     * early instead of acting on a closing page.
     */
    public final void onQuitConfirmed(MaterialDialog dialog, DialogAction action) {
        if (getActivity() != null) {
            finishRequested = true;
            getActivity().finish();
        }
    }

    /**
     * initCamera runs first so that updateSwitchState3 finds a recorder to set the torch on;
     * without a recorder the torch call is skipped.
     */
    private void initRecording() {
        // 初始化录制Recording
        initCamera();
        // 初始化项目训练
        setupTrainAdapter();
        // 自动帮录和帮录自己样式
        updateLayoutMode();
        recordLogic.switchStatus.setOpen(true);
        updateSwitchState3();
    }

    /**
     * True only when the switch is open, the page logic is ready and isNetworkAvailable holds;
     * IxdaLixPresenter.isReady is always true, so the other two decide.
     */
    private boolean isRecordingEnabled() {
        return recordLogic.switchStatus.isOpen() && presenter.isReady() && isNetworkAvailable();
    }

    /**
     * IxdaLixPresenter.isCancelled returns true at most once per 50 ms, so onRecordProgress skips
     * the samples in between.
     */
    private boolean canRecord() {
        return presenter.isCancelled();
    }

    private void reportVolume(int progress) {
        presenter.onProgress(progress);
    }

    /**
     * With no template items the expand zone gets no adapter; otherwise the adapter is attached to
     * the expand status before it receives the items.
     */
    private void setupTrainAdapter() {
        if (presenter.getItems() == null || presenter.getItems().size() == 0) {
            return;
        }
        CommonFloatViewAdapter<GsaTranRulesBean> adapter = new GsaTrainAdapter(host.getActivity(), recordLogic);
        recordLogic.expandStatus.setAdapter(adapter);
        adapter.setItems(presenter.getItems());
    }

    /**
     * 动态更改帮录自己或者自动帮录样式
     */
    private void updateLayoutMode() {
        // trainMode 1 selects the training image style and trainMode 2 the lecture style; any
        // other mode leaves the current style unchanged.
        if (presenter.isLoading()) {
            recordLogic.helpImageStatus.setTrainModel();
            return;
        }

        if (presenter.isManualMode()) {
            recordLogic.helpImageStatus.setLectureModel();
        }
    }

    /**
     * Nothing changes while the media zone is scaled small or before a recorder exists.
     */
    private void updateSwitchState3() {
        if (recordLogic.mediaZoneStatus.isScaleSmall()) {
            return;
        }
        if (recorder != null) {
            UMULog.d("IxdaLixController", "switchStatus.isOpen: " + recordLogic.switchStatus.isOpen());
            recorder.setTorch(isRecordingEnabled());
        }
    }

    @Override
    public void onAttach(Activity rootView) {
        super.onAttach(rootView);
        pageDispatched = false;
    }

    /**
     * Layout changes are handled only for the host's own activity, and only until the page has
     * been dispatched onward.
     */
    @Override
    public boolean isExecuteOnChangeLayout(boolean isChange) {
        return super.isExecuteOnChangeLayout(isChange)
                && isTrackedActivity(getActivity())
                && !pageDispatched;
    }

    @Override
    public void onLoadStart() {
        if (recorder != null) {
            recorder.setTorch(false);
        }
    }

    @Override
    public void updateSwitchState() {
        // Does nothing until createRecordLogic has run. In training (loading) or lecture (manual)
        // mode a running countdown is cancelled, which starts recording at once; otherwise a
        // countdown starts. Any other mode starts no countdown.
        if (recordLogic == null || recordLogic.countDownStatus == null) {
            return;
        }
        if (presenter.isLoading()) {
            UMULog.d("IxdaLixController", "");
            // In IxdaLixViewManager both isSwitchEnabled and isReady report whether the countdown
            // layer is currently counting down.
            if (host.isSwitchEnabled()) {
                recordLogic.countDownStatus.cancelCountDown();
            } else {
                recordLogic.countDownStatus.startCountDown();
            }
        } else if (presenter.isManualMode()) {
            if (host.isReady()) {
                recordLogic.countDownStatus.cancelCountDown();
            } else {
                recordLogic.countDownStatus.startCountDown();
            }
        }
    }

    @Override
    public void dismiss() {
        dispatchToNextPage();
    }

    /**
     * Duration from the last finish result, or 0 before any result; IxdaLixPresenter.getRecordTime
     * falls back to its stored duration when this is 0 or less.
     */
    @Override
    public long getStartTime() {
        return recordInfo == null ? 0L : recordInfo.getDuration();
    }

    /**
     * The camera is torn down on each rotation and rebuilt 400 ms later by resumeAfterLayout. Any
     * earlier pending resume is removed first, so several quick rotations end in one rebuild that
     * uses the last orientation.
     */
    @Override
    public void setOrientation(boolean isLand, boolean isReverse) {
        super.setOrientation(isLand, isReverse);
        if (getActivity() == null) {
            return;
        }
        if (recorder != null) {
            recorder.onPause();
        }
        releaseCamera();
        getHandler().removeCallbacks(pendingResume);
        pendingResume = () -> resumeAfterLayout(isReverse, isLand);
        getHandler().postDelayed(pendingResume, 400L);
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
        showQuitConfirm();
    }

    /**
     * initRecording reads recordLogic without a null check, so this must run before
     * attachPresenter; each call replaces the previous container.
     */
    public InteractionProvider createRecordLogic(Presenter recordView) {
        recordLogic = new CountDownContainer(recordView);
        return recordLogic;
    }

    @Override
    public void onViewAttached(View child) {
        if (recorder != null) {
            recorder.switchCamera();
        }
    }

    /**
     * A second call does nothing because recorder is already null; cameraReleased stays true until
     * initCamera builds a new recorder.
     */
    public final void releaseCamera() {
        if (recorder != null) {
            recorder.onDestroy();
            recorder = null;
            cameraReleased = true;
        }
    }

    /**
     * 绑定观察者，初始化录制的相关参数，
     *
     * @param presenter 录制页面的逻辑
     * @param host      录制页面的容器
     */
    public void attachPresenter(Presenter host, PageView presenter) {
        super.attach(host, presenter);
        // host and presenter are assigned before bind and initRecording, which read them through
        // getActivity, initCamera and setupTrainAdapter. The countdown below is 3 seconds in
        // training mode (trainMode 1) and 5 otherwise.
        this.host = host;
        this.presenter = presenter;
        // 绑定到对应的视图中
        host.bind(this);
        // 设置倒计时秒数
        host.setProgress(presenter.isLoading() ? 3 : 5);
        // 初始化录制和项目训练
        initRecording();
    }

    /**
     * Reopening the switch turns the torch on only if isRecordingEnabled also holds.
     */
    @Override
    public void onSwitchSelected(SwitchView switchView) {
        recordLogic.switchStatus.setOpen(true);
        if (recorder != null) {
            recorder.setTorch(isRecordingEnabled());
        }
    }

    /**
     * presenter.refresh either deletes a recording shorter than the minimum or hands the result
     * on. The flags then stop further layout handling and clear the stop flag.
     */
    public final void dispatchToNextPage() {
        UMULog.d("dispatchToNextPage");
        presenter.refresh();
        pageDispatched = true;
        recordStopped = false;
    }

    /**
     * Clearing every handler callback also drops a pending rotation resume and any queued volume
     * updates before recording is stopped.
     */
    public final void cancelAndClose() {
        // 取消回调
        getHandler().removeCallbacksAndMessages(null);
        // 关闭录制
        closePortraitLecture();
    }

    /**
     * Acts only when onActivityStopped has set goingToActivity and the session state is hidden. It
     * moves to the next page, resets the state to 0 and clears the flag, so the move happens once.
     * Returns whether it acted.
     */
    public final boolean resumeIfNeeded() {
        if (!isStateHidden() || !goingToActivity) {
            return false;
        }
        dispatchToNextPage();
        recordLogic.stateStatus.setState(0);
        goingToActivity = false;
        return true;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        showQuitConfirm();
    }

    @Override
    public void onChangeLayout(boolean isScaleToSmall) {
        super.onChangeLayout(isScaleToSmall);
        if (recordLogic.mediaZoneStatus.isScaleSmall()) {
            UMULog.d("onChangeLayout  isScaleToSmall");
            return;
        }
        //否则进行更新布局
        UMULog.d("onChangeLayout setModelUI");
        updateLayoutMode();
    }

    /**
     * The loading indicator shown after stopRecording is hidden in the onRecordFinish callback.
     * Both states become -1 even without a recorder, and handleRecordStop treats -1 like 0 and
     * restarts recording.
     */
    public final void closePortraitLecture() {
        if (recordLogic.mediaZoneStatus.isScaleHeight()) {
            UMULog.d("closePortraitLecture");
            onDataLoaded();
        }
        if (recorder != null) {
            recorder.setOverlay(null);
            recorder.stopRecording();
            showLoading();
        }
        recordLogic.recordStatus.setRecordState(-1);
        recordLogic.stateStatus.setState(-1);
    }

    public final void onExitStopConfirm(MaterialDialog dialog, DialogAction which) {
        cancelAndClose();
    }

    /**
     * When onActivityStopped has set recordStopped, the recorded video is deleted asynchronously
     * before the page finishes.
     */
    public final void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        if (getActivity() != null) {
            finishRequested = true;
            if (recordStopped) {
                presenter.reset();
            }
            getActivity().finish();
        }
    }

    /**
     * Same steps as onExitConfirmed; used as the stop action of the too-short dialog.
     */
    public final void onFinishConfirmed(MaterialDialog dialog, DialogAction which) {
        if (getActivity() != null) {
            finishRequested = true;
            if (recordStopped) {
                presenter.reset();
            }
            getActivity().finish();
        }
    }

    /**
     * State 0 or -1 restarts recording after the cached files are deleted. Otherwise isEnabled
     * true means the recording is shorter than the minimum: with maxPeriod 60, 45000 < 60000, so
     * the too-short dialog appears. When the recording is long enough, a submit-or-exit dialog
     * appears if RecordingMonitor.finishMonitoring() is true and an activity exists; otherwise the
     * session closes directly.
     */
    public final void handleRecordStop() {
        if (recordLogic == null) {
            return;
        }
        if (recordLogic.stateStatus.getState() == 0 || recordLogic.stateStatus.getState() == -1) {
            restartRecordAfterPrepare();
            return;
        }
        if (!presenter.isEnabled()) {
            if (RecordingMonitor.finishMonitoring() && getActivity() != null) {
                // The dialog cannot be cancelled once recordStopped is set, so the user must
                // choose to submit or to exit.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.ushow_stop_train)
                        .content(R.string.ushow_mute_recorded_dialog_content)
                        .positiveText(R.string.continue_submitting)
                        .negativeText(R.string.dialog_button_exit_title)
                        .onPositive(this::onExitStopConfirm)
                        .onNegative(this::onExitConfirmed)
                        .cancelable(!recordStopped)
                        .show();
            } else {
                cancelAndClose();
            }
            return;
        }
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // RecordingMonitor stays muted while the dialog is visible and is unmuted on any
        // dismissal; getIndex supplies the minutes shown in the message.
        RecordingMonitor.updateMuted(true);
        new MaterialDialog.Builder(context)
                .title(R.string.ushow_stop_train)
                .content(context.getString(R.string.ushow_time_not_enough_and_will_not_save, presenter.getIndex()))
                .positiveText(context.getString(R.string.ushow_stop_record))
                .negativeText(recordStopped ? "" : context.getString(R.string.ushow_continue_record))
                .onPositive(this::onFinishConfirmed)
                .cancelable(!recordStopped)
                .dismissListener(dialog -> RecordingMonitor.updateMuted(false))
                .show();
    }

    /**
     * Replaces recorder with a new one attached to the host's media zone; setOrientation releases
     * the previous recorder before resumeAfterLayout calls this.
     */
    public final void initCamera() {
        cameraReleased = false;

        recorder = new CameraPreviewProxy(host.getActivity());
        recorder.attachToContainer(host.getContainer());

        // Preview size and face results are forwarded to the page logic; the null checks cover
        // callbacks that arrive while no page logic is set.
        recorder.setCameraListener(new FaceDetectListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                if (presenter != null) {
                    presenter.setSize(width, height);
                }
            }

            @Override
            public void onFacesDetected(List rects, List landmarks) {
                if (presenter != null) {
                    presenter.onResult(rects, landmarks);
                }
            }

            @Override
            public void onRecognized() {
            }
        });
    }

    /**
     * Comes from the host's weak reference, so it can be null.
     */
    @Override
    public Activity getActivity() {
        return host.getActivity();
    }

    @Override
    public void hideLoading() {
        hideProgress(getActivity());
    }

    /**
     * Overlay callback from the recorder. The volume view update is posted through the handler,
     * while the page logic and RecordingMonitor get the value directly on the calling thread.
     */
    public final void onRecordProgress(int progress) {
        if (canRecord()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    recordLogic.volumeStatus.setVolume(progress);
                }
            });
            reportVolume(progress);
            RecordingMonitor.onVolumeChanged(progress);
        }
    }

    @Override
    public void onSwitchDeselected(SwitchView switchView) {
        recordLogic.switchStatus.setOpen(false);
        if (recorder != null) {
            recorder.setTorch(false);
        }
    }

    /**
     * A new output path comes from getTitle, which also stores it as the page logic's videoPath.
     * The start time is then recorded for the 1500 ms guard in onViewDetached. Recording starts
     * next and the volume overlay is installed. The record and session states become 1 even
     * without a recorder.
     */
    public final void startRecording() {
        if (recorder != null) {
            recorder.setMuted(true);
            recorder.setOutputFile(presenter.getTitle());
            lastSwitchTime = SystemClock.elapsedRealtime();
            recorder.startRecording(new SegmentListener() {
                @Override
                public void onRecordFinish(RecordInfo result) {
                    UMULog.d("IxdaLixController", "onRecordFinish : " + result);
                    hideLoading();
                    // A result is ignored once the page is finishing, or while the app is in the
                    // background (resumeIfNeeded moves the page on when it comes back). Otherwise
                    // recordInfo is kept, then the page moves on while recording and is dismissed
                    // otherwise.
                    if (finishRequested) {
                        return;
                    }
                    if (!ForegroundTracker.getInstance().isForeground()) {
                        return;
                    }
                    recordInfo = result;
                    boolean isRecording = isNetworkAvailable();
                    UMULog.d("IxdaLixController", "onRecordFinish isRecording : " + isRecording);
                    ReportLogger.reportLog("UShow_LOG", "record", "IxdaLixController onRecordFinish,isRecording:" + isRecording + ", info:" + result, "info");
                    // The false branch also reaches refresh: presenter.dismiss calls dismiss here,
                    // which runs dispatchToNextPage, and that branch additionally sets
                    // pageDispatched and clears recordStopped.
                    if (isRecording) {
                        presenter.refresh();
                    } else {
                        presenter.dismiss();
                    }
                }

                @Override
                public void onRecordCancel(RecordInfo result) {

                }

                @Override
                public void onRecordStart() {
                    UMULog.d("IxdaLixController", "onRecordStart");
                    ReportLogger.reportLog("UShow_LOG", "record", "IxdaLixController onRecordStart", "info");
                    RecordingMonitor.start();
                }

                @Override
                public void onDuration(long duration) {
                    // Stores the running duration that isEnabled and refresh compare against the
                    // minimum.
                    presenter.setDuration(duration);
                }
            });
            recorder.setOverlay(this::onRecordProgress);
        }
        recordLogic.recordStatus.setRecordState(1);
        recordLogic.stateStatus.setState(1);
        if (!recordLogic.mediaZoneStatus.isScaleSmall()) {
            updateSwitchState3();
        }
        startScreenListener(getActivity(), this);
    }

    /**
     * Recording is always started on the UI thread, whatever thread the file-deletion callback
     * arrives on.
     */
    public final void startRecordOnUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::startRecording);
        }
    }

    /**
     * Runs 400 ms after a rotation. It rebuilds and resumes the camera, and re-evaluates the
     * countdown through updateSwitchState only for a reversed landscape orientation.
     */
    public final void resumeAfterLayout(boolean isReverse, boolean isLand) {
        if (getActivity() != null) {
            UMULog.d("setRequestedOrientation");
            initCamera();
            UMULog.d("initRecordLogic");
            recorder.onResume();
            UMULog.d("resume");
            if (isReverse && isLand) {
                updateSwitchState();
                UMULog.d("preRecordHandler");
            }
        }
    }

    @Override
    public InteractionProvider createProvider(SwitchHost view) {
        return createRecordLogic((Presenter) view);
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        UMULog.d("IxdaLixController", "onActivityDestroyed clearCamera");
        // The pending rotation resume is cancelled first so it cannot rebuild the camera after
        // release.
        getHandler().removeCallbacks(pendingResume);
        releaseCamera();
        stopScreenListener();
        super.onActivityDestroyed(act);
    }

    @Override
    public boolean isNetworkAvailable() {
        return super.isNetworkAvailable();
    }

    @Override
    public void onActivityStarted(Activity act) {
        super.onActivityStarted(act);
        UMULog.d("onActivityStarted isHasStopRecord" + isStateHidden() + " isGoActivityState: " + goingToActivity);
        // resumeIfNeeded moves the page on if a recording was interrupted by going to the
        // background. While the state is hidden nothing resumes; otherwise a camera that was not
        // released is resumed.
        if (resumeIfNeeded() || isStateHidden()) {
            return;
        }
        if (!cameraReleased && recorder != null) {
            recorder.onResume();
        }
    }

    @Override
    public void onActivityStopped(Activity act) {
        super.onActivityStopped(act);
        UMULog.d("IxdaLixController", "onActivityStopped");
        if (recorder != null && !cameraReleased) {
            recorder.onPause();
        }
        UMULog.d("onActivityStopped  isRecording： " + isNetworkAvailable());
        if (isNetworkAvailable()) {
            UMULog.d("onActivityStopped  handlerRecord");
            // recordStopped is set before handleRecordStop so its dialogs are built non-cancelable
            // and an exit deletes the video. goingToActivity is set after so that resumeIfNeeded
            // acts when the app returns.
            recordStopped = true;
            handleRecordStop();
            goingToActivity = true;
        }
    }

    @Override
    public void onUserPresent() {

    }

    @Override
    public void onViewDetached(View child) {
        // 页面销毁中或刚开始录制时，不执行录制相关逻辑
        if (getActivity() != null && !getActivity().isFinishing()
                && SystemClock.elapsedRealtime() - lastSwitchTime > 1500L
                && (presenter.isLoading() ? !host.isSwitchEnabled() : !presenter.isManualMode() || !host.isReady())) {
            // The guard above passes only when no countdown is running in training or lecture
            // mode; in any other mode it passes once recording began more than 1500 ms ago. An
            // active session then stops through handleRecordStop. In the default or hidden state
            // updateSwitchState runs instead, which in modes 1 and 2 starts a countdown.
            if (!isStateDefault() && !isStateHidden()) {
                UMULog.d("recordSwitchCallback  handlerRecord");
                handleRecordStop();
                return;
            }
            updateSwitchState();
        }
    }

    @Override
    public void showLoading() {
        showProgress(getActivity());
    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onScreenOn() {
        // A screen turning back on is handled like returning to the app.
        resumeIfNeeded();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            // Re-applies the torch from isRecordingEnabled rather than switching it off.
            recorder.setTorch(isRecordingEnabled());
        }
    }

    @Override
    public void onCreate() {
        // Skipped once finishing, or when this activity is on top but its last event was onPause
        // or onStop; otherwise the session goes through handleRecordStop.
        if (finishRequested || (isTrackedActivity(XApplication.getInstance().getTopActivity())
                && ("onPause".equals(this.getLastEvent()) || "onStop".equals(this.getLastEvent())))) {
            return;
        }
        handleRecordStop();
    }

    @Override
    public boolean isTrackedActivity(Activity activity) {
        // Reference comparison with the host's activity, which is null once the host has lost it.
        return activity == getActivity();
    }
}
