/*
 * Adapts a speech engine driven by WrapManager to the app's ASRProtocol, and passes itself to that
 * manager as its WrpListener. initializeService stores the callbacks, startRecognize builds and
 * starts a manager, recognizeAudioData forwards audio while running, and stopRecognize or
 * destroyService closes it. resultUpdated and resultFinalized decode escaped text, parse the JSON
 * into WrapResult and choose the alternative with the highest confidence. They then remove dots
 * and percent signs from its text and post an ASRResult to the result callback on the UI thread.
 * The running flag and manager are volatile because recognizeAudioData reads them without locking.
 */
package com.melsanor.asr.service.ami;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.library.util.StringUtil;
import com.melsanor.asr.SceneType;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.basic.ASRProtocol;
import com.melsanor.asr.basic.ASRResult;
import com.melsanor.asr.basic.ASRResultCallback;
import com.melsanor.asr.basic.WordsGroup;
import com.melsanor.asr.basic.WordsInfo;
import com.melsanor.asr.helper.ASRHelper;
import com.melsanor.asr.service.ami.wrp.basic.WrapResult;
import com.melsanor.asr.service.ami.wrp.basic.WrpListener;
import com.melsanor.asr.service.ami.wrp.high.WrapManager;
import com.melsanor.support.log.UMULog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback3.VoidCallback;

import util.ListUtil;

@Keep
public class AmiASRService implements ASRProtocol, WrpListener {
    private static final String TAG = "WrapASRService";

    private volatile boolean isStartService = false;

    private volatile WrapManager manager;

    private ASRResultCallback resultCallback;
    private ASRErrorCallback errorCallback;

