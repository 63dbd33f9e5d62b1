package com.melsanor.model;

import com.melsanor.bean.BeanJson;
import com.melsanor.course.common.Skin;

import java.io.Serializable;

import app.json.JsonResponseCallback;

/**
 * The display setup of a course: its skin, theme colour, whether the banner is shown, the WeChat
 * share texts, and flags of its state (moved to another enterprise, certificate on...).
 */
public class GroupSetup implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public boolean descFirstRemind;
    public String hideSessionNav;
    public String isEmigrated;
    public boolean enableMiniProgram;
    public boolean learnWithinMiniProgram;
    public Integer openCertificate;
    public String themeColor;
    public String wxShareDesc;
    public String wxShareTitle;
    /** The skin code (see Skin); none means the normal skin. */
    public Integer skin;
    /** "0" hides the course banner. */
    public String showBanner;

    public Skin getSkin() {
        return Skin.of(skin);
    }

    public boolean showBanner() {
        return !"0".equals(showBanner);
    }

    /** "1" numbers the sessions in the course's list (1. 2. ...). */
    public String showElementIndex;

    public boolean showElementIndex() {
        return "1".equals(showElementIndex);
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
