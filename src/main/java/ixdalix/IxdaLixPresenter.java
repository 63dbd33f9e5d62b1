/*
 * Holds the page logic for one recording. The constructor reads the template, mode, source and
 * maximum period from the launching intent. The controller then feeds back the output path through
 * getTitle, the running duration through setDuration, and volume samples. refresh decides what
 * follows: a recording shorter than the minimum is deleted, source "record" returns the result to
 * the caller, and any other source routes to the upload page with the same values. Two 50 ms
 * throttles gate volume handling, and file deletions run asynchronously.
 */
package ixdalix;

import android.app.Activity;
import android.content.Intent;

import base.BaseRequest;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.FileUtils;
import com.library.util.OS;
import com.library.base.XApplication;
import com.melsanor.bean.point.AIFeatureVolume;
import com.melsanor.business.gsa.IxdaLixModel;
import com.melsanor.support.log.UMULog;

import app.callback3.VoidCallback;
import app.view3.PageView;
import app.gsa.files.CachePaths;
import app.gsa.files.TranRulesBuilder;
import app.report.ReportLogger;
import tf.RecordResultPresenter;
import tf.RecordResultView;
import app.router3.RouterHelper;
import gsa.IxdaLixParams;

import java.util.List;

public class IxdaLixPresenter extends BaseRequest  implements PageView {

    /**
     * Last time a volume sample passed the 50 ms gate in onProgress.
     */
    public long lastVolumeTime;

    /**
     * Last time isCancelled returned true; kept apart from lastVolumeTime so that the two gates do
     * not block each other.
     */
    public long lastCheckTime;

    public final RecordResultView resultView;
    public String templateId;
    public Intent intent;
    public List templateImages;
    public String source;
    public String videoPath;
    public long recordedDuration;
    public long maxPeriod;
    public int trainMode;

    /**
     * A null intent leaves every field at its default: trainMode 0, which is neither training nor
     * lecture mode, and maxPeriod 0, which makes the minimum fall back to 300000000.
     */
    public IxdaLixPresenter(final RecordResultView recordContainer, Intent intent) {
        resultView = recordContainer;
        this.intent = intent;
        if (intent != null) {
            source = intent.getStringExtra("source");
            templateId = intent.getStringExtra("template_id");
            maxPeriod = intent.getLongExtra("max_period", 300000000L);
            UMULog.d("IxdaLixPresenterImpl", "recordMinDuring： " + maxPeriod);
            // Template rules are built only when template_images has at least one entry; otherwise
            // templateImages stays null and the controller skips the training adapter.
            if (intent.getStringArrayListExtra("template_images") != null && intent.getStringArrayListExtra("template_images").size() > 0) {
                templateImages = TranRulesBuilder.buildTranRules(intent.getStringExtra("template_title"), intent.getStringArrayListExtra("template_images"));
            }
            trainMode = intent.getIntExtra("train_mode", 1);
            UMULog.d("trainModel: " + trainMode + "recordMinDuring：" + maxPeriod);
            ReportLogger.reportLog("UShow_LOG", "record_enter",  "IxdaLixPresenterImpl constructor trainModel:" + trainMode + ", recordMinDuring:" + maxPeriod + ", source:" + source, "info");
        }
    }

    @Override
    public boolean isLoading() {
        return trainMode == 1;
    }

    @Override
    public boolean isManualMode()  {
        return trainMode == 2;
    }

