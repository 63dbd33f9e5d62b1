package com.melsanor.bean;

import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import java.util.List;
import java.util.Map;

public class UmuPointsBean {
    public static String Companion;
    public ZenvoRioInfo toFessPointInfo(int a0) {
        return null;
    }
}
