package com.melsanor.business.common.flutter.bean.tiny;

import java.util.List;
import java.util.Map;

public class TinyDataBean {
    public String audio;
    public List<TinyRecordActionBean> imageActionBeans;
    public String tinySegmentMap;
    public String tinyTextMap;
}
