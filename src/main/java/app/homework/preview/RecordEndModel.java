/*
 * Finishes a recorded video homework: it scores the clip, checks submission limits and may cache
 * the video, then on request saves a draft homework if needed, uploads the AI score and polls a
 * keyword-score task until it finishes. createRecorder runs the local steps on an IO thread: it
 * extracts cover frames, measures the AI score, applies score and time limits to ruleState and,
 * when the limits allow, saves the video data and posts a KeyCountV event. getRecordController
 * drives the network chain of draft save, score upload and keyword polling, and pushes the final
 * keyword result into its Flowable. aiScore, aiPoint, ruleState, homeworkId and the polling
 * counters are shared across these steps, so createRecorder has to complete before anything that
 * reads aiScore. onDestroy cancels the network subscriptions held in disposables.
 */
package app.homework.preview;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.bean.point.AIAudioTextObj;
import com.melsanor.bean.point.AIPointObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.MivoViaData;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.support.log.UMULog;

import org.greenrobot.eventbus.EventBus;
import app.event.KeyCountV;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.api.HomeworkScoreApi;
import app.homework.score.HomeworkResult;
import app.homework.score.KeywordScoreApi;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import app.report.ReportLogger;
import app.rx.AndroidSchedulers;
import app.score2.AiScoreApi;
import app.score2.AiScoreParamsBuilder;
import app.score2.ScorePercentResult;
import app.norretra.SubmitLimitState;
import util.AiSubtitleCheck;
import app.task.AiCacheHelper;
import homework.save.HomeworkApi;
import homework.save.HomeworkSaveResult;
import telvenix.ElementHomeworkUtil;
import mediautil.VideoHelper;
import retry.AiRecordRetry;
import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RecordEndModel implements HomeworkVideoRecordView {
    private final String videoPath;
    private final String slideRecordPath;
    private final String studentId;
    private final String weight;
    private final LimitParameterBean limitParam;
    private final ElementDataBean element;
    private final boolean autoScoreEnabled;
    private final String parentId;
    private final boolean aiScoreEnabled;
    /**
     * Filled once by prepareRecordData with extracted frames; the same list object becomes the
     * video data's coverArray and is what getCoverList returns.
     */
    private final ArrayList coverList = new ArrayList<>();
    private final ArrayList rules;
    /**
     * Built from limitParam; applyScoreLimits sets its limited and can-submit flags, and the
     * keyword poll sets can-resubmit.
     */
    private final SubmitLimitState ruleState;
    /**
     * Empty until the draft save returns an id; after that uploadOrSave reuses it and skips the
     * save.
     */
    private String homeworkId;
    /**
     * Null until initAIScore runs inside createRecorder; getRecordState, setSlidePath and
     * uploadAiScore dereference it.
     */
    private HomeworkAiScore aiScore;
    private AIPointObj aiPoint;
    private final boolean previewEnabled;
    /**
     * Set only through setForceRecordEnd and read back by isPlaying.
     */
    private boolean submitted = false;
    /**
     * Shared by the repeat and retry paths of keyword polling, so successes and failures both
     * count toward the 220 limit; it only grows.
     */
    private int retryCount;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when keyword status "2" arrives; it stops createRetryPoll from scheduling another
     * request.
     */
    private boolean keywordDone;
    private final long recordDuration;

    public RecordEndModel(String parentId, String videoPath, String studentId, String slideRecordPath, boolean aiScoreEnabled, boolean autoScoreEnabled, String weight, LimitParameterBean limitParam, ElementDataBean element, ArrayList rules, String homeworkId, boolean previewEnabled, long duration) {
        this.parentId = parentId;
        this.videoPath = videoPath;
        this.studentId = studentId;
        this.slideRecordPath = slideRecordPath;
        this.aiScoreEnabled = aiScoreEnabled;
        this.autoScoreEnabled = autoScoreEnabled;
        this.weight = weight;
        this.limitParam = limitParam;
        this.element = element;
        this.rules = rules;
        this.ruleState = new SubmitLimitState(limitParam);
        this.homeworkId = homeworkId;
        this.previewEnabled = previewEnabled;
        this.recordDuration = duration;
    }

    @Override
    public HomeworkAiScore getAiScore() {
        return aiScore;
    }

    @Override
    public boolean isRecordSaved() {
        return aiScoreEnabled;
    }

    @Override
    public String getHomeworkId() {
        return weight;
    }

    @Override
    public void setSlidePath(String slidePath) {
        // Needs aiScore, so it works only after createRecorder has run initAIScore.
        aiScore.setPercent(slidePath);
    }

    @Override
    public ArrayList getHomeworkRules() {
        return rules;
    }

    @Override
    public SubmitLimitState getAiConfig() {
        return ruleState;
    }

    @Override
    public boolean isPlaying() {
        return submitted;
    }

    @Override
    public String getAiRecordTag() {
        return videoPath;
    }

    @Override
    public int getRecordCount() {
        // Zero when no point data was loaded; buildVideoData copies this value into asrType.
        return aiPoint == null ? 0 : aiPoint.asrType;
    }

    @Override
    public boolean isAiVoiceCheckOn() {
        return previewEnabled;
    }

    @Override
    public String getBinOutputPath() {
        if (element != null && element.setup != null) {
            return element.setup.ai_expressiveness_evaluation_full_score;
        }
        return null;
    }

    @Override
    public String getHomeworkTitle() {
        return studentId;
    }

    @Override
    public ElementDataBean getElement() {
        return element;
    }

    @Override
    public int getCurrentIndex() {
        if (element != null && element.setup != null) {
            // Zero when element or setup is missing; otherwise the raw setup string goes through
            // NumberUtil.parseInt.
            return NumberUtil.parseInt(element.setup.yTMYDefVal);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // A CompositeDisposable that is already disposed also disposes anything added later at
        // once, so save, upload or polling started after this delivers nothing.
        disposables.dispose();
    }

    @Override
    public ArrayList getCoverList() {
        return coverList;
    }

    @Override
    public boolean isSlideEnabled() {
        // AiSubtitleCheck.isTrue decides on the raw allowYTMYCalToScore value; false when element
        // or setup is missing.
        return element != null && element.setup != null && AiSubtitleCheck.isTrue(element.setup.allowYTMYCalToScore);
    }

    @Override
    public String getPracticeId() {
        // Returns the literal text "null", not a null reference, when no point data exists.
        if (aiPoint == null) {
            return "null";
        }

        String count1 = String.format("总共识别次数：%d次\n", aiPoint.countObj.detectCount);
        String count2 = String.format("人脸识别次数：%d次\n", aiPoint.countObj.faceCount);
        // Multiplying by 1.0 makes each ratio a double, so a zero denominator yields NaN or
        // Infinity in the text instead of throwing.
        String count3 = String.format("微笑识别次数：%d次，占比(脸次数)：%f，分数：%s\n", aiPoint.countObj.smileCount, aiPoint.countObj.smileCount * 1.0 / aiPoint.countObj.faceCount, aiPoint.score.smile);
        String count4 = String.format("眼神自信次数：%d次，占比(总眼睛次数)：%f，分数：%s\n", aiPoint.countObj.passedEyeCount, aiPoint.countObj.passedEyeCount * 1.0 / aiPoint.countObj.eyeCount, aiPoint.score.sight);
        String count5 = String.format("手势识别次数：%d次，占比(总次数)：%f，分数：%s", aiPoint.countObj.gestureCount, aiPoint.countObj.gestureCount * 1.0 / aiPoint.countObj.detectCount, aiPoint.score.gesture);

        StringBuilder easyView = new StringBuilder();
        easyView.append("============ Data ============\n")
                .append("视频时长：").append(NumberUtil.scoreFormatSingle(aiPoint.easyView.duration)).append("秒\n")
                .append("微笑：").append(NumberUtil.scoreFormatSingle(aiPoint.easyView.smile)).append("次/分钟\n")
                .append("眼睛：").append(NumberUtil.scoreFormatSingle(aiPoint.easyView.eyes)).append("次/分钟\n")
                .append("手势：").append(NumberUtil.scoreFormatSingle(aiPoint.easyView.gesture)).append("次/分钟\n")
                .append("平均音量：").append(NumberUtil.scoreFormatSingle(aiPoint.easyView.volume)).append("db\n")
                .append("平均语速：").append(NumberUtil.scoreFormatSingle(aiPoint.easyView.speed)).append("字/分钟\n")
                .append("有效停顿：").append(aiPoint.easyView.vaild_pause).append("次/分钟\n")
                .append("超长停顿：").append(aiPoint.easyView.long_pause).append("次\n")
                .append("有效转义文字：").append(aiPoint.easyView.text);

        // Debug text in three blocks: the counter lines, the per-minute averages, then the raw
        // point JSON from toJson.
        return "============ 新版调试日志 ============\n"
                + count1 + count2 + count3 + count4 + count5
                + "\n"
                + easyView.toString()
                + "\n\n\n\n"
                + "============ Log ============\n"
                + aiPoint.toJson();
    }

    @Override
    public String getElementId() {
        return slideRecordPath;
    }

    @Override
    public boolean hasTimeLimit() {
        if (element == null || element.setup == null) {
            return false;
        }
        // A time limit applies only in presentation mode 1 and when some rule has itemType 2; any
        // other mode returns false without looking at the rules.
        boolean isAbsoluteRecord = NumberUtil.parseInt(element.setup.recordPresentation) == 1;
        if (!isAbsoluteRecord) {
            return false;
        }
        if (rules != null) {
            for (Object item : rules) {
                // Each entry must be a HomeworkRulesItem or the cast throws; null entries are
                // skipped.
                HomeworkRulesItem rule = (HomeworkRulesItem) item;
                if (rule != null && rule.itemType == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isRecording() {
        return autoScoreEnabled;
    }

    @Override
    public String getSlideRecordPath() {
        return parentId;
    }

    @Override
    public boolean isPaused() {
        return ElementHomeworkUtil.isHomeworkTypeTwo(element);
    }

    @Override
    public long getMaxTimeLimit() {
        return recordDuration;
    }

    @Override
    public boolean isSaveEnabled() {
        return element != null && element.hasKeywordLimit();
    }

    @Override
    public void setForceRecordEnd(boolean isForce) {
        submitted = isForce;
    }

    @Override
    public Observable createRecorder(Context context, String title) {
        // File and scoring work runs on the IO scheduler and completion is delivered on the main
        // thread; the Observable emits no items, only onComplete.
        return Observable.create(emitter -> prepareRecordData(context, title, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable getRecordState() {
        // Sends the same dense-fog average that applyScoreLimits compares with the limit, built
        // from the same setup flag and key, so both see one value; this needs aiScore from
        // createRecorder.
        return RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(HomeworkScoreApi.class)
                .getScore(parentId,
                        String.valueOf(aiScore.getAverageScoreWithDenseFog(element != null && element.setup != null && element.setup.isAllowYTMYCalToScore(),
                                element != null && element.setup != null ? element.setup.getYTMYDefVal() : 0))));
    }

    @Override
    public String getAiLabel() {
        return homeworkId;
    }

    @Override
    public Flowable getRecordController() {
        // Each subscription runs uploadOrSave once; the Flowable emits at most one keyword result
        // followed by completion, or ends with an error.
        return Flowable.create((emitter) -> uploadOrSave(emitter), BackpressureStrategy.BUFFER);
    }

    private void initAIScore(Context context) {
        // May be null; measure still receives it, and the save below is skipped in that case.
        aiPoint = AIPointObj.get(context, parentId);

        aiScore = new HomeworkAiScore();
        aiScore.setWeight(weight);

        String expressivenessFullScore = null;
        if (element != null && element.setup != null) {
            expressivenessFullScore = element.setup.ai_expressiveness_evaluation_full_score;
        }
        aiScore.measure(context, aiPoint, parentId, expressivenessFullScore);
        UMULog.d("initAIScore", "measure : result " + aiScore.toString());
        if (aiPoint != null) {
            // Writes the point data back after measure has used it.
            aiPoint.save(context);
        }
        ReportLogger.reportLog("Homework_Video_LOG", "measure", "VideoRecordEndModel initAIScore --> score : " + aiScore.toString() + ", expressivenessFullScore = " + expressivenessFullScore, "info");
    }

    private void prepareRecordData(Context context, String title, ObservableEmitter emitter) {
        // Order matters: covers must be in the list before buildVideoData shares it, and
        // initAIScore must precede applyScoreLimits and buildVideoData, which read aiScore and
        // aiPoint.
        this.coverList.addAll(loadCoverList(context));
        initAIScore(context);
        applyScoreLimits();
        MivoViaData vo = buildVideoData(context, title);
        saveVideoIfReady(vo);
        // Completes only if the subscriber is still attached; disposing early does not undo the
        // steps above, which have already run.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    private List loadCoverList(Context context) {
        // Asks for three frames, written under this parent's cover cache directory.
        return VideoHelper.extractFrames(videoPath, AiCacheHelper.getAiCacheDir(context, parentId, "cover"), 3);
    }

    private MivoViaData buildVideoData(Context context, String title) {
        MivoViaData vo = new MivoViaData();
        vo.isLocalVideo = false;
        vo.parentId = parentId;
        vo.title = title;
        vo.videoLocalPath = videoPath;
        vo.coverArray = this.coverList;
        // Serializes aiScore as it stands after measure, so score changes made later are not in
        // the cached data.
        vo.aiScoreJson = JsonUtil.object2Json(aiScore);
        vo.aiStatisticFilePath = AiCacheHelper.getPointPath(context, parentId);
        vo.asrType = getRecordCount();
        vo.slideRecordPath = slideRecordPath;
        return vo;
    }

    private void applyScoreLimits() {
        // Without limit parameters ruleState keeps its initial flags, so whether the video is
        // saved depends only on how SubmitLimitState starts.
        if (limitParam == null) {
            return;
        }
        long duration = VideoHelper.getDuration(videoPath);
        boolean isScoreLimitEnabled = aiScoreEnabled;
        if (isScoreLimitEnabled) {
            boolean enable = element != null && element.setup != null;
            boolean isEnable05 = enable && element.setup.isAllowYTMYCalToScore();
            int new_key = enable ? element.setup.getYTMYDefVal() : 0;
            // Same dense-fog average as getRecordState; a missing setup means the flag is false
            // and the key is 0.
            float averageScoreWithDenseFog = aiScore.getAverageScoreWithDenseFog(isEnable05, new_key);
            float limitScore = NumberUtil.parseFloat(limitParam.aiExpressiveLimitScore);
            // Inclusive comparison: an average of 72.5 against a limit of 70 allows submission,
            // 69.9 does not.
            ruleState.setCanSubmit(averageScoreWithDenseFog >= limitScore);
        }
        long timeLimit = NumberUtil.parseLong(limitParam.timeLimit);
        // Runs whether or not AI scoring is on. With duration 59,200 and timeLimit 60,000, 59,200
        // + 1,000 = 60,200 ≥ 60,000 marks the record limited; a shorter video leaves the flag as
        // it was.
        if (duration + 1_000 >= timeLimit) {
            ruleState.setLimited(true);
        }
    }

    private void saveVideoIfReady(MivoViaData vo) {
        // With AI scoring on, the video is cached only if it reached the time limit and passed the
        // score limit; otherwise reaching the time limit is enough.
        boolean readyToSave = aiScoreEnabled
                ? ruleState.isLimited() && ruleState.getCanSubmit()
                : ruleState.isLimited();
        if (readyToSave) {
            ElementCacheHelper.save(vo);
            // Posts a count of 1 for this parent only after the cache write.
            EventBus.getDefault().post(new KeyCountV(parentId, 1));
        }
    }

    private void uploadOrSave(FlowableEmitter emitter) {
        // TextUtils.isEmpty treats both null and "" as missing, so a draft is saved first to
        // obtain an id.
        if (TextUtils.isEmpty(homeworkId)) {
            saveHomework(emitter);
        } else {
            uploadAiScore(homeworkId, emitter);
        }
    }

    private void saveHomework(FlowableEmitter emitter) {
        HomeworkApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(HomeworkApi.class);
        disposables.add(RxSchedulers.applySchedulersCompat(api.saveHomework(buildHomeworkSaveRequest())).subscribe(
                new NoOpConsumer<HomeworkSaveResult>() {
                    @Override
                    public void accept(HomeworkSaveResult result) {
                        // Stores the new id so that a later getRecordController subscription
                        // uploads directly.
                        homeworkId = result.getHomeworkId();
                        uploadAiScore(homeworkId, emitter);
                    }
                },
                new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        ReportLogger.reportLog("Homework_Video_LOG", "save_draft", "saveHomework failure " + errorInfoBean, "error");
                        // The error reaches the subscriber only while it is attached; the base
                        // handler is called in either case.
                        if (!emitter.isCancelled()) {
                            emitter.onError(errorInfoBean.getThrowable());
                        }
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                }
        ));
    }

    private HashMap buildHomeworkSaveRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("parent_id", parentId);
        map.put("homework_data", new HomeworkData(String.valueOf(11), "").resultJson());
        map.put("submit_status", "0");
        return map;
    }

    private void uploadAiScore(String homeworkId, FlowableEmitter emitter) {
        AiScoreApi scoreApi = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(AiScoreApi.class);
        // Parameters include the stored retry count for the current student and this parent, an
        // index that aiScore picks from its max-score tag indexes, the audio text loaded from
        // aiScore's file path and the auto-score flag.
        disposables.add(RxSchedulers.applySchedulersCompat(
                scoreApi.requestAiScore(
                        AiScoreParamsBuilder.buildAiScoreParams(homeworkId, AiRecordRetry.getRetryCount(TeacherUtil.getStudentId(), this.parentId) + "",
                                aiScore.generateRandomIndex(aiScore.getMaxScoreTagIndexes()), aiScore,
                                AIAudioTextObj.get(aiScore.getAudioTextFilePath()), autoScoreEnabled))).subscribe(new NoOpConsumer<ScorePercentResult>() {
            @Override
            public void accept(ScorePercentResult result) {
                // Only a successful upload starts keyword polling; the student id comes from
                // TeacherUtil here, not from the studentId field.
                loopKeywordScore(homeworkId, TeacherUtil.getStudentId(), emitter);
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                ReportLogger.reportLog("Homework_Video_LOG", "save_draft", "uploadAIScore failure " + errorInfoBean, "error");
                if (!emitter.isCancelled()) {
                    emitter.onError(errorInfoBean.getThrowable());
                }
                return super.onInterceptHandleException(errorInfoBean);
            }
        }));
    }

    /**
     * Only keyword status "2" ends the flow. Any other status is logged by the caller and leaves
     * the emitter open while polling continues. A failure here is logged and, as in the save and
     * upload steps, errors the emitter.
     */
    private void loopKeywordScore(String homeworkId, String studentId, FlowableEmitter emitter) {
        KeywordScoreApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(KeywordScoreApi.class);
        // A single request per subscription; the repeat and retry operators below re-subscribe to
        // it to poll.
        Flowable apiCall = RxSchedulers.applySchedulersCompat(api.requestKeywordScore(
                buildKeywordRequest(homeworkId, studentId))).toFlowable(BackpressureStrategy.BUFFER);
        // repeatWhen re-subscribes after each completed request and retryWhen after each failed
        // one, both through createRetryPoll, which waits or ends the loop.
        disposables.add(apiCall.repeatWhen(deliver -> pollKeywordStatus((Flowable) deliver))
                .retryWhen(deliver -> retryOnKeywordError((Flowable) deliver))
                .subscribe(new NoOpConsumer<HomeworkResult>() {
                    @Override
                    public void accept(HomeworkResult result) {
                        UMULog.d("previewKeywordScore", "loopAIReport SuccessConsumer : " + result.keywordsTaskStatus + " *** " + result.homeworkInfo);
                        ReportLogger.reportLog("Homework_Video_LOG", "preview_keyword_score", "loopAIReport success " + result, "info");
                        if ("2".equals(result.keywordsTaskStatus)) {
                            keywordDone = true;
                            if (result.homeworkInfo != null && limitParam != null) {
                                // Skipped when limitParam is null. The comparison is inclusive.
                                ruleState.setCanResubmit(NumberUtil.parseFloat(result.homeworkInfo.aiKeywordEvaluationScore) >= NumberUtil.parseFloat(limitParam.aiKeywordLimitScore));
                            }
                            if (!emitter.isCancelled()) {
                                // Emits the result once and completes, so the subscriber sees
                                // exactly one item.
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        UMULog.e("previewKeywordScore", "loopAIReport FailureConsumer : " + errorInfoBean);
                        ReportLogger.reportLog("Homework_Video_LOG", "preview_keyword_score", "loopAIReport failure " + retryCount + "->" + errorInfoBean, "error");
                        if (!emitter.isCancelled()) {
                            // This path also runs when createRetryPoll ends the loop with its
                            // error, so using up all 220 attempts errors the emitter.
                            emitter.onError(errorInfoBean.getThrowable());
                        }
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                }));
    }

    private HashMap buildKeywordRequest(String homeworkId, String studentId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("homework_id", homeworkId);
        map.put("student_id", studentId);
        // Sent as the integer 1, not as a string.
        map.put("return_text", 1);
        return map;
    }

    private Publisher retryOnKeywordError(Flowable apiCall) {
        // The original throwable is ignored; only createRetryPoll decides whether another attempt
        // follows.
        return apiCall.flatMap(deliver -> retryAfterError((Throwable) deliver));
    }

    private Publisher pollKeywordStatus(Flowable apiCall) {
        // Each completion notification becomes a delayed timer tick, and that tick triggers the
        // next request.
        return apiCall.flatMap(deliver -> retryOnPoll(deliver));
    }

    // Keeps polling with a growing delay until the keyword task is done or the retry budget is used up.
    private Flowable createRetryPoll() {
        UMULog.d("previewKeywordScore", "retryCondition " + retryCount + " *** " + keywordDone);
        // Post-increment: counts 0 to 219 pass, so at most 220 delayed re-requests follow the
        // first request; the next call returns the error, which ends both repeating and retrying.
        if (retryCount++ < 220 && !keywordDone) {
            // The delay reads the already incremented count, so the first wait is 2,000 ms.
            return Flowable.timer(getRetryDelay(), TimeUnit.MILLISECONDS);
        }
        // This error ends the whole chain and reaches the subscriber's failure handler.
        return Flowable.error(new Throwable("轮询结束"));
    }

    private Publisher retryOnPoll(Object deliver) {
        return createRetryPoll();
    }

    private Publisher retryAfterError(Throwable deliver) {
        return createRetryPoll();
    }

    private int getRetryDelay() {
        // Tiers by attempt: 1 to 20 wait 2,000 ms, 21 to 70 wait 5,000 ms, 71 to 220 wait 10,000
        // ms, so a full run waits 20×2 + 50×5 + 150×10 = 1,790 seconds in total.
        return retryCount <= 20 ? 2000 : retryCount <= 70 ? 5000 : 10000;
    }
}
