/*
 * Extends the shared action bean with the AI-recommended item's type, cover, card count, duration,
 * words and subheading.
 */
package com.component.homepage.bean;

import java.io.Serializable;

import source.AiCommendSource;

/**
 * AI推荐课程
 */
public class ItemAiCommendBean extends ItemActionBean implements Serializable {
    //类型
    public int type;
    //封面图
    public String cover;
    //卡片数量
    public int pages;
    //时长
    public int duration;
    public int words;
    // 小标题
    public String groupTitle;

    public ItemAiCommendBean(AiCommendSource source) {
        throw null;
    }
}
