package com.melsanor.asr.service.ami.wrp.high;

import io.reactivex.rxjava3.core.Observable;

/**
 * @describe 一种任务源 Observable<Runnable> 函数式表达
 *
 *         具体实现在 WrapManager 中
 */
public interface AmiTaskSource
{
     /**
      * Each emitted Runnable is one connection task queued by WrapManager.
      */
     Observable<Runnable> stream();
}
