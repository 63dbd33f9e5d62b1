/*
 * Declares the v2 element endpoints: a paged element list under a parent and the paged elements of
 * one chapter. Both send get_draft as a caller-chosen string and return an Observable of the
 * wrapped body.
 */
package com.melsanor.course.detail.sessionlist;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Package-private. Unlike the v1 course API, it identifies content by parent_id instead of
 * course_id.
 */
interface ElementApiV2 {

    /**
     * 获取元素列表
     */
    @GET("v2/element/list")
    Observable<ResponseBodyWrapper> getElementList(@Query("get_draft") String getDraft,
                          @Query("parent_id") String parentId,
                          @Query("page") int page,
                          @Query("size") int size);


    /**
     * 获取章节下的元素
     */
    @GET("v2/element/chapter-session")
    Observable<ResponseBodyWrapper> getChapterSession(@Query("get_draft") String getDraft,
                             @Query("chapter_id") String chapterId,
                             @Query("parent_id") String parentId,
                             @Query("page") int page,
                             @Query("size") int size);
}
