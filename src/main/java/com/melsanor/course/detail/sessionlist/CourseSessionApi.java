/*
 * Declares Retrofit GET endpoints under v1/student/course for one course: session statistics,
 * resource info for given sessions, the user's element status, and paged element and
 * chapter-session lists. Every method sends the course id as course_id and returns an RxJava
 * Observable of ResponseBodyWrapper. The request runs only when that Observable is subscribed.
 */
package com.melsanor.course.detail.sessionlist;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Package-private, so only types in the sessionlist package can use it. Each id query takes one
 * String, sent exactly as the caller formats it, and page and size are sent as given.
 */
interface CourseSessionApi {

    /**
     * 获取资源信息
     */
    @GET("v1/student/course/session-stat")
    Observable<ResponseBodyWrapper> getSessionStat(@Query("course_id") String courseId,
                          @Query("session_ids") String sessionId);


    /**
     * 获取资源列表的资源信息
     */
    @GET("v1/student/course/session-list-resource")
    Observable<ResponseBodyWrapper> getSessionListResource(@Query("course_id") String courseId,
                                  @Query("session_ids") String sessionId);

    /**
     * 获取用户在 章节下 元素状态
     *
     * @param courseId  课程 id
     */
    @GET("v1/student/course/user-element-status")
    Observable<ResponseBodyWrapper> getUserElementStatus(@Query("course_id") String courseId,
                                @Query("chapter_ids") String elementId,
                                @Query("session_ids") String chapterId);

    /**
     * 获取元素列表
     */
    @GET("v1/student/course/element-list")
    Observable<ResponseBodyWrapper> getElementList(@Query("course_id") String courseId,
                          @Query("page") int page,
                          @Query("size") int size);

    /**
     * 获取章节下的元素
     */
    @GET("v1/student/course/chapter-session")
    Observable<ResponseBodyWrapper> getChapterSession(@Query("course_id") String courseId,
                             @Query("chapter_id") String chapterId,
                             @Query("page") int page,
                             @Query("size") int size);
}
