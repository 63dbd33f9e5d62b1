package com.melsanor.bean.guide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideUserNewObj implements Serializable {
    public boolean isGuideClass;
    public boolean isGuideHome;
    public boolean isGuideSession;
}
