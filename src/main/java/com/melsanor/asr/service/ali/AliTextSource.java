package com.melsanor.asr.service.ali;

import androidx.annotation.NonNull;

import lw.EventStream;

/**
 * Supplies transcriber text events. AliASRService subscribes once for each successful start.
 */
public interface AliTextSource {

    @NonNull
    EventStream<AliText> stream();
}
