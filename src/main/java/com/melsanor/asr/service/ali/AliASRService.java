/*
 * Streams audio to the Alibaba NLS speech transcriber and turns its callbacks into ASRResult
 * values for the caller. initializeService stores the callbacks and fetches a token over HTTP, and
 * startRecognize creates the NlsClient and sets isStarted. Whichever of the two finishes last lets
 * initSpeechTranscriber open a transcriber request and set sending. SDK callbacks push AliText
 * items into textEmitter, and subscribeStream parses them on the main thread into results.
 * stopRecognize and destroyService undo these steps, and the @UiThread methods assert the UI
 * thread in debug builds.
 */
package com.melsanor.asr.service.ali;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechTranscriber;
import com.alibaba.idst.util.SpeechTranscriberCallback;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.asr.SceneType;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.basic.ASRProtocol;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.basic.ASRResultCallback;
import com.melsanor.asr.basic.WordsGroup;
import com.melsanor.asr.basic.WordsInfo;
import com.melsanor.asr.helper.ASRHelper;
import com.melsanor.exception.UnreachableException;
import com.melsanor.support.log.UMULog;

import app.report.ReportLogger;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import app.callback3.VoidCallback;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.rx.RxSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import util.ListUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import app.error.ErrorInfo;

public class AliASRService implements ASRProtocol {

    private static final String TAG = "AliASRService";

    /**
     * Replaced by a new request each time initSpeechTranscriber passes its guards; stopRecognize
     * stops whichever request is current.
     */
    @Nullable
    private SpeechTranscriber speechTranscriber;
    @Nullable
    private SpeechTranscriberCallback speechTranscriberCallback;
    @Nullable
    private NlsClient client;
    private ASRErrorCallback errorCallback;

    // 是否正在发送
    private volatile boolean sending;
    // 是否停止
    private boolean isDestroyed;

    // 是否初始化语音识别服务
    private boolean isStarted;

    /**
     * Kept once fetched. requestToken skips the network call while it is non-empty, and
     * initSpeechTranscriber will not start without it.
     */
    @Nullable
    private String token;

    /**
     * Set in initializeService and called by subscribeStream without a null check, so
     * initializeService must run before any transcription text arrives.
     */
    @NonNull
    private ASRResultCallback resultCallback;

    /**
     * Subscription to source. At most one is kept, because subscribeStream disposes the previous
     * one before subscribing again.
     */
    private Disposable streamDisposable;

    /**
     * Emitter of the latest subscription to source. SDK callbacks write to it only while it is set
     * and not disposed, so text arriving before subscribeStream or after stopRecognize is dropped.
     */
    @Nullable
    private ObservableEmitter<AliText> textEmitter;

    /**
     * Each subscription to stream() overwrites textEmitter with its new emitter, which is how
     * resubscribing in subscribeStream redirects the SDK callbacks to the fresh observer.
     */
    private final AliTextSource source = () -> Observable.create(emitter -> textEmitter = emitter);

    /**
     * Throws only in debug builds when called off the UI thread; release builds skip the check.
     */
    private void assertUiThread() {
        if (AppInfo.isDebug() && !OS.isInUiThread()) {
            throw new UnreachableException("must in ui thread");
        }
    }

    public AliASRService() {
        // Built once and reused by every transcriber request that initSpeechTranscriber creates.
        speechTranscriberCallback = new SpeechTranscriberCallback() {
            @Override
            public void onTranscriptionStarted(String taskId, int statusCode) {
                UMULog.d(TAG, "OnTranscriptionStarted " + taskId + ": " + statusCode);
            }

            @Override
            public void onTranscriptionResultChanged(String taskId, int statusCode) {
                UMULog.d(TAG, "OnTranscriptionResultChanged " + taskId + ": " + statusCode);
                // Intermediate text is forwarded only when statusCode equals 20000000, with the
                // final flag set to false.
                if (statusCode == 20000000 && textEmitter != null && !textEmitter.isDisposed()) {
                    textEmitter.onNext(new AliText(taskId, false));
                }
            }

            @Override
            public void onTranscriptionCompleted(String taskId, int statusCode) {
                UMULog.d(TAG, "OnTranscriptionCompleted " + taskId + ": " + statusCode);
                // Unlike the other two emitting callbacks, completion forwards text as final
                // whatever the statusCode is.
                if (textEmitter != null && !textEmitter.isDisposed()) {
                    textEmitter.onNext(new AliText(taskId, true));
                }
            }

            @Override
            public void onChannelClosed(String taskId, int statusCode) {
                UMULog.d(TAG, "OnChannelClosed " + taskId + ": " + statusCode);
                // Clearing sending stops recognizeAudioData from feeding a closed channel and lets
                // the next initSpeechTranscriber call pass its sending guard.
                sending = false;
            }

            @Override
            public void onTaskFailed(String taskId, int statusCode) { //an error occured
                UMULog.d(TAG, "OnTaskFailed " + taskId + ": " + statusCode);
                // Passed to the caller with statusCode as the error code, the callback's first
                // argument as the message, and 1 as the second onError argument.
                if (errorCallback != null) {
                    errorCallback.onError(new ErrorInfo(statusCode, taskId),
                            1
                    );
                }
            }

            @Override
            public void onSentenceBegin(String taskId, int statusCode) {
                UMULog.i(TAG, "Sentence begin");
            }

            @Override
            public void onSentenceEnd(String taskId, int statusCode) {
                UMULog.d(TAG, "OnSentenceEnd " + taskId + ": " + statusCode);
                // A finished sentence is forwarded as final only for statusCode 20000000, which
                // makes the stream attach word timings to it.
                if (statusCode == 20000000 && textEmitter != null && !textEmitter.isDisposed()) {
                    textEmitter.onNext(new AliText(taskId, true));
                }
            }
        };
    }

