package com.melsanor.bean;

import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmuPointsBean implements Serializable {
    public static String Companion;
    public ZenvoRioInfo toFessPointInfo(int a0) {
        return null;
    }
}
