/*
 * Adapts a streaming speech-recognition SDK to the ASRProtocol interface: the caller pushes
 * recorded audio in, and recognised text comes back through the result callback. Audio from
 * recognizeAudioData is written into a ring buffer, and the SDK pulls it back out through
 * onNuiNeedAudioData. Partial and sentence-end events are parsed by onText into ASRResult objects,
 * which are delivered on the UI thread. initializeService must run first because it stores the
 * activity and callbacks that startRecognize and the event handlers use. The volatile
 * isStartService flag lets only one session run at a time and gates audio writes, so each
 * start/stop pair creates and closes one TwManager.
 */
package com.melsanor.asr.service.tw;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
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
import com.melsanor.asr.service.ali.AliWord;
import com.melsanor.support.log.UMULog;

import ringbuffer.RingBuffer;

import java.util.List;

import app.callback3.VoidCallback;
import app.error.ErrorInfo;

import util.ListUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwASRService implements ASRProtocol, INativeNuiCallback {

    private static final String TAG = "TwASRService";
    private ASRResultCallback resultCallback;
    private Activity activity;
    private ASRErrorCallback errorCallback;
    private TwManager manager;
    /**
     * Volatile because it is set on the caller's thread and read while audio and SDK callbacks
     * arrive, possibly from other threads.
     */
    private volatile boolean isStartService = false;

    private static final int BUFFER_SIZE = 12800; // 音频数据缓冲区大小，可根据需求调整
    private final RingBuffer circularBuffer = new RingBuffer(BUFFER_SIZE);

    @Override
    public void initializeService(@NonNull Activity activity, @NonNull SceneType sceneType, @NonNull ASRResultCallback callback, @NonNull ASRErrorCallback errorCallback) {
        UMULog.d(TAG, "initializeService");
        this.resultCallback = callback;
        this.errorCallback = errorCallback;
        this.activity = activity;
        // Runs once per initialization, before any TwManager is created by startRecognize.
        CommonUtils.copyAssetsData(this.activity);
    }

    @Override
    public void startRecognize() {
        // A second start while running is ignored, so the running manager is not replaced or
        // leaked.
        if (isStartService) {
            return;
        }
        this.isStartService = true;
        // Clearing drops audio left from an earlier session, so the new dialog does not read stale
        // bytes.
        circularBuffer.clear();
        // A new manager per session, because close() completes the old manager's task stream and
        // it cannot take more tasks.
        this.manager = new TwManager(errorCallback);
        manager.start(activity, this);
    }

    @Override
    public void recognizeAudioData(byte[] data, int size) {
        // Audio that arrives before start or after stop is discarded rather than buffered for the
        // next session.
        if (!isStartService) {
            return;
        }
        // The length is capped at the array size, so a size of 4096 with a 3200-byte array writes
        // only 3200 bytes.
        circularBuffer.writeRange(data, 0, Math.min(size, data.length));
    }

    @Override
    public void stopRecognize() {
        if (!isStartService) {
            return;
        }
        // The flag is cleared before close, so audio that arrives during shutdown is no longer
        // written.
        this.isStartService = false;
        manager.close();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void setOnDismissAudioListener(VoidCallback callback) {
    }

    @Override
    public void destroyService() {
        // Destroying only ends any running session; the stored activity and callbacks stay set.
        stopRecognize();
    }

    // 音频机状态回调
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        UMULog.d(TAG, "onNuiAudioStateChanged " + state);
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {

        // Sentence-end and partial events use the same parser; only final results carry the word
        // list. Events not named here are ignored.
        if (event == Constants.NuiEvent.EVENT_SENTENCE_END) { // 句子结束
            onText(asrResult.asrResult, true);
        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            onText(asrResult.asrResult, false);
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            // ASR and mic errors end the session's results, so the caller is told (type 1: while
            // recognising).
            String twAsrErrorMsg = Utils.getMsgWithErrorCode(resultCode, "start");
            UMULog.d(TAG, "twAsrErrorMsg " + twAsrErrorMsg + ",ERROR with " + resultCode);
            errorCallback.onError(new ErrorInfo(resultCode, twAsrErrorMsg), 1);
        } else if (event == Constants.NuiEvent.EVENT_MIC_ERROR) {
            String twAsrMicErrorMsg = Utils.getMsgWithErrorCode(resultCode, "start");
            UMULog.d(TAG, "twAsrMicErrorMsg " + twAsrMicErrorMsg);
            errorCallback.onError(new ErrorInfo(resultCode, twAsrMicErrorMsg), 1);
        } else if (event == Constants.NuiEvent.EVENT_DIALOG_EX) {
            // Extra dialog messages are only logged, not forwarded.
            UMULog.d(TAG, "dialog extra message = " + asrResult.asrResult);
        }
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {

    }

    @Override
    public void onNuiAudioRMSChanged(float rms) {

    }

    @Override
    public int onNuiNeedAudioData(byte[] audioData, int len) {
        // The SDK pulls audio here, and the value returned is whatever the ring buffer reports for
        // this read into the SDK's array.
        return circularBuffer.read(audioData, 0, len);
    }

    /**
     * Any parse failure, including malformed JSON, is caught and printed, so a bad event produces
     * no result and no error callback.
     */
    private void onText(String json, boolean isFinal) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(json);
            JSONObject payload = jsonObject.optJSONObject("payload");
            if (payload == null) {
                return;
            }

            // The opt* getters return defaults when a key is missing: empty text, index 0, times
            // 0.
            String text = payload.optString("result");

            int index = payload.optInt("index");

            long beginTime = payload.optLong("begin_time");
            long endTime = payload.optLong("time");

            ASRResult result = new ASRResult();
            result.setFinal(isFinal);
            result.setResult(text);
            result.setIndex(index);
            result.setStartTime(beginTime);
            result.setEndTime(endTime);

            // Word timing is only attached for final sentences; when the array is missing or empty
            // the result is sent without a group.
            if (isFinal) {
                JSONArray wordList = payload.optJSONArray("words");
                WordsGroup group = optWordsGroup(wordList, beginTime, endTime, text);
                if (null != group) {
                    result.setWordsGroup(group);
                }
            }
            // Posted to the UI thread because SDK callbacks may arrive on a non-UI thread.
            OS.runOnUiThread(() -> resultCallback.onResult(ASRHelper.ASRPlatformType.TW.code, result));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WordsGroup optWordsGroup(JSONArray wordList, long startTime, long endTime, String text) {
        if (null == wordList) {
            return null;
        }
        String json = wordList.toString();
        // The words array is serialised back to a string so JsonUtil can map it onto AliWord
        // objects.
        List<AliWord> ali = JsonUtil.Json2ListObject(json, new TypeToken<List<AliWord>>(){});
        if (ListUtil.isEmpty(ali)) {
            return null;
        }
        // Lists.transform gives a lazy view, and newArrayList copies it, so each word is converted
        // once into a WordsInfo with no fourth argument.
        List<WordsInfo> infoList = Lists.newArrayList(Lists.transform(ListUtil.safeList(ali),
                input -> new WordsInfo(input.getStartTime(), input.getEndTime(), input.getText(), null)));
        return new WordsGroup(infoList, startTime, endTime, text);
    }
}
