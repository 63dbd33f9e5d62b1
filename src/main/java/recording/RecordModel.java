/*
 * Holds the inputs of a recorded video and prepares the video after recording. prepareData runs
 * produceRecordData on an IO thread. That method asks for five cover frames and adds them to
 * coverArray, marks the submit limit state when the video reaches the time limit, and builds a
 * cache record that shares coverArray. It then saves that record and posts a count event, but only
 * under the limit rules. Completion is delivered on the main thread, and the getters expose the
 * constructor values and the limit state.
 */
package recording;

import android.content.Context;

import app.event.KeyCountV;
import app.rx.AndroidSchedulers;
import app.norretra.SubmitLimitState;
import app.task.AiCacheHelper;

import com.library.util.NumberUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.dao.MivoViaData;
import com.melsanor.dao.ElementCacheHelper;

import telvenix.ElementHomeworkUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import mediautil.VideoHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 录制页数据处理；
 */
public class RecordModel implements RecordDataSource {

    /**
     * Filled on a background thread by produceRecordData. The same list instance is handed to the
     * cached MivoViaData, so later changes show there too.
     */
    public final ArrayList coverArray = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final String videoPath; // 视频文件完全路径
    public final boolean isAi;
    public final LimitParameterBean limitParameter;
    public final ArrayList rulesItems;
    public final ElementDataBean elementData;
    public final boolean voiceCheckSwitch;
    public final SubmitLimitState limitHelper;
    public final String elementId;
    public final String outputPath;
    public final String slideRecordPath;
    public final String aiLabel;
    /**
     * Not final: the factory sets it after construction and getTitle returns it. It is separate
     * from the title passed to prepareData.
     */
    public String title;

