package com.melsanor.asr.service.tw;

import reactive.Observable;

/**
 * Supplies the task stream that TwManager subscribes to once per start.
 */
public interface TwTaskSource {

    Observable<Runnable> stream();
}
