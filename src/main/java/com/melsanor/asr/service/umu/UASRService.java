/*
 * Streams 16 kHz PCM audio to a speech-recognition server over a WebSocket and turns the pushed
 * results into ASRResult objects for the caller. initializeService stores the scene and callbacks.
 * startRecognize builds a fresh client and connects. The open event sends a handshake, and
 * recognizeAudioData then sends numbered audio chunks. stopRecognize sends a finish request and
 * closes. Server messages pass through the parser into the callback defined below. The client, the
 * ids, the sequence counter and the recognizing flag are shared between caller threads and socket
 * callbacks, and are accessed inside methods synchronized on this instance.
 */
package com.melsanor.asr.service.umu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.OS;
import com.melsanor.asr.AudioEncodingType;
import com.melsanor.asr.RecognizeResultSliceType;
import com.melsanor.asr.SceneType;
import com.melsanor.asr.StreamingRecognizeResponseResult;
import com.melsanor.asr.VendorIDType;
import com.melsanor.asr.WordInfo;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.basic.ASRProtocol;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.basic.ASRResultCallback;
import com.melsanor.asr.basic.WordsGroup;
import com.melsanor.asr.basic.WordsInfo;
import com.melsanor.asr.helper.ASRHelper;
import com.melsanor.asr.service.umu.parser.ASRPushResponseParser;
import com.melsanor.asr.service.umu.websocket.ASRShakeHandsConfig;
import com.melsanor.asr.service.umu.websocket.ASRWebSocketRequest;
import com.melsanor.support.log.UMULog;
import com.melsanor.websocket.Request;
import com.melsanor.websocket.Response;
import com.melsanor.websocket.UMUWebSocketClient;
import com.melsanor.websocket.UMUWebSocketConstants;
import com.melsanor.websocket.UMUWebSocketRequest;

import app.report.ReportLogger;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.callback3.VoidCallback;

import app.network.CommonHeaders;

import app.error.ErrorInfo;

public class UASRService implements ASRProtocol {
    private ASRErrorCallback errorCallback;
    private ASRResultCallback resultCallback;

    /**
     * The parser hands over StreamingRecognizeResponseResult objects. A slice type of End marks a
     * final result, which takes the fixed text; every other slice takes the partial text. The same
     * text fills both the result and the spoken result.
     */
    private final ASRPushResponseParser responseParser = new ASRPushResponseParser(data -> {
        StreamingRecognizeResponseResult result = (StreamingRecognizeResponseResult) data;
        boolean isFinal = result.getSliceType() == RecognizeResultSliceType.End;

        ASRResult asrResult = new ASRResult();
        asrResult.setFinal(isFinal);

        String resultText = isFinal ? result.getFixedText() : result.getPartialText();
        asrResult.setResult(resultText);
        asrResult.setSpokenResult(resultText);

        asrResult.setIndex(result.getIndex());
        asrResult.setStartTime(result.getStart());
        asrResult.setEndTime(result.getEnd());

        String asrText = asrResult.getResult();

        // Word timings are attached only to final, non-empty results. The group spans from the
        // first word's start to the last word's end, so words at (0,400) and (400,900) give a
        // group from 0 to 900.
        if (isFinal && !TextUtils.isEmpty(asrText)) {
            List<WordInfo> wordInfoList = result.getWordInfosList();
            if (wordInfoList != null && !wordInfoList.isEmpty()) {
                List<WordsInfo> wordsInfoList = Lists.newArrayList(Lists.transform(wordInfoList,
                        wordInfo -> new WordsInfo(wordInfo.getStart(), wordInfo.getEnd(), wordInfo.getWord(), null)));
                WordsGroup wordsGroup = new WordsGroup(wordsInfoList, wordsInfoList.get(0).start,
                        wordsInfoList.get(wordsInfoList.size() - 1).end, asrText);
                asrResult.setWordsGroup(wordsGroup);
                UMULog.d("WordsGroup", wordsGroup.toString());
            }
        }

        // resultCallback is read when the UI-thread task runs. If destroyService has cleared it by
        // then, the result is dropped.
        OS.runOnUiThread(() -> {
            if (resultCallback != null) resultCallback.onResult(ASRHelper.ASRPlatformType.UMU.code, asrResult);
        });
    });

    /**
     * A new client is created on each startRecognize, and stopRecognize sets it to null after
     * closing an open socket.
     */
    @GuardedBy("this")
    private UMUWebSocketClient client;

    /**
     * voiceID goes into the handshake config, while sid tags every request. Both are regenerated
     * on each start.
     */
    @GuardedBy("this")
    private String voiceID;

    @GuardedBy("this")
    private String sid;

    /**
     * The handshake uses sequence 0, and each sent audio chunk pre-increments the counter. Three
     * chunks go out as 1, 2 and 3, and the finish request then takes 4.
     */
    @GuardedBy("this")
    private long seq;

    /**
     * This flag decides whether audio is sent, whether messages are parsed, and whether the socket
     * callbacks reconnect or close.
     */
    @GuardedBy("this")
    private boolean recognizing;

    private synchronized void close() {
        if (client == null || !client.isOpen()) return;
        client.close();
    }

    /**
     * Does nothing without a client or when it is already open. A connect failure reaches
     * errorCallback (code 9) only when reportErrorIfFail is true; otherwise it is only printed.
     */
    private synchronized void connect(boolean reportErrorIfFail) {
        if (client == null || client.isOpen()) return;
        try {
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
            if (reportErrorIfFail) {
                if (errorCallback != null) {
                    errorCallback.onError(new ErrorInfo(0, "uasr connect error " + e), 9);
                }
            }
        }
    }

