/*
 * Runs a streaming speech recognition session with the Tencent AAI SDK. The constructor reads
 * credentials, app id and hot words from the AsrModel config and creates the AAIClient. push()
 * writes audio into an AudioDataSource that the SDK reads from. start() begins recognition on a
 * background thread, and stop() ends and releases the client on another thread. clientStarted and
 * needStop are checked under the manager's lock, so a stop that arrives before the client has
 * started is deferred until it has. Slice results go to onUpdate as interim text; segment results,
 * with word timings parsed from the result JSON, go to onFinal.
 */
package com.melsanor.asr.service.tencent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.tencent.aai.AAIClient;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.log.AAILogger;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.basic.WordsGroup;
import com.melsanor.asr.basic.WordsInfo;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.asr.service.tencent.bean.TencentAsrData;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.error.ErrorInfo;
import util.ListUtil;

/**
 * 腾讯云实时语音识别
 */
public class TencentAsrManager {

    private static final String TAG = "TencentAsrManager";

    private final TencentResultCallback tencentResultCallback;
    private final ASRErrorCallback errorCallback;

    private final String hotWords;

    private AAIClient aaiClient;
    /**
     * One buffer for this manager's whole life; every request built in startAsync reads from it.
     */
    private final AudioDataSource stream = new AudioDataSource();

    /**
     * 识别Client是否已启动
     */
    private volatile boolean clientStarted = false;
    /**
     * Read and written only by start() and stop(), outside the lock; it turns repeated calls into
     * no-ops.
     */
    private boolean hasStart = false;
    /**
     * Set by stop() when the client has not finished starting; the start thread checks it under
     * the lock and performs the stop then.
     */
    private volatile boolean needStop = false;

    /**
     * Holds the text for each sequence number in insertion order; a repeated seq overwrites its
     * earlier entry, and the map is cleared at each start.
     */
    private final LinkedHashMap<String, String> resMap = new LinkedHashMap<>();

    private final AsrConfig asrConfig;

    public TencentAsrManager(Context context, TencentResultCallback callback, ASRErrorCallback errorCallback) {
        tencentResultCallback = callback;
        this.errorCallback = errorCallback;

        String sec = "";
        String tssec = "";
        String tToken = "";
        int appId;

        asrConfig = AsrModel.getAsrConfig();

        // Without a Tencent config, credentials, app id and hot words fall back to the fixed
        // defaults below.
        if (asrConfig != null && asrConfig.tencentConfig != null) {
            AsrConfig.TencentConfig config = asrConfig.tencentConfig;

            tssec = config.tmpSecretKey;
            sec = config.tmpSecretId;
            tToken = config.token;

            appId = NumberUtil.parseInt(config.appId);
            hotWords = config.hotWordList;

        } else {
            sec = "";
            tssec = "";
            tToken = "";
            appId = 1303248253;

            hotWords = "";
        }

        // 自定义日志配置类
        AAILogger.setLoggerListener(s -> {
        });
        // Any exception while configuring or creating the client is reported with code 9 instead
        // of being thrown; aaiClient then stays null, and the later start and stop paths skip the
        // client.
        try {
            int connectTimeout = 3000;
            ClientConfiguration.setAudioRecognizeConnectTimeout(connectTimeout);
            int writeTimeout = 5000;
            ClientConfiguration.setAudioRecognizeWriteTimeout(writeTimeout);
            //初始化识别client
            if (aaiClient == null) {
                aaiClient = new AAIClient(context, appId, 0, sec, tssec, tToken);
            }
        } catch (Exception e) {
            UMULog.e(TAG, "init Exception:" + e);
            if (errorCallback != null) {
                errorCallback.onError(new ErrorInfo(0, "Tencent Asr error,Exception=" + e), 9);
            }
        }
    }

