/*
 * Runs one continuous Azure speech recognition session that is fed from an in-memory audio stream.
 * The constructor builds a SpeechConfig from the configured auth token and region. start wires a
 * SpeechRecognizer to the AudioDataStream and registers listeners that turn partial, final and
 * canceled events into AzureResultCallback calls, and push appends caller audio to that stream for
 * the SDK to pull. Starting and stopping the SDK are asynchronous, so their Futures are awaited in
 * a shared thread pool. clientStarted and needStop, guarded by the instance lock, let a stop that
 * arrives before the start has finished wait until the start completes.
 */
package com.melsanor.asr.service.azure;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.microsoft.cognitiveservices.speech.CancellationErrorCode;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.PhraseListGrammar;
import com.microsoft.cognitiveservices.speech.PropertyId;
import com.microsoft.cognitiveservices.speech.RecognitionResult;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.basic.WordsGroup;
import com.melsanor.asr.basic.WordsInfo;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

import app.error.ErrorInfo;

public class AzureAsrManager {

    private static final String TAG = "AzureAsrManager";

    /**
     * Static cached pool shared by every manager; each submitted task blocks on one SDK Future
     * until that Future completes.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Buffer that the SDK pulls audio from and that push writes into.
     */
    private final AudioDataStream stream = new AudioDataStream();

    private final AzureResultCallback azureResultCallback;

    private final ASRErrorCallback errorCallback;

    private final AsrConfig asrConfig;

    private SpeechConfig speechConfig;

    private SpeechRecognizer recognizer = null;

    private AudioConfig audioInput = null;

    /**
     * True from the completion of startContinuousRecognitionAsync until the stop task completes;
     * it is read and written only while holding this instance's lock.
     */
    private boolean clientStarted = false;

    /**
     * Set by start and cleared by stop so that repeated calls do nothing; unlike clientStarted, it
     * changes at call time and not when the SDK finishes.
     */
    private boolean hasStart = false;

    /**
     * Records a stop requested while the start task was still pending; the start completion checks
     * this flag and stops then.
     */
    private boolean needStop = false;

    public AzureAsrManager(AzureResultCallback azureResultCallback, ASRErrorCallback errorCallback) {
        this.azureResultCallback = azureResultCallback;
        this.errorCallback = errorCallback;
        asrConfig = AsrModel.getAsrConfig();
        // If the config, its Azure section, the token or the region is missing, speechConfig is
        // left unset and no error is reported here.
        boolean usable = asrConfig != null && asrConfig.azureConfig != null;
        if (usable) {
            String authToken = asrConfig.azureConfig.authToken;
            String speechRegion = asrConfig.azureConfig.speechRegion;
            usable = (!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(speechRegion));
            try {
                if (usable) {
                    speechConfig = SpeechConfig.fromAuthorizationToken(authToken, speechRegion);
                    UMULog.d(TAG, "init with token");
                } else {
                    return;
                }
                // The recognition language follows the app language, e.g. English gives en-US;
                // word-level timestamps supply the Words array that parseWords reads.
                speechConfig.setSpeechRecognitionLanguage(LanguageConverter.getDefaultLanguageCode());
                speechConfig.requestWordLevelTimestamps();
            } catch (Exception ex) {
                // Any SDK failure here goes to the error callback with code 9, the same code used
                // for start failures and for auth or connection cancellations.
                UMULog.e(TAG, "init Exception:" + ex);
                if (this.errorCallback != null) {
                    this.errorCallback.onError(new ErrorInfo(0, "Azure Asr error,Exception=" + ex), 9);
                }
            }
        }
    }

    @NonNull
    private static Error getError(SpeechRecognitionCanceledEventArgs e) {
        CancellationErrorCode errorCode = e.getErrorCode();
        CancellationReason reason = e.getReason();
        String errorDetails = e.getErrorDetails();
        String errorStr = "recognizer canceled reason=" + reason + ",errorCode=" + errorCode + ",errorDetails=" + errorDetails;
        return new Error(errorStr);
    }

