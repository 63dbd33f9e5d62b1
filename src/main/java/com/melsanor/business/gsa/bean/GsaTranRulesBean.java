package com.melsanor.business.gsa.bean;

/**
 * One entry of a GSA template's training rules as the record screen lists them: a text (itemType
 * 1) or an image (itemType 2) with its thumbnail.
 */
public class GsaTranRulesBean {
    /** 1: 文本, 2: 图片 */
    public int itemType;
    public String txt;
    public String imgUrl;
    public String imgThumbUrl;

    public GsaTranRulesBean(int itemType) {
        this.itemType = itemType;
    }
}
