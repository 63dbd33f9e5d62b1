package com.melsanor.business.common.model;

import java.io.Serializable;

/**
 * Display tuning values for large images; they are used as given, with no defaults or checks here.
 */
public class ImageCompressParam implements Serializable {

    /**
     * 消息文字展示区域向左、右偏移量
     */
    public double c_l;
    /**
     * 消息文字展示区域向上、下偏移量
     */
    public double c_h;
    /**
     * 设备分辨率之间的差值
     **/
    public int c_d;
    /**
     * 消息文字展示区域宽;
     */
    public int m_w;
    /**
     * 消息文字展示区域
     */
    public int m_h;
    /**
     * 消息点赞区域 x 偏移量  m_s 用于计算大图的消息展示区域
     */
    public int m_offset;
    /**
     * 同上 m_offset计算规则
     */
    public int s_offset;
    /**
     * 图片首次打开展示缩放比例
     */
    public int m_s;
    /**
     * 图片的宽高比, 用于消息flag定位;(判断是否为长图)
     */
    public double m_r;

}