    @UiThread
    private void initSpeechTranscriber() {
        // Both isStarted and a token are required. This method runs from startRecognize and again
        // once the token arrives, and it proceeds only on the call where both already hold.
        // isStarted also guarantees that client is non-null: startRecognize creates the client
        // before setting isStarted, and destroyService clears the client only after stopRecognize
        // resets isStarted.
        if (!isStarted) {
            return;
        }

        // An active request is not replaced, so repeated startRecognize calls while sending do not
        // open a second channel.
        if (sending) {
            return;
        }

        if (TextUtils.isEmpty(token)) {
            return;
        }

        speechTranscriber = client.createTranscriberRequest(speechTranscriberCallback);
        int code;
        speechTranscriber.setToken(token);
        speechTranscriber.setAppkey("YOUR_ALI_APP_KEY"); // 设置Appkey
        speechTranscriber.enableIntermediateResult(true); //是否返回中间识别结果

        speechTranscriber.enablePunctuationPrediction(true);
        speechTranscriber.f("enable_words", "true");
        speechTranscriber.f("vocabulary_id", "YOUR_VOCABULARY_ID");

        code = speechTranscriber.start();
        // A negative start code means the request did not open. It is stopped, reported with the
        // code, and passed to errorCallback with 9 as the second argument, leaving sending false.
        if (code < 0) {
            speechTranscriber.stop();
            ReportLogger.reportLog("ASR",
                    "initSpeechTranscriber",
                    "speechTranscriber.start error, startCode:" + code, "error");

            if (errorCallback != null) {
                errorCallback.onError(
                        new ErrorInfo(code, "speechTranscriber start error"),
                        9
                );
            }
        } else {
            // The stream is subscribed before sending is set, so textEmitter exists by the time
            // audio is sent and text comes back.
            subscribeStream();
            // 发送开始
            sending = true;
        }
    }

    private WordsGroup optWordsGroup(JSONArray wordJsonArray, long startTime, long endTime, String resultWord) {
        // Returns null when there is no words array or it parses to an empty list; the caller then
        // leaves the result without a WordsGroup.
        if (wordJsonArray == null) {
            return null;
        }
        List<AliWord> wordList = JsonUtil.Json2ListObject(wordJsonArray.toString(), new TypeToken<List<AliWord>>() { });

        if (ListUtil.isEmpty(wordList)) {
            return null;
        }

        // Null entries from parsing are dropped. Each remaining word becomes a WordsInfo with its
        // own start, end and text and a null last argument, so a two-element words array yields a
        // group of two WordsInfo spanning the sentence's startTime to endTime.
        List<AliWord> withoutNull = ListUtil.filterNonNull(wordList);
        return new WordsGroup(
                Lists.newArrayList(Lists.transform(withoutNull, word ->
                        new WordsInfo(word.getStartTime(), word.getEndTime(), word.getText(), null))),
                startTime,
                endTime,
                resultWord
        );
    }