    private String generateUUID() {
        return UUID.randomUUID().toString();
    }

    private synchronized void onSocketClose(int code, String reason, boolean remote) {
        // 1000 is the WebSocket normal-closure code.
        boolean normal = code == 1000;
        // A local normal close while recognition is still active reconnects silently, without
        // reporting an error.
        if (!remote && normal) {
            if (recognizing) {
                report("uasrOpenAfterClose", "", "info");
                connect(false);
            }
        }
        // Any close code other than 1000 is reported, whichever side closed.
        if (!normal) {
            report("uasrCloseAbnormal", String.format("code = %s, reason = %s, remote = %s", code, reason, remote), "error");
        }
    }

    /**
     * Every socket error is both reported and forwarded to errorCallback with code 1.
     */
    private void onSocketError(Exception ex) {
        report("uasrRrror", ex.getMessage(), "error");
        if (errorCallback != null) {
            errorCallback.onError(new ErrorInfo(0, "uasr connect error " + ex), 1);
        }
    }

    private synchronized void onSocketMessage(@NonNull Response response) throws Exception {
        // Messages that arrive after stopRecognize are ignored.
        if (recognizing) responseParser.parseResponse(response);
    }

    private synchronized void onSocketOpen() {
        // A socket that opens after recognition has stopped is closed at once. Otherwise the
        // handshake must go out before any audio.
        if (!recognizing) {
            report("uasrCloseAfterOpen", "", "info");
            close();
        } else {
            sendShakeHands();
        }
    }

    private void report(String title, String msg, String logName) {
        // The message is always logged at error level. logName is passed to ReportLogger as the
        // log category.
        UMULog.e("uasr", msg);
        ReportLogger.reportLog("ASR", title, msg, logName);
    }

    private synchronized void resetFlags() {
        voiceID = generateUUID();
        sid = generateUUID();
        seq = 0L;
    }

    /**
     * Set by initializeService and read when the handshake is built. It stays null if recognition
     * starts before initialization.
     */
    private SceneType sceneType;

    private synchronized void sendShakeHands() {
        ASRShakeHandsConfig config = new ASRShakeHandsConfig();
        config.setVendorId(VendorIDType.InvalidVendorIDType);
        config.setCodecName(AudioEncodingType.PCM);
        config.setSampleRate(16000);
        config.setVoiceId(voiceID);
        config.setScene(sceneType);
        // Word info must be enabled for final results to carry the WordsGroup built in the parser
        // callback.
        config.setEnableWordInfo(true);

        UMULog.d(String.format("WebSocket stream request send shake hands, voiceID: %s, sid: %s", voiceID, sid));
        Request request = ASRWebSocketRequest.shakeHandsRequest(sid, 0,
                UMUWebSocketRequest.UMUWebSocketHeaderFinType.NOT_FINISHED, config);

        // The handshake is dropped silently if the socket is not open.
        if (client != null && client.isOpen()) {
            client.sendRequest(request);
        }
    }

    @Override
    public void destroyService() {
        // errorCallback is kept, so only result delivery stops after destroy.
        stopRecognize();
        resultCallback = null;
    }

    @Override
    public void initializeService(@NonNull Activity activity, @NonNull SceneType sceneType,
                                  @NonNull ASRResultCallback resultCallback,
                                  @NonNull ASRErrorCallback errorCallback) {
        this.sceneType = sceneType;
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void pause() {}

    @Override
    public synchronized void recognizeAudioData(byte[] audioData, int size) {
        // Dropped chunks do not advance seq.
        if (!recognizing) return;
        if (client == null || !client.isOpen()) return;

        Request request = ASRWebSocketRequest.streamingRecognizeRequest(sid, ++seq,
                UMUWebSocketRequest.UMUWebSocketHeaderFinType.NOT_FINISHED,
                ByteString.copyFrom(audioData, 0, Math.min(size, audioData.length)));
        client.sendRequest(request);
    }

    @Override
    public void resume() {}

    @Override
    public void setOnDismissAudioListener(VoidCallback dismissAudioListener) {
    }

    @Override
    public synchronized void startRecognize() {
        // The flag is set before connecting so that onSocketOpen sends the handshake instead of
        // closing.
        recognizing = true;

        resetFlags();

        String host;
        // The development URL is used only in a debug build that is not pointed at the online
        // host.
        if (AppInfo.isDebug()&&!HostUtil.isOnlineHost()) {
            host = UMUWebSocketConstants.getDevWebSocketUrl();
        } else {
            host = UMUWebSocketConstants.getProdWebSocketUrl();
        }
        Map<String, String> header = CommonHeaders.getHeaderMap();
        client = new UMUWebSocketClient(host, header, new UMUWebSocketClient.WebSocketListener() {
            @Override
            public void onClose(int code, String reason, boolean remote) {
                onSocketClose(code, reason, remote);
            }

            @Override
            public void onOpen() {
                onSocketOpen();
            }

            @Override
            public void onMessage(@NonNull Response response) throws Exception {
                onSocketMessage(response);
            }

            @Override
            public void onError(Exception ex) {
                onSocketError(ex);
            }
        });

        connect(true);
    }

    @Override
    public synchronized void stopRecognize() {
        // Repeated calls are no-ops.
        if (!recognizing) return;
        recognizing = false;
        // When the socket is not open, no finish request is sent and client keeps its value.
        if (client != null && client.isOpen()) {
            Request request = ASRWebSocketRequest.streamingRecognizeFinishedRequest(sid, ++seq);
            client.sendRequest(request);
            // recognizing is already false here, so the resulting close callback does not
            // reconnect.
            close();
            client = null;
        }
    }
}
