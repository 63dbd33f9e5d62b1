package com.melsanor.model;

import com.melsanor.course.common.Skin;

import java.util.List;
import java.util.Map;

public class GroupSetup {
    public boolean descFirstRemind;
    public String hideSessionNav;
    public String isEmigrated;
    public boolean learnWithinMiniProgram;
    public int openCertificate;
    public String themeColor;
    public String wxShareDesc;
    public String wxShareTitle;
    public Skin getSkin() {
        return null;
    }
    public void showBanner() {
        
    }
}
