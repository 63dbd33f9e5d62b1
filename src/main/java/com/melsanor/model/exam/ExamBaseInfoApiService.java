/*
 * Retrofit GET to session/getsessionbaseinfo with session_id, emitting ExamBaseInfo through an
 * RxJava Observable.
 */
package com.melsanor.model.exam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExamBaseInfoApiService {

    @GET("session/getsessionbaseinfo")
    Observable<ExamBaseInfo> getBaseInfo(@Query("session_id") String sessionId);
}
