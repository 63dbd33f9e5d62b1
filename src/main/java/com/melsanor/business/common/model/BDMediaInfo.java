/*
 * Gathers the image, video, live, PPT template, message style and timer settings into one object.
 */
package com.melsanor.business.common.model;

public class BDMediaInfo {

    public BDImageInfo image;//图片相关配置
    public BDVideoInfo video;//视频相关配置
    public BDLiveInfo live;//直播相关配置
    public PptTemplateInfo pptTemplate;//Ppt模板相关配置
    public IMStyleInfo imStyle;
    public TimerInfo timer;
}