    /**
     * Returns the configured phrase list itself, not a copy, or an empty list when the config, its
     * Azure section or the phrase list is absent.
     */
    private List<String> getPhrases() {
        if (asrConfig != null && asrConfig.azureConfig != null) {
            List<String> phrases = asrConfig.azureConfig.phrases;
            return phrases == null ? new ArrayList<>() : phrases;
        }
        return new ArrayList<>();
    }

    /**
     * Reads the first NBest entry of the detailed JSON and converts each word's Offset and
     * Duration from 100-nanosecond ticks to milliseconds, e.g. Offset 15000000 and Duration
     * 4000000 give a word from 1500 to 1900 ms. A missing Offset or Duration counts as 0. A
     * missing array or malformed JSON ends parsing and returns the words collected so far, which
     * may be none.
     */
    private ArrayList<WordsInfo> parseWords(String jsonResult) {
        ArrayList<WordsInfo> words = new ArrayList<>();
        if (jsonResult != null && !jsonResult.isEmpty()) {
            try {
                JSONObject json = new JSONObject(jsonResult);
                JSONArray bestArray = json.getJSONArray("NBest");
                JSONObject firstObject = bestArray.getJSONObject(0);
                JSONArray wordArray = firstObject.getJSONArray("Words");
                for (int i = 0; i < wordArray.length(); i++) {
                    JSONObject jw = wordArray.getJSONObject(i);
                    long startTime = jw.optLong("Offset") / 10000;
                    long duration = jw.optLong("Duration") / 10000;
                    long endTime = startTime + duration;
                    words.add(new WordsInfo(startTime, endTime, jw.optString("Word"), null));
                }
            } catch (Exception e) {
            }
        }
        return words;
    }

    /**
     * sdk task回调
     */
    private <T> void setOnTaskCompletedListener(Future<T> task, OnTaskCompletedListener<T> listener) {
        // Blocks a pool thread on task.get so that the listener runs once the SDK task finishes;
        // if the task fails, get throws and the listener does not run.
        executorService.submit(() -> {
            T result = task.get();
            listener.onCompleted(result);
            return null;
        });
    }