    private void requestToken(@NonNull Runnable tokenThen) {
        // With a cached token this returns at once without running tokenThen; startRecognize then
        // reaches initSpeechTranscriber on its own.
        if (!TextUtils.isEmpty(token)) {
            return;
        }

        // The request runs on an io thread and its result is handled on the main thread, where the
        // UI-thread fields are touched.
        AliToken.getToken()
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new NoOpConsumer<AliToken>() {
                    @Override
                    public void accept(@NonNull AliToken aliToken) {
                        // A token arriving after destroyService is discarded, and tokenThen is not
                        // run.
                        if (isDestroyed) {
                            return;
                        }

                        token = aliToken.token;
                        tokenThen.run();

                        ReportLogger.reportLog("ASR", "requestToken", "token check " + !TextUtils.isEmpty(token), "info");
                    }
                }, new FailureConsumer() {

                    @Override
                    public boolean onInterceptHandleException(@NonNull ErrorInfoBean error) {

                        ReportLogger.reportLog("ASR", "requestToken", "throwable " + error, "error");

                        if (!isDestroyed) {
                            // Failures retry every 3000 ms until a token arrives. isDestroyed is
                            // checked both now and when the delay fires, so destroyService ends
                            // the loop.
                            OS.delayRun(() -> {
                                if (!isDestroyed) {
                                    requestToken(tokenThen);
                                }
                            }, 3000L);
                        }

                        return true;
                    }
                });
    }

    private void subscribeStream() {
        if (streamDisposable != null) {
            streamDisposable.dispose();
        }
        // Items are handled on the main thread, where resultCallback is invoked.
        streamDisposable = source.stream()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(aliText -> {
                    // parsing or delivery failures are only logged so the stream keeps running
                    try {
                        String msg = aliText.msg;
                        // Items with empty text or without a payload object are skipped silently.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject payload = jsonObject.optJSONObject("payload");
                        if (payload == null) {
                            return;
                        }
                        // Missing payload fields default through optString, optInt and optLong to
                        // an empty string or zero, so a result is still delivered.
                        String result = payload.optString("result");
                        int index = payload.optInt("index");
                        long beginTime = payload.optLong("begin_time");
                        long time = payload.optLong("time");

                        ASRResult asrResult = new ASRResult();
                        asrResult.setFinal(aliText.isFinal);
                        asrResult.setResult(result);
                        asrResult.setSpokenResult(result);
                        asrResult.setIndex(index);
                        asrResult.setStartTime(beginTime);
                        asrResult.setEndTime(time);

                        // Word-level timings are attached only to final results; intermediate
                        // results carry text and times alone.
                        if (aliText.isFinal) {
                            WordsGroup wordsGroup = optWordsGroup(payload.optJSONArray("words"), beginTime, time, result);
                            if (wordsGroup != null) {
                                asrResult.setWordsGroup(wordsGroup);
                            }
                        }

                        // Every result carries ALI's code, 10000, as its platform id.
                        resultCallback.onResult(ASRHelper.ASRPlatformType.ALI.code, asrResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @UiThread
    @Override
    public void startRecognize() {
        UMULog.d(TAG, "startRecognize");
        assertUiThread();
        // Calls after destroyService do nothing until initializeService clears isDestroyed again.
        if (isDestroyed) {
            return;
        }

        // The client survives stopRecognize and is reused; only destroyService releases it.
        if (client == null) {
            client = new NlsClient();
        }
        isStarted = true;
        initSpeechTranscriber();
    }

    @UiThread
    @Override
    public void stopRecognize() {
        UMULog.d(TAG, "stopRecognize");
        assertUiThread();
        // Resetting isStarted and sending makes the next startRecognize build a fresh transcriber
        // request. Disposing the subscription disposes textEmitter, so late SDK text is dropped.
        isStarted = false;
        sending = false;
        if (streamDisposable != null) {
            streamDisposable.dispose();
        }
        if (speechTranscriber != null) {
            speechTranscriber.stop();
        }
    }

    @UiThread
    @Override
    public void destroyService() {
        UMULog.d(TAG, "destroyService");
        assertUiThread();
        // isDestroyed is set first so that a pending token response or retry sees it and stops.
        isDestroyed = true;
        stopRecognize();
        if (client != null) {
            client.release();
            client = null;
        }
    }

    @UiThread
    @Override
    public void initializeService(@NonNull Activity activity, @NonNull SceneType sceneType, @NonNull ASRResultCallback resultCallback, @NonNull ASRErrorCallback errorCallback) {
        UMULog.d(TAG, "initializeService");
        assertUiThread();
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
        // Clearing isDestroyed lets a service that was destroyed earlier be initialized and
        // started again.
        isDestroyed = false;

        // initSpeechTranscriber is passed as the continuation, so the transcriber starts as soon
        // as the token arrives if startRecognize already ran.
        requestToken(this::initSpeechTranscriber);
    }

    @Override
    public void recognizeAudioData(byte[] audioData, int size) {
        // Audio is dropped unless a started request is sending; a negative send code is only
        // logged.
        if (speechTranscriber != null && sending) {
            int code = speechTranscriber.sendAudio(audioData, size);

            if (code < 0) {
                UMULog.w(TAG, "发送语音失败！");
            }
        }
    }

    @Override
    public void setOnDismissAudioListener(VoidCallback callback) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
