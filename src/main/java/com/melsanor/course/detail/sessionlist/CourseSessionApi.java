package com.melsanor.course.detail.sessionlist;

import app.homework.result.b_2;

import lw.e;

import sz.f;
import sz.t_2;

/**
 * Student-side course queries on relative v1 paths. Ids are sent as plain strings under plural
 * keys like session_ids. Page and size reach the server unchecked. ElementApiV2 has v2 versions of
 * element-list and chapter-session.
 */
interface CourseSessionApi {

    /**
     * 获取资源信息
     */
    @f("v1/student/course/session-stat")
    e<b_2> getSessionStat(@t_2("course_id") String courseId,
                          @t_2("session_ids") String sessionId);


    /**
     * 获取资源列表的资源信息
     */
    @f("v1/student/course/session-list-resource")
    e<b_2> getSessionListResource(@t_2("course_id") String courseId,
                                  @t_2("session_ids") String sessionId);

    /**
     * 获取用户在 章节下 元素状态
     *
     * @param courseId  课程 id
     */
    @f("v1/student/course/user-element-status")
    e<b_2> getUserElementStatus(@t_2("course_id") String courseId,
                                @t_2("chapter_ids") String elementId,
                                @t_2("session_ids") String chapterId);

    /**
     * 获取元素列表
     */
    @f("v1/student/course/element-list")
    e<b_2> getElementList(@t_2("course_id") String courseId,
                          @t_2("page") int page,
                          @t_2("size") int size);

    /**
     * 获取章节下的元素
     */
    @f("v1/student/course/chapter-session")
    e<b_2> getChapterSession(@t_2("course_id") String courseId,
                             @t_2("chapter_id") String chapterId,
                             @t_2("page") int page,
                             @t_2("size") int size);
}
