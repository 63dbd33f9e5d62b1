/*
 * Supplies the Observable of AliText items that AliASRService subscribes to.
 */
package com.melsanor.asr.service.ali;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;

public interface AliTextSource {

    @NonNull
    Observable<AliText> stream();
}