    public static String decodeUnicode(String unicode) {
        // 正则表达式，用于匹配 Unicode 转义字符
        Pattern pattern = Pattern.compile("\\\\u([0-9A-Fa-f]{4})");
        Matcher matcher = pattern.matcher(unicode);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            // 提取 Unicode 转义字符后面的四位数字
            String group = matcher.group(1);
            // 将四位十六进制数字转换为字符
            char unicodeChar = (char) Integer.parseInt(group, 16);
            // 将转换后的字符追加到 StringBuffer 中
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(unicodeChar)));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    /**
     * Null or empty text becomes ""; otherwise every '.' and '%' is removed, so "3.5%" becomes
     * "35".
     */
    private String fixText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.replaceAll("\\.", "").replaceAll("%", "");
    }

    /**
     * Returns null when there are no tokens; otherwise each token becomes a WordsInfo with its
     * times and written and spoken forms, grouped with the result's own time span and text.
     */
    private WordsGroup optWordsGroup(WrapResult.ResultsBean resultsBean) {
        if (ListUtil.isEmpty(resultsBean)) return null;

        List<WrapResult.ResultsBean.TokensBean> tokens = resultsBean.tokens;
        if (ListUtil.isEmpty(tokens)) return null;


        // newArrayList copies Guava's lazy transformed view, so each token is converted once
        // rather than on every read.
        List<WordsInfo> words = Lists.newArrayList(Lists.transform(ListUtil.nonNullList(tokens),
                new Function<WrapResult.ResultsBean.TokensBean, WordsInfo>() {
                    @Nullable
                    @Override
                    public WordsInfo apply(@Nullable WrapResult.ResultsBean.TokensBean input) {
                        return new WordsInfo(input.starttime, input.endtime, input.written, input.spoken);
                    }
                }));
        return new WordsGroup(words, resultsBean.starttime, resultsBean.endtime, StringUtil.parseNonNullString(resultsBean.text));
    }

    @Override
    public void TRACE(String s) {

    }

    @Override
    public void destroyService() {
        // Destroying only stops recognition; callbacks stay set.
        stopRecognize();
    }

    @Override
    public void eventNotified(int i, String s) {
        UMULog.d(TAG, "eventNotified " + i + " " + s);
    }

    @Override
    public void initializeService(@NonNull Activity context, @NonNull SceneType sceneType, @NonNull ASRResultCallback callback, @NonNull ASRErrorCallback errorCallback) {
        this.resultCallback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void pause() {

    }

    @Override
    public void recognizeAudioData(byte[] bytes, int dataLength) {
        UMULog.d("wrap", "recognizeAudioData " + bytes.length + " " + dataLength);
        // Reading the field once into a local means a concurrent stopRecognize that nulls it after
        // the check cannot cause a null dereference at push.
        WrapManager current = manager;
        if (isStartService && current != null) {
            current.push(bytes, dataLength);
        }
    }

    @Override
    public void resultCreated() {
        UMULog.d(TAG, "resultCreated");
    }

    @Override
    public void resultFinalized(String result) {
        result = decodeUnicode(result);
        UMULog.d(TAG, "resultFinalized " + result);

        WrapResult wrapResult = JsonUtil.Json2Object(result, WrapResult.class);
        List<WrapResult.ResultsBean> list = wrapResult.results;
        if (ListUtil.isEmpty(list)) return;

        // Orders alternatives by their boxed confidence; Guava's max returns the first of any tied
        // maxima, e.g. confidences 0.4, 0.9, 0.9 pick the second element.
        final Ordering<WrapResult.ResultsBean> ordering = Ordering.natural().onResultOf(new Function<WrapResult.ResultsBean, Double>() {
            @Nullable
            @Override
            public Double apply(@Nullable WrapResult.ResultsBean input) {
                return input.confidence;
            }
        });

        WrapResult.ResultsBean resultsBean = ordering.max(list);

        ASRResult asrResult = new ASRResult();
        asrResult.setFinal(true);
        // The final result keeps the written text and the token-built spoken form apart, and is
        // the only kind that carries a word group.
        asrResult.setResult(fixText(resultsBean.text));
        asrResult.setSpokenResult(fixText(resultsBean.getSpokenResult()));
        asrResult.setStartTime(resultsBean.starttime);
        asrResult.setEndTime(resultsBean.endtime);
        asrResult.setWordsGroup(optWordsGroup(resultsBean));


        // resultCallback is read when the posted task runs, so initializeService must have been
        // called before results arrive.
        OS.runOnUiThread(() -> resultCallback.onResult(ASRHelper.ASRPlatformType.AMI.code, asrResult));
    }

    @Override
    public void resultUpdated(String result) {
        result = decodeUnicode(result);
        UMULog.d(TAG, "resultUpdated " + result);

        WrapResult wrapResult = JsonUtil.Json2Object(result, WrapResult.class);
        List<WrapResult.ResultsBean> list = wrapResult.results;
        if (ListUtil.isEmpty(list)) return;

        Ordering<WrapResult.ResultsBean> ordering = Ordering.natural().onResultOf(new Function<WrapResult.ResultsBean, Double>() {
            @Nullable
            @Override
            public Double apply(@Nullable WrapResult.ResultsBean input) {
                return input.confidence;
            }
        });

        WrapResult.ResultsBean resultsBean = ordering.max(list);

        String text = fixText(resultsBean.text);

        if (ListUtil.isEmpty(text)) return;

        ASRResult asrResult = new ASRResult();
        // Partial results use the same cleaned text for both the written and spoken forms and
        // carry no word group.
        asrResult.setFinal(false);
        asrResult.setResult(text);
        asrResult.setSpokenResult(text);
        asrResult.setStartTime(resultsBean.starttime);
        asrResult.setEndTime(resultsBean.endtime);

        OS.runOnUiThread(() -> resultCallback.onResult(ASRHelper.ASRPlatformType.AMI.code, asrResult));
    }

    @Override
    public void resume() {

    }

    @Override
    public void setOnDismissAudioListener(VoidCallback voidCallback) {

    }

    @Override
    public void startRecognize() {
        // Calls while already running are ignored, so at most one manager is live.
        if (isStartService) return;

        // The manager is assigned before the flag is raised and before start, so audio arriving
        // right after start finds both set.
        manager = new WrapManager(this, errorCallback);
        isStartService = true;
        manager.start();
    }


    @Override
    public void stopRecognize() {
        // The flag is cleared first so recognizeAudioData stops pushing before the manager closes;
        // nulling the field makes the next startRecognize build a fresh manager.
        if (isStartService) {
            isStartService = false;

            if (manager == null) return;

            manager.close();
            manager = null;
        }
    }


    @Override
    public void utteranceEnded(int i) {
        UMULog.d(TAG, "utteranceEnded " + i);
    }

    @Override
    public void utteranceStarted(int i) {
        UMULog.d(TAG, "utteranceStarted " + i);
    }
}