    private void startAsync() {
        try {
            // The SDK calls read on the stream callback whenever it needs more audio, so
            // recognition consumes whatever push has buffered.
            audioInput = AudioConfig.fromStreamInput(this.stream);
            recognizer = new SpeechRecognizer(speechConfig, audioInput);
            List<String> phrases = getPhrases();
            // Phrase hints are attached only when some are configured.
            if (!phrases.isEmpty()) {
                PhraseListGrammar phraseList = PhraseListGrammar.fromRecognizer(recognizer);
                for (String phrase : phrases) {
                    phraseList.addPhrase(phrase);
                }
                UMULog.d(TAG, "init with phrases " + phrases);
            }
            recognizer.recognizing.addEventListener((o, e) -> {
                if (e == null) {
                    return;
                }
                RecognitionResult result = e.getResult();
                if (result != null) {
                    String text = StringUtil.parseNonNullString(result.getText());
                    ASRResult asrResult = new ASRResult();
                    asrResult.setResult(text);
                    asrResult.setFinal(false);
                    long offset = result.getOffset().longValue();
                    long duration = result.getDuration().longValue();
                    // Ticks divided by 10000 give milliseconds, and the value named endTime holds
                    // the duration, so the end time is start plus it, e.g. offset 20000000 and
                    // duration 5000000 give 2000 to 2500 ms.
                    long startTime = NumberUtil.parseLong(offset) / 10000;
                    long endTime = NumberUtil.parseLong(duration) / 10000;
                    asrResult.setStartTime(startTime);
                    asrResult.setEndTime(startTime + endTime);
                    azureResultCallback.onUpdate(asrResult);
                }
            });
            // Only RecognizedSpeech produces a final result; other reasons, such as no match, are
            // only logged.
            recognizer.recognized.addEventListener((o, e) -> {
                if (e == null) {
                    return;
                }
                RecognitionResult result = e.getResult();
                if (result != null) {
                    ResultReason reason = result.getReason();
                    if (reason == ResultReason.RecognizedSpeech) {
                        // The detailed JSON carries the NBest word timings requested in the
                        // constructor.
                        String jsonResult = result.getProperties().getProperty(PropertyId.SpeechServiceResponse_JsonResult);
                        String text = StringUtil.parseNonNullString(result.getText());
                        ASRResult asrResult = new ASRResult();
                        asrResult.setResult(text);
                        asrResult.setFinal(true);
                        long offset = result.getOffset().longValue();
                        long duration = result.getDuration().longValue();
                        long startTime = NumberUtil.parseLong(offset) / 10000;
                        long endTime = NumberUtil.parseLong(duration) / 10000;
                        asrResult.setStartTime(startTime);
                        asrResult.setEndTime(startTime + endTime);
                        ArrayList<WordsInfo> words = parseWords(jsonResult);
                        // The words group is set only when some word timings were parsed.
                        if (!words.isEmpty()) {
                            asrResult.setWordsGroup(new WordsGroup(words, startTime, startTime + endTime, text));
                        }
                        azureResultCallback.onFinal(asrResult);
                    } else {
                        UMULog.e(TAG, "recognized reason: " + reason);
                    }
                }
            });
            recognizer.canceled.addEventListener((o, e) -> {
                if (e == null) {
                    return;
                }
                CancellationErrorCode errorCode = e.getErrorCode();
                UMULog.d(TAG, "recognized canceled: " + errorCode);
                // Only authentication and connection failures reach the error callback, while
                // every cancellation, including these, also goes to onCancel as an Error holding
                // the reason, code and details.
                if (errorCallback != null && (CancellationErrorCode.AuthenticationFailure == errorCode || CancellationErrorCode.ConnectionFailure == errorCode)) {
                    errorCallback.onError(new ErrorInfo(0, "" + errorCode), 9);
                }
                azureResultCallback.onCancel(getError(e));
            });
            //start async
            Future<Void> task = recognizer.startContinuousRecognitionAsync();
            // Runs on a pool thread; under the lock it marks the client as started and carries out
            // any stop that arrived during startup.
            setOnTaskCompletedListener(task, result -> {
                synchronized (this) {
                    clientStarted = true;
                    if (needStop) {
                        stopAsync();
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while building the recognizer or registering listeners is reported
            // with code 9 and leaves clientStarted false.
            UMULog.e(TAG, "startAsync Exception:" + ex);
            if (errorCallback != null) {
                errorCallback.onError(new ErrorInfo(0, "Azure Asr error,Exception=" + ex), 9);
            }
        }
    }

    private void stopAsync() {
        // Both callers hold the instance lock, so clearing needStop here cannot interleave with
        // stop or the start completion.
        needStop = false;
        if (recognizer != null) {
            // The recognizer and input are captured so that the completion closes the ones being
            // stopped, even if startAsync reassigns the fields later.
            SpeechRecognizer stoppingRecognizer = recognizer;
            AudioConfig stoppingInput = audioInput;
            Future<Void> task = recognizer.stopContinuousRecognitionAsync();
            setOnTaskCompletedListener(task, result -> {
                synchronized (this) {
                    clientStarted = false;
                }
                // These are closed only after the stop task completes, so the SDK is not torn down
                // partway through a stop.
                stoppingRecognizer.close();
                if (stoppingInput != null) {
                    stoppingInput.close();
                }
            });
        }
    }

    /**
     * dataLen limits how much of a possibly reused array counts as audio.
     */
    public void push(byte[] data, int dataLen) {
        this.stream.write(data, dataLen);
    }

    public void start() {
        if (this.hasStart) {
            return;
        }
        this.hasStart = true;
        startAsync();
    }

    public void stop() {
        if (!this.hasStart) {
            return;
        }
        this.hasStart = false;
        // If the start task has not finished yet, the stop is deferred through needStop and run by
        // the start completion.
        synchronized (this) {
            if (clientStarted) {
                stopAsync();
            } else {
                needStop = true;
            }
        }
    }

    /**
     * Receives the value of a completed SDK Future on a pool thread.
     */
    public interface OnTaskCompletedListener<T> {
        void onCompleted(T taskResult);
    }
}
