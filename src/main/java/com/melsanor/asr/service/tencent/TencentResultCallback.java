package com.melsanor.asr.service.tencent;

import com.melsanor.asr.basic.ASRResult;

/** What TencentAsrManager hands its service: interim results, final sentences, and a cancelled recognition. */
public interface TencentResultCallback {

    void onUpdate(ASRResult result);

    void onFinal(ASRResult result);

    void onCancel(Throwable e);
}