    @Override
    public void refresh() {
        UMULog.d("IxdaLixPresenterImpl", "executeJumpToNextPage source : " + source);
        ReportLogger.reportLog("UShow_LOG", "record", "IxdaLixPresenterImpl executeJumpToNextPage source : " + source, "info");
        if (resultView.getActivity() == null) {
            UMULog.d("IxdaLixPresenterImpl", "RootView.getActivity() == null");
            return;
        }
        // A recording shorter than the minimum is deleted and nothing else happens: with maxPeriod
        // 60 the minimum is 60000, so a recordedDuration of 59999 is dropped.
        if (isShorterThanMin(recordedDuration)) {
            reset();
            return;
        }
        UMULog.d("IxdaLixPresenterImpl", "recordMinDuring: " + maxPeriod);
        if ("record".equals(source)) {
            Intent intent = new Intent();
            intent.putExtra("source", source);
            intent.putExtra("template_id", templateId);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("record_time", getRecordTime());
            intent.putExtra("max_period", String.valueOf(maxPeriod));
            intent.putExtra("train_mode", trainMode);
            // The launching intent's extras are added last, so any key they share with the values
            // set above, such as source or max_period, keeps the launching value.
            if (this.intent != null && this.intent.getExtras() != null) {
                intent.putExtras(this.intent.getExtras());
            }
            resultView.getActivity().setResult(Activity.RESULT_OK, intent);
            resultView.getActivity().finish();
        } else {
            UMULog.d("IxdaLixPresenterImpl", "DefaultUriRequest");
            // Missing intent extras fall back to empty text or null in the upload parameters.
            IxdaLixParams params = new IxdaLixParams().setTemplateId(templateId)
                    .setVideoPath(videoPath)
                    .setTemplateTitle(intent != null ? intent.getStringExtra("template_title") : "")
                    .setTemplateImages(intent != null ? intent.getStringArrayListExtra("template_images") : null)
                    .setCacheId(intent != null ? intent.getStringExtra("cache_id") : "")
                    .setRecordTime(getRecordTime())
                    .setMaxPeriod(String.valueOf(maxPeriod))
                    .setTrainMode(trainMode);
            RouterHelper.dispatchUriWithProviderCode(resultView.getActivity(), "umu://gsa/upload", params, 40001);
        }
    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void dismiss() {
        resultView.dismiss();
    }

    /**
     * At most one sample per 50 ms passes: calls at 1000, 1030 and 1060 ms let only 1000 and 1060
     * through.
     */
    @Override
    public void onProgress(int progress) {
        long current = System.currentTimeMillis();
        if (current - lastVolumeTime < 50) {
            return;
        }
        lastVolumeTime = current;
        AIFeatureVolume volume = new AIFeatureVolume();
        volume.time = current;
        volume.value = progress;
    }

    @Override
    public void reset() {
        // 在异步线程中执行
        OS.async(this::deleteVideoFile);
    }

    /**
     * 删除视频
     */
    public final void deleteVideoFile() {
        FileUtils.deleteFile(videoPath);
    }

    /**
     * maxPeriod is multiplied by 1000, and zero or negative values use 300000000 instead. For
     * example, maxPeriod 60 gives 60000, so a duration of 59999 counts as shorter.
     */
    public final boolean isShorterThanMin(long duration) {
        return duration < (maxPeriod <= 0 ? 300000000L : maxPeriod * 1000L);
    }

    /**
     * Each call creates a new temporary path and keeps it in videoPath, which the result, upload
     * and delete steps later read; the application context is used when no activity exists.
     */
    @Override
    public String getTitle() {
        videoPath = CachePaths.createVideoTempPath(resultView.getActivity() == null ?
                XApplication.getInstance() : resultView.getActivity());
        return videoPath;
    }

    /**
     * Returns true at most once per 50 ms, using its own timestamp; the controller uses it to gate
     * volume updates.
     */
    @Override
    public boolean isCancelled() {
        long current = System.currentTimeMillis();
        if (current - lastCheckTime < 50) {
            return false;
        }
        lastCheckTime = current;
        return true;
    }

    @Override
    public void setDuration(long duration) {
        recordedDuration = duration;
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResult(List faceInfos, List bodyInfos) {
    }

    @Override
    public RecordResultPresenter getData() {
        return new IxdaLixModel();
    }

    @Override
    public void setListener(VoidCallback callback) {
        // The callback runs only after a successful deletion; a failed deletion never calls it.
        CachePaths.deleteFile(resultView.getActivity(), templateId, new FileBaseHandlerHelper.FileDelCallback() {
            @Override
            public void done(List msg) {
                if (callback != null) {
                    callback.callback();
                }
            }
            @Override
            public void fail() {

            }
        });
    }


    @Override
    public List getItems() {
        return templateImages;
    }

    @Override
    public int getIndex() {
        // Minutes shown in the too-short dialog: maxPeriod divided by 60000 with integer division,
        // so 300000 gives 5 and 90000 gives 1. Negative values give 5 and zero gives 0.
        if (maxPeriod < 0) {
            return 5;
        }
        return (int) (maxPeriod / 1000 / 60);
    }

    /**
     * @return 录制时长，录制结果中没有时长时取录制过程中回调的时长
     */
    public final long getRecordTime() {
        long startTime = resultView.getStartTime();
        if (startTime <= 0) {
            startTime = recordedDuration;
        }
        return startTime;
    }

    /**
     * 判断 录制时长是否小于最小录制时长
     *
     * @return 小于返回 true，大于返回 false
     */
    @Override
    public boolean isEnabled() {
        UMULog.d("IxdaLixPresenterImpl", "notExceedRecordMinTime getRecordTime: " + getRecordTime() + ",DEFAULT_RECORD_MIN_D: 300000000");
        // Compares recordedDuration rather than getRecordTime, and gives the same result as
        // isShorterThanMin(recordedDuration).
        return recordedDuration < (maxPeriod > 0 ? maxPeriod * 1000L : 300000000L);
    }
}
