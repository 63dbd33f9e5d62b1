package com.melsanor.model;

import com.melsanor.adapter.ElementTalkAdapter;
import com.melsanor.bean.TemplateExtendBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionMouldData implements Serializable {
    public static final String CORRECT_PARAMS = "";
    public TemplateExtendBean extendData;
    public List liveLibs;
    public String templateInfo;
    public ElementTalkAdapter getQuestionArr() {
        return null;
    }
    public SessionData toSession() {
        return null;
    }
}
