package com.melsanor.business.common.flutter.bean.tiny;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TinyDataBean implements Serializable {
    public String audio;
    public List<TinyRecordActionBean> imageActionBeans;
    public String tinySegmentMap;
    public String tinyTextMap;
}
