package com.melsanor.bean.guide;

import java.util.List;
import java.util.Map;

public class GuideUserNewObj {
    public String isGuideClass;
    public String isGuideHome;
    public String isGuideSession;
}
