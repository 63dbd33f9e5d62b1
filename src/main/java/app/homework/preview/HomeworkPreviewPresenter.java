/*
 * Drives the preview screen after a homework recording. It starts a recorder, and once that
 * completes it fetches a keyword score result when the element has keyword mode open. It shows the
 * AI score either at once or after waiting up to three seconds for a percentage. Every read goes
 * through the shared data object cast to HomeworkVideoRecordView, and every UI update goes to the
 * view cast to HomeworkVideoRecordCallback after a null check. All subscriptions are collected in
 * one composite that onDestroy disposes, so initDataAsync and the score requests must run before
 * it.
 */
package app.homework.preview;

import android.content.Context;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.support.log.UMULog;

import app.report.ReportLogger;

import app.norretra.SubmitLimitState;

import hb.PercentResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.homework.score.HomeworkResult;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.rx.AndroidSchedulers;

/**
 * Presenter that loads the homework record data and shows its AI score and keyword score preview.
 */
public class HomeworkPreviewPresenter extends HomeworkVideoRecordBasePresenter {
    /**
     * Holds every subscription this presenter starts. Once it is disposed in onDestroy, RxJava
     * disposes anything added to it later straight away, so requests made after destroy never
     * deliver.
     */
    public final CompositeDisposable disposables;

    /**
     * The data passed in is read throughout as a HomeworkVideoRecordView, so the object must also
     * implement that type or every accessor throws ClassCastException.
     */
    public HomeworkPreviewPresenter(RecordEndModel data) {
        this.disposables = new CompositeDisposable();
        this.data = data;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // Subscriptions are cancelled before data is torn down, so no pending callback reaches it
        // afterwards.
        disposables.dispose();
        ((HomeworkVideoRecordView) data).onDestroy();
    }

    // Basic parameter retrieval
    public String getTaskId() {
        // Each accessor from here to isAdvantageShown forwards a single call to data and caches
        // nothing, so it returns whatever data holds at call time.
        return ((HomeworkVideoRecordView) data).getHomeworkId();
    }

    public String getCourseId() {
        return ((HomeworkVideoRecordView) data).getPracticeId();
    }

    public HomeworkAiScore getHomeworkAiScore() {
        return ((HomeworkVideoRecordView) data).getAiScore();
    }

    public String getUserId() {
        return ((HomeworkVideoRecordView) data).getElementId();
    }

    public String getToken() {
        return ((HomeworkVideoRecordView) data).getHomeworkTitle();
    }

    public String getVideoUrl() {
        return ((HomeworkVideoRecordView) data).getAiLabel();
    }

    public String getKeywordTag() {
        return ((HomeworkVideoRecordView) data).getBinOutputPath();
    }

    public String getLanguage() {
        return ((HomeworkVideoRecordView) data).getAiRecordTag();
    }

    public int getScoreCount() {
        return ((HomeworkVideoRecordView) data).getRecordCount();
    }

    public boolean isPreviewMode() {
        return ((HomeworkVideoRecordView) data).isPaused();
    }

    public ArrayList getKeywordList() {
        return ((HomeworkVideoRecordView) data).getCoverList();
    }

    public ElementDataBean getElement2() {
        return ((HomeworkVideoRecordView) data).getElement();
    }

    public String getTitle() {
        return ((HomeworkVideoRecordView) data).getSlideRecordPath();
    }

    public ArrayList getTagList() {
        return ((HomeworkVideoRecordView) data).getHomeworkRules();
    }

    public SubmitLimitState getPhotoInfo() {
        return ((HomeworkVideoRecordView) data).getAiConfig();
    }

    public int getDuration() {
        return ((HomeworkVideoRecordView) data).getCurrentIndex();
    }

    public boolean isSubmitted() {
        return ((HomeworkVideoRecordView) data).isSlideEnabled();
    }

    public boolean isLocked() {
        return ((HomeworkVideoRecordView) data).isAiVoiceCheckOn();
    }

    public boolean isRecording() {
        return ((HomeworkVideoRecordView) data).isPlaying();
    }

    public boolean isAiScoreReady() {
        return ((HomeworkVideoRecordView) data).isRecording();
    }

    public boolean isTagShown() {
        return ((HomeworkVideoRecordView) data).isRecordSaved();
    }

    public boolean isOffline() {
        return ((HomeworkVideoRecordView) data).isSaveEnabled();
    }

    public long getTimestamp() {
        return ((HomeworkVideoRecordView) data).getMaxTimeLimit();
    }

    public boolean isAdvantageShown() {
        return ((HomeworkVideoRecordView) data).hasTimeLimit();
    }

