package com.melsanor.course.detail.certificate.caet

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Subscribes a result consumer and an error consumer to a certificate request. The requests are
 * typed Observable<*>; the consumer names the element type the request answers with.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<*>.subscribeBind(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
    (this as Observable<T>).subscribe(onNext, onError)