    /**
     * Joins the values in insertion order, each followed by CRLF; for example, entries 0→"hi" and
     * 1→"there" give "hi\r\nthere\r\n".
     */
    private String buildMessage(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            sb.append(entry.getValue() + "\r\n");
        }
        return sb.toString();
    }

    /**
     * Maps each wordList entry to a WordsInfo with its start, end and word; it returns an empty
     * list rather than null when the data or its result is null.
     */
    private ArrayList<WordsInfo> parseWords(TencentAsrData asrData) {
        ArrayList<WordsInfo> result = new ArrayList<>();
        if (asrData != null && asrData.result != null) {
            TencentAsrData.ResultBean resultBean = asrData.result;
            // Guava's transform is a lazy view; newArrayList copies it, so every WordsInfo is
            // built once.
            result = Lists.newArrayList(Lists.transform(
                    ListUtil.nonNullList(resultBean.wordList),
                    listBean -> new WordsInfo(listBean.startTime, listBean.endTime, listBean.word, null)
            ));
        }
        return result;
    }


    /**
     * 识别结果回调
     */
    final AudioRecognizeResultListener audioRecognizeResultlistener = new AudioRecognizeResultListener() {

        /**
         * 识别失败回调
         * @param request 识别请求实体
         * @param clientException  客户端异常
         * @param serverException  服务端异常
         * @param response 返回应答
         */
        @Override
        public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, String response) {
            if (clientException != null) {
                UMULog.e(TAG, "onFailure : " + clientException);
            } else if (serverException != null) {
                UMULog.e(TAG, "onFailure : " + serverException);
            }

            // Both exceptions, either of which may be null, go into one error reported with code
            // 9.
            if (errorCallback != null) {
                errorCallback.onError(new ErrorInfo(0, "Tencent Asr error,clientException=" + clientException + ",serverException=" + serverException), 9);
            }

        }

        /**
         * 分片识别结果回调
         * @param request 识别请求实体
         * @param result 识别结果实体
         * @param seq 当前语音片段顺序
         */
        @Override
        public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
            resMap.put(String.valueOf(seq), result.getText()); //保存每个分片结果
            String message = buildMessage(resMap);

            UMULog.e(TAG, "onSegmentSuccess : " + result.getText());
            // 返回的json串
            String resultJson = result.getResultJson();

            UMULog.e(TAG, "resultJson : " + resultJson);

            // Word timings come only from this JSON; the text and the segment times come from the
            // result object.
            TencentAsrData asrData = JsonUtil.Json2Object(resultJson, TencentAsrData.class);

            ArrayList<WordsInfo> words = parseWords(asrData);
            ASRResult asrResult = getAsrResult(result, StringUtil.parseNonNullString(result.getText()), words);
            tencentResultCallback.onFinal(asrResult);

        }

        /**
         * 语音分片结果回调
         * @param request 识别请求实体
         * @param result 识别结果实体
         * @param seq 当前语音片段顺序
         */
        @Override
        public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
            resMap.put(String.valueOf(seq), result.getText());
            String message = buildMessage(resMap); //合并结果

            UMULog.e(TAG, "onSliceSuccess : " + result.getText());

            ASRResult asrResult = new ASRResult();
            asrResult.setResult(StringUtil.parseNonNullString(result.getText()));
            // A slice result is interim, so it is marked non-final and carries no word group.
            asrResult.setFinal(false);
            int startTime = result.getStartTime();
            int endTime = result.getEndTime();
            asrResult.setStartTime(startTime);
            asrResult.setEndTime(endTime);
            tencentResultCallback.onUpdate(asrResult);
        }

        /**
         * 语音识别成功回调
         * @param request 识别请求实体
         * @param result 识别结果
         */
        @Override
        public void onSuccess(AudioRecognizeRequest request, String result) {
            UMULog.e(TAG, "onSuccess : " + result);
        }


    };

    /**
     * Builds a final result: the int start and end times are widened to long and used for both the
     * result and its WordsGroup. The group is added only when words is non-null; parseWords never
     * returns null, so from onSegmentSuccess it is always set.
     */
    @NonNull
    private static ASRResult getAsrResult(AudioRecognizeResult result, String result2, ArrayList<WordsInfo> words) {
        ASRResult asrResult = new ASRResult();
        asrResult.setResult(result2);
        asrResult.setFinal(true);
        int startTime = result.getStartTime();
        int endTime = result.getEndTime();
        long startTime2 = startTime;
        asrResult.setStartTime(startTime2);
        long endTime2 = endTime;
        asrResult.setEndTime(endTime2);

        if (words != null) {
            asrResult.setWordsGroup(
                    new WordsGroup(words, startTime2, endTime2, result2)
            );
        }

        return asrResult;
    }

    /**
     * 异步启动Client
     */
    private void startAsync() {
        if (aaiClient != null) {
            // 取消上一次未结束的识别
            boolean taskExist = aaiClient.cancelAudioRecognize();
            UMULog.e(TAG, "taskExist=" + taskExist);
        }

        // Cleared so that sequence numbers from an earlier session don't mix into this one.
        resMap.clear();

        AudioRecognizeRequest.Builder builder = new AudioRecognizeRequest.Builder();
        String engineModelType = LanguageConverter.getDefaultLanguageCode();
        // The hotword_list parameter is set to empty here and replaced below only when hot words
        // exist.
        builder.pcmAudioDataSource(stream)
                .setEngineModelType(engineModelType)
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .setWordInfo(2)
                .setApiParam("hotword_list", "")
                .setVadSilenceTime(500);

        if (ListUtil.isNotEmpty(hotWords)) {
            // 热词列表不为空时设置
            builder.setApiParam("hotword_list", hotWords);
        }

        AudioRecognizeRequest request = builder.build();
        AudioRecognizeConfiguration configuration = new AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false)
                .setSilentDetectTimeOutAutoStop(false)
                .audioFlowSilenceTimeOut(5000) //静音检测超时的时长
                .minVolumeCallbackTime(80) //回调音量大小的时间间隔
                .isCompress(false) //上传是否进行压缩
                .build();

        // clientStarted is set only after startAudioRecognize returns. Until then, a stop() sees
        // false and leaves needStop for this thread to act on.
        new Thread(() -> {
            if (aaiClient != null) {
                aaiClient.startAudioRecognize(request, audioRecognizeResultlistener, new AudioRecognizeStateListenerImpl(), configuration);
            }
            // Inside the lambda, this is the manager, so this is the same monitor stop() locks.
            synchronized (this) {
                clientStarted = true;
                if (needStop) {
                    // 提前调用过stop方法
                    stopAsync();
                }
            }
        }).start();
    }

    /**
     * 异步停止Client
     */
    private void stopAsync() {
        // Reset here so a deferred stop request is carried out only once.
        needStop = false;
        new Thread(() -> {
            if (aaiClient != null) {
                // 结束语音识别
                aaiClient.stopAudioRecognize();
                aaiClient.release();
            }
            // Cleared without the lock, after the client has been stopped and released.
            clientStarted = false;
        }).start();
    }

    public void push(byte[] audioData, int length) {
        // Writes whether or not a session is running; the SDK only reads while a request is
        // active.
        stream.write(audioData, length);
    }

    public void start() {
        // Only a second start() is ignored here; hasStart is not protected by the lock.
        if (hasStart) {
            return;
        }
        hasStart = true;
        startAsync();
    }

    public void stop() {
        if (!hasStart) {
            return;
        }
        hasStart = false;
        synchronized (this) {
            // If the start thread has not yet set clientStarted, the stop is recorded in needStop
            // for that thread to perform.
            if (clientStarted) {
                stopAsync();
            } else {
                needStop = true;
            }
        }
    }

    /**
     * Every state callback is ignored; the private constructor means only the enclosing manager
     * creates it.
     */
    public static class AudioRecognizeStateListenerImpl implements AudioRecognizeStateListener {

        private AudioRecognizeStateListenerImpl() {
        }

        @Override
        public void onNextAudioData(short[] shorts, int i) {

        }

        @Override
        public void onSilentDetectTimeOut() {

        }

        @Override
        public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {

        }

        @Override
        public void onStopRecord(AudioRecognizeRequest audioRecognizeRequest) {

        }

        @Override
        public void onVoiceDb(float v) {

        }

        @Override
        public void onVoiceVolume(AudioRecognizeRequest audioRecognizeRequest, int i) {

        }
    }
}
