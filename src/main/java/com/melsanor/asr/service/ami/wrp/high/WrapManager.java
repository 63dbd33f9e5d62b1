/*
 * Drives one AMI speech recognition session. start builds a WrpHighClient from the current ASR
 * config. Every network step after that (connect, resume, feed audio, pause, disconnect) is queued
 * as a Runnable on a serialized emitter and run in order on one background thread. Two volatile
 * flags, written from caller and worker threads, hold audio pushes back until the stream is
 * resumed. They also let a close issued during connect take effect once connect returns.
 */
package com.melsanor.asr.service.ami.wrp.high;

import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.melsanor.asr.basic.ASRErrorCallback;
import com.melsanor.asr.config.AsrConfig;
import com.melsanor.asr.config.AsrModel;
import com.melsanor.asr.service.ami.wrp.basic.Wrp;
import com.melsanor.asr.service.ami.wrp.basic.WrpListener;
import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import util.ListUtil;

import app.report.ReportLogger;

import util.AiSubtitleCheck;

import app.error.ErrorInfo;

/**
 * @describe AMI wrp manager
 */
public class WrapManager
{
    private static final String TAG = "WrapManager";

    private Wrp          wrp;
    private Disposable streamDisposable;

    private static final String SERVER_URL = "wss://acp-api.amivoice.com/v1/nolog/";

    /**
     * Observable.create runs this lambda only when start subscribes, so taskEmitter stays null
     * until then and exe drops earlier tasks. serialize lets push and close call onNext from
     * different threads without overlapping.
     */
    private final AmiTaskSource source = () -> Observable.create(emitter -> taskEmitter = emitter.serialize());
    private final WrpListener         listener;
    private final ASRErrorCallback    errorCallback;
    private       ObservableEmitter<Runnable> taskEmitter;
    /**
     * Set by close so that a connect task already in flight shuts the connection down as soon as
     * connect returns.
     */
    private volatile boolean          isNeedClose = false;
    /**
     * True only between a successful feedDataResume and the next closeConnect task; push checks it
     * so audio is queued only while the server accepts data.
     */
    private volatile boolean          isHandshake = false;

    public WrapManager(WrpListener listener, ASRErrorCallback errorCallback) {
        this.listener = listener;
        this.errorCallback = errorCallback;
    }

    /**
     * The work runs on the task thread after any feeds already queued. Pausing is skipped when the
     * stream was never resumed. A successful disconnect disposes the subscription, which stops the
     * worker and marks the emitter disposed, so exe drops anything queued afterwards.
     */
    private synchronized void closeConnect() {
        exe(() -> {
            if (isHandshake && !wrp.feedDataPause()) {
                final String msg = "feedDataPause error" + wrp.getLastMessage();
                UMULog.d(TAG, msg);
                ReportLogger.reportLog("ASR", "AmiError", msg, "info");
            }
            isHandshake = false;
            if (wrp.disconnect()) {
                streamDisposable.dispose();
            }
        });
    }

    /**
     * Enqueues rather than runs; a no-op before start subscribes or after the stream is disposed.
     */
    private void exe(Runnable runnable) {
        if (taskEmitter != null && !taskEmitter.isDisposed()) {
            taskEmitter.onNext(runnable);
        }
    }

    public void close() {
        UMULog.d(TAG, "close");
        // Set before the close task is queued, so a connect task still running sees it when it
        // returns.
        isNeedClose = true;
        closeConnect();
    }

    public void push(byte[] data, int length) {
        if (isHandshake && wrp != null) {
            exe(() -> {
                if (!wrp.feedData(data, 0, length)) {
                    UMULog.e(TAG, "feedData error" + wrp.getLastMessage());
                }
            });
        }
    }

    public void start() {
        AsrConfig asrConfig = AsrModel.getAsrConfig();
        // Any vendor id other than 7, or a missing config, leaves wrp null and no task stream, so
        // push and close become no-ops.
        if (asrConfig == null || asrConfig.asrVendorId != 7) {
            return;
        }
        AsrConfig.AmiConfigBean amiConfig = asrConfig.amiConfig;
        if (amiConfig == null) {
            return;
        }
        wrp = new WrpHighClient(errorCallback);
        wrp.setListener(listener);
        wrp.setServerURL(SERVER_URL);
        wrp.setCodec(amiConfig.audioFormat);
        wrp.setGrammarFileNames(amiConfig.model);
        wrp.setAuthorization(amiConfig.token);
        if (AiSubtitleCheck.isEnabled(amiConfig.keepFilterToken)) {
            wrp.setKeepFillerToken("1");
        }

        String profileId = amiConfig.profileId;
        if (!TextUtils.isEmpty(profileId)) {
            wrp.setProfileId(profileId);
        }

        List<AsrConfig.AmiConfigBean.ProfileWordsBean> profileWords = amiConfig.profileWords;
        if (ListUtil.isNotEmpty(profileWords)) {
            // Joins each word's getString result with "|"; for example, words giving "alpha" and
            // "beta" produce "alpha|beta".
            String pWords = String.join("|", Lists.transform(profileWords, AsrConfig.AmiConfigBean.ProfileWordsBean::getString));
            wrp.setProfileWords(pWords);
        }

        // observeOn with a new-thread scheduler uses a single worker, so queued tasks run one at a
        // time in emission order.
        streamDisposable = source
                .stream()
                .observeOn(Schedulers.newThread())
                .subscribe(task -> task.run());

        // The connect task is queued first, so pushes and closes submitted later wait behind it.
        exe(() -> {
            if (!wrp.connect()) {
                final String msg = wrp.getLastMessage();
                UMULog.e(TAG, "connect error " + msg);
                if (errorCallback != null) {
                    errorCallback.onError(new ErrorInfo(0, "ami connect error " + msg), 9);
                }
                return;
            }
            // Honours a close requested while connect was blocking; closeConnect queues a further
            // task instead of running inline.
            if (isNeedClose) {
                closeConnect();
                return;
            }
            if (!wrp.feedDataResume()) {
                String msg = wrp.getLastMessage();
                UMULog.e(TAG, "feedDataResume error " + msg);
                if (errorCallback != null) {
                    errorCallback.onError(new ErrorInfo(0, "feedDataResume error " + msg), 9);
                }
                return;
            }

            // Set last, so push begins queuing audio only after the server has accepted the
            // resume.
            isHandshake = true;
        });
    }
}
