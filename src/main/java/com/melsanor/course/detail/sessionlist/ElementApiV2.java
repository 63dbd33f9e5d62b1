package com.melsanor.course.detail.sessionlist;

import app.homework.result.b_2;

import lw.e;

import sz.f;
import sz.t_2;

/**
 * v2 versions of the element-list and chapter-session queries, keyed by parent_id instead of
 * course_id. get_draft is sent as a string, not a boolean.
 */
interface ElementApiV2 {

    /**
     * 获取元素列表
     */
    @f("v2/element/list")
    e<b_2> getElementList(@t_2("get_draft") String getDraft,
                          @t_2("parent_id") String parentId,
                          @t_2("page") int page,
                          @t_2("size") int size);


    /**
     * 获取章节下的元素
     */
    @f("v2/element/chapter-session")
    e<b_2> getChapterSession(@t_2("get_draft") String getDraft,
                             @t_2("chapter_id") String chapterId,
                             @t_2("parent_id") String parentId,
                             @t_2("page") int page,
                             @t_2("size") int size);
}