    /**
     * Initialize recorder and subscribe
     */
    public void initDataAsync(Context context, String activityId) {
        // createRecorder is subscribed with value, error and completion callbacks. Items are
        // ignored, and failures are logged and reported before the default handling.
        // onElementLoaded runs only when the source completes, not after an error.
        disposables.add(
                ((HomeworkVideoRecordView) data)
                        .createRecorder(context, activityId)
                        .subscribe(
                                new NoOpConsumer(),
                                new FailureConsumer() {
                                    @Override
                                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                                        UMULog.e("initDataAsync", errorInfoBean.toString());
                                        ReportLogger.reportLog("Homework_Video_LOG", "measure", "initDataAsync error " + errorInfoBean, "error");
                                        // Returning the superclass result keeps FailureConsumer's
                                        // default handling after the extra logging.
                                        return super.onInterceptHandleException(errorInfoBean);
                                    }
                                },
                                this::onElementLoaded));
    }

    /**
     * Tells the view the recording has ended, then starts the keyword score request only when the
     * element exists and has keyword mode open. A null element stops here after the view callback.
     */
    public final void onElementLoaded() {
        if (view != null) {
            ((HomeworkVideoRecordCallback) view).onRecordEnd();
        }
        ElementDataBean element = ((HomeworkVideoRecordView) data).getElement();
        if (element == null || !element.isOpenHomeworkKeywordMode()) {
            return;
        }
        previewKeywordScore();
    }

    /**
     * Disposing the per-request composite stops the remaining timer or record-state stream, so the
     * score is published once per requestPercent call. The subscription also stays in disposables,
     * already disposed.
     */
    public final void publishScoreAndDispose(CompositeDisposable disposable) {
        disposable.dispose();
        if (view != null) {
            ((HomeworkVideoRecordCallback) view).showAiScore(getHomeworkAiScore());
        }
    }

    /**
     * setForceRecordEnd(true) is set before subscribing and cleared again in both the success and
     * the failure path.
     */
    public final void previewKeywordScore() {
        ((HomeworkVideoRecordView) data).setForceRecordEnd(true);
        disposables.add(
                ((HomeworkVideoRecordView) data)
                        .getRecordController()
                        .subscribe(
                                new NoOpConsumer() {
                                    // Not an override: it is reached only through accept below.
                                    public void onSuccess(HomeworkResult homeworkResult) {
                                        UMULog.d("previewKeywordScore", "Success : " + homeworkResult.keywordsTaskStatus);
                                        ((HomeworkVideoRecordView) data).setForceRecordEnd(false);
                                        ReportLogger.reportLog(
                                                "Homework_Video_LOG",
                                                "preview_keyword_score",
                                                "previewKeywordScore success " + homeworkResult,
                                                "info");
                                        if (HomeworkPreviewPresenter.this.view != null) {
                                            ((HomeworkVideoRecordCallback) HomeworkPreviewPresenter.this.view)
                                                    .showHomeworkResult(homeworkResult);
                                        }
                                    }

                                    @Override
                                    public void accept(Object o) {
                                        // accept casts each value to HomeworkResult, so the record
                                        // controller must emit that type or this throws
                                        // ClassCastException.
                                        onSuccess((HomeworkResult) o);
                                    }
                                },
                                new FailureConsumer() {
                                    @Override
                                    public boolean onInterceptHandleException(ErrorInfoBean error) {
                                        UMULog.e("previewKeywordScore", "Failure : " + error);
                                        ((HomeworkVideoRecordView) data).setForceRecordEnd(false);
                                        ReportLogger.reportLog(
                                                "Homework_Video_LOG",
                                                "preview_keyword_score",
                                                "previewKeywordScore failure " + error,
                                                "error");
                                        // On failure the view receives null, so showHomeworkResult
                                        // must handle a missing result.
                                        if (HomeworkPreviewPresenter.this.view != null) {
                                            ((HomeworkVideoRecordCallback) HomeworkPreviewPresenter.this.view).showHomeworkResult(null);
                                        }
                                        return super.onInterceptHandleException(error);
                                    }
                                }));
    }

    // Shows the score once the record state arrives or the 3 second time limit passes, whichever comes first.
    public final void requestPercent() {
        // A fresh composite per call lets this request dispose its own subscription without
        // touching other work in disposables.
        CompositeDisposable scopeDisposables = new CompositeDisposable();
        // ambArray subscribes to both sources, keeps whichever signals first and disposes the
        // other. A record state arriving within three seconds wins; otherwise the delayed
        // "timeLimit" string does. Values then move to the main thread so the view callbacks run
        // on the UI thread.
        Disposable subscription =
                Observable.ambArray(((HomeworkVideoRecordView) data).getRecordState(), Observable.just("timeLimit").delay(3L, TimeUnit.SECONDS))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new NoOpConsumer() {
                                    @Override
                                    public void accept(Object o) {
                                        UMULog.d("requestPercent", o.toString());
                                        // Only a PercentResult carries a percentage, so the
                                        // timeout string skips this step. For a percent of 85, the
                                        // slide path becomes the string "85".
                                        if (o instanceof PercentResult) {
                                            ((HomeworkVideoRecordView) data).setSlidePath("" + ((PercentResult) o).getPercent());
                                        }
                                        publishScoreAndDispose(scopeDisposables);
                                    }
                                },
                                new FailureConsumer() {
                                    @Override
                                    public boolean onInterceptHandleException(ErrorInfoBean error) {
                                        UMULog.e("requestPercent", error.toString());
                                        // An error from the record state still publishes the
                                        // score, so the view gets the AI score on success, timeout
                                        // or failure.
                                        publishScoreAndDispose(scopeDisposables);
                                        return super.onInterceptHandleException(error);
                                    }
                                });
        // Adding to both composites lets the request end itself after publishing and still be
        // cancelled by onDestroy.
        scopeDisposables.add(subscription);
        disposables.add(subscription);
    }

    public void checkScoreDisplay() {
        // The binOutputPath value decides the route: when showTagAndAdvantage accepts it, the
        // score waits for requestPercent; otherwise it is shown at once. getHomeworkAiScore must
        // not return null here.
        HomeworkAiScore aiScore = getHomeworkAiScore();
        if (aiScore.showTagAndAdvantage(((HomeworkVideoRecordView) data).getBinOutputPath())) {
            requestPercent();
        } else if (view != null) {
            ((HomeworkVideoRecordCallback) view).showAiScore(aiScore);
        }
    }
}