    public RecordModel(String elementId, String videoPath, String outputPath, String slideRecordPath,
                       boolean isAi, boolean voiceCheckSwitch, String aiLabel,
                       LimitParameterBean limitParameter,
                       ElementDataBean elementData,
                       ArrayList rulesItems) {
        this.elementId = elementId;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.slideRecordPath = slideRecordPath;
        this.isAi = isAi;
        this.voiceCheckSwitch = voiceCheckSwitch;
        this.aiLabel = aiLabel;
        this.limitParameter = limitParameter;
        this.elementData = elementData;
        this.rulesItems = rulesItems;

        // This one SubmitLimitState instance is later flagged by checkTimeLimit and read by
        // saveRecord. It is built even when limitParameter is null.
        limitHelper = new SubmitLimitState(limitParameter);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public HomeworkAiScore getAiScore() {
        // This model keeps no AI score, so callers always get null.
        return null;
    }

    @Override
    public boolean isVoiceCheckEnabled() {
        return voiceCheckSwitch;
    }

    @Override
    public boolean hasVideoRule() {
        // True only when the element, its setup and the rules are all present, recordPresentation
        // parses to 1, and at least one rule item has itemType 2. For example, "1" with items of
        // types 1 and 2 gives true, while "0" returns false without scanning. Every non-null entry
        // is cast to HomeworkRulesItem; null entries are skipped.
        if (null != elementData && null != elementData.setup && null != rulesItems) {
            if (NumberUtil.parseInt(elementData.setup.recordPresentation) != 1) {
                return false;
            }

            for (Object o : rulesItems) {
                HomeworkRulesItem item = (HomeworkRulesItem) o;
                if (null != item && item.itemType == 2) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public ArrayList getRulesItems() {
        return rulesItems;
    }

    @Override
    public ArrayList getCoverArray() {
        return coverArray;
    }

    @Override
    public String getElementId() {
        return elementId;
    }

    @Override
    public ElementDataBean getElement() {
        return elementData;
    }

    @Override
    public String getSlideRecordPath() {
        return slideRecordPath;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    @Override
    public String getBinPath() {
        return null;
    }

    @Override
    public boolean isAiScoreEnabled() {
        // Decided by ElementHomeworkUtil from the element data, not by the isAi flag.
        return ElementHomeworkUtil.isHomeworkTypeTwo(elementData);
    }

    @Override
    public SubmitLimitState getLimitHelper() {
        return limitHelper;
    }

    @Override
    public boolean isAi() {
        return isAi;
    }

    @Override
    public String getAiLabel() {
        return aiLabel;
    }

    @Override
    public Observable prepareData(Context ctx, String title) {
        // Observable.create runs produceRecordData once per subscription on an IO thread. The
        // stream emits no items, only completion or an error, and both reach the subscriber on the
        // Android main thread. Exceptions thrown while producing become onError. Each run appends
        // to the same coverArray, so one subscription is expected.
        return Observable.create(emitter -> produceRecordData(ctx, title, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 填充录制视频封面数组，检查视频录制时长，并执行录制内容的保存；
     */
    private void produceRecordData(Context ctx, String title, ObservableEmitter em) {
        // 在异步线程中处理数据
        coverArray.addAll(collectCovers(ctx));
        // Must run before saveRecord, which reads the limited flag that this call may set.
        checkTimeLimit();
        // The record stores coverArray itself, so it already holds the covers added above.
        MivoViaData aiData = buildVideoData(ctx, title);
        saveRecord(aiData);

        // The record is saved even if the subscriber disposed meanwhile; only the completion
        // signal is skipped.
        if (!em.isDisposed()) {
            em.onComplete();
        }
    }

    /**
     * 视频录制超时判断
     */
    private void checkTimeLimit() {
        // Without a limit parameter the state is never marked limited here. The flag is only ever
        // set to true, never cleared.
        if (limitParameter != null) {
            long duration = VideoHelper.getDuration(videoPath);//录制文件的时间,"1000"是补偿的时间
            // 录制时间大于限制时间
            if ((duration + 1000L)
                    >= NumberUtil.parseLong(limitParameter.timeLimit)) {
                // Example: timeLimit "60000" and a duration of 59200 give 60200 ≥ 60000, so the
                // recording counts as limited. A duration of 58500 gives 59500 and leaves the flag
                // unchanged.
                limitHelper.setLimited(true);
            }
        }
    }

    private void saveRecord(MivoViaData aiData) {
        // AI recordings are saved only when limited and the limit state allows submitting; other
        // recordings need only the limited flag. In both cases the record goes to
        // ElementCacheHelper and a KeyCountV with count 1 for this element is posted on the
        // default EventBus. A recording below the limit is neither saved nor counted here.
        boolean limited = limitHelper.isLimited();
        if (isAi) {
            if (limited && limitHelper.getCanSubmit()) {
                ElementCacheHelper.save(aiData);
                EventBus.getDefault().post(new KeyCountV(elementId, 1));
            }
        } else {
            if (limited) {
                ElementCacheHelper.save(aiData);
                EventBus.getDefault().post(new KeyCountV(elementId, 1));
            }
        }
    }


    /**
     * 截取视频中的缩略图列表：计划产出5个；
     *
     * @return 视频缩略图列表集合
     */
    private List collectCovers(Context ctx) {
        // Frames go into this element's AI cache directory under a "cover" subfolder. The caller
        // appends the returned list to coverArray.
        String coverDir = AiCacheHelper.getAiCacheDir(
                ctx,
                elementId,
                "cover");
        //从视频提取封面
        return VideoHelper.extractFrames(videoPath, coverDir, 5);
    }


    private MivoViaData buildVideoData(Context ctx, String title) {
        // The cache record is built from this model's paths. aiScoreJson starts as null, and the
        // statistics file path comes from AiCacheHelper for the element id.
        MivoViaData data = new MivoViaData();
        //构建视频数据，用于缓存
        data.isLocalVideo = false;
        data.parentId = elementId;
        data.title = title;
        data.videoLocalPath = videoPath;
        data.coverArray = coverArray;
        data.aiScoreJson = null;
        data.aiStatisticFilePath = AiCacheHelper.getPointPath(ctx, data.parentId);
        data.slideRecordPath = slideRecordPath;
        return data;
    }

}
