/*
 * Owns one NativeNui instance for a single recognition session and runs its dialog calls in order
 * on a background thread. start initializes the SDK synchronously with generated JSON parameters
 * and then subscribes to an Observable whose emitter is captured into taskEmitter. Only after that
 * subscription does exe accept tasks, so the startDialog task must be queued after the subscribe
 * call. close queues stopDialog and release, then completes the emitter, so these run after any
 * earlier task and the stream then ends.
 */
package com.melsanor.asr.service.tw;

import android.content.Context;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.NativeNui;
import com.library.util.ToastUtil;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import org.json.JSONException;
import org.json.JSONObject;

import app.error.ErrorInfo;

public class TwManager {
    private static final String TAG = "TwManager";
    private final NativeNui nativeNui = new NativeNui();
    private Disposable streamDisposable;
    /**
     * Set only when the stream is subscribed; until then exe drops every task.
     */
    private ObservableEmitter<Runnable> taskEmitter;
    /**
     * Each call to stream() builds an Observable that, when subscribed, overwrites taskEmitter
     * with its new emitter.
     */
    private final TwTaskSource source = () -> Observable.create(emitter -> taskEmitter = emitter);
    private final ASRErrorCallback errorCallback;

    public TwManager(ASRErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    private void exe(Runnable task) {
        // Tasks are silently skipped when no subscription exists yet or the emitter was disposed.
        if (null != taskEmitter && !taskEmitter.isDisposed()) {
            taskEmitter.onNext(task);
        }
    }

    public void close() {
        UMULog.d(TAG, "close");

        exe(() -> {
            long stopDialogCode = nativeNui.stopDialog();
            UMULog.d(TAG, "stopDialog stopDialogCode " + stopDialogCode);
            int releaseCode = nativeNui.release();
            UMULog.d(TAG, "release releaseCode " + releaseCode);
        });
        // Completing after queuing lets the stop/release task run, then ends the stream; later exe
        // calls deliver nothing.
        if (null != taskEmitter) {
            taskEmitter.onComplete();
        }
    }

    public void start(Context activity, INativeNuiCallback callback) {
        String workspace = CommonUtils.getModelPath(activity);
        UMULog.d(TAG, "use workspace " + workspace);

        // The timestamp suffix gives every session its own debug directory.
        String debugPath = activity.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        Utils.createDir(debugPath);

        // 此处初始化SDK，token可填默认值"default"
        int initCode = nativeNui.initialize(
                callback,
                genInitParams(workspace, debugPath), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        UMULog.d(TAG, "initialize result = " + initCode);

        // A non-zero code shows a toast and reports error type 9 with code 0, keeping the real
        // init code only in the message text.
        if (initCode != 0) {
            ToastUtil.showText(Utils.getMsgWithErrorCode(initCode, "init"));
            if (null != errorCallback) {
                errorCallback.onError(new ErrorInfo(0, "init error, initCode=" + initCode), 9);
            }
        }

        // 参数可根据实际业务进行配置
        nativeNui.setParams(genParams());

        // 任务在后台线程中依次执行
        streamDisposable = source.stream().observeOn(Schedulers.newThread())
                .subscribe(task -> task.run());
        // Queued after the subscription above so taskEmitter exists; otherwise the dialog would
        // never start.
        exe(() -> {
            // 开始识别
            long result = nativeNui.startDialog(
                    Constants.VadMode.TYPE_P2T,  // 可根据需求改变
                    genDialogParams());
            UMULog.d(TAG, "start done with " + result);
        });
    }

    private String genParams() {
        // Returns an empty string if building the JSON throws.
        String params = "";
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("sample_rate", 16000);
            nls_config.put("sr_format", "pcm");
            // 可以配置采样率 以及 PCM 音频格式
            // {
            //    "sample_rate": 16000,
            //    "sr_format": "pcm"
            // }

            JSONObject service_type = new JSONObject();
            service_type.put("nls_config", nls_config);
            service_type.put("service_type", 4);
            params = service_type.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private String genDialogParams() {
        String params = "";
        try {
            // An empty JSON object, so the dialog parameters are "{}".
            JSONObject dialog_param = new JSONObject();
            params = dialog_param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMULog.d(TAG, "dialog params: " + params);
        return params;
    }

    /**
     * SDK初始化参数，url 与 device_id 取自 AsrConfig 中的 twConfig。
     */
    private String genInitParams(String workspace, String debugPath) {
        // Missing config or twConfig leaves url and device_id as empty strings in the JSON.
        String str = "";
        AsrConfig decCfg = AsrModel.getAsrConfig();
        String shareMeetingUrl = "";
        String device_id = "";
        if (null != decCfg) {
            AsrConfig.TwConfigBean bean = decCfg.twConfig;
            if (null != bean) {
                shareMeetingUrl = bean.meetingJonUrl;
                device_id = bean.taskId;
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("app_key", "default");
            object.put("token", "default");
            object.put("url", shareMeetingUrl);
            object.put("workspace", workspace);
            object.put("device_id", device_id);
            object.put("debug_path", debugPath);
            object.put("service_mode", "1");
            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UMULog.d(TAG, "InsideUserContext:" + str);
        return str;
    }

}
