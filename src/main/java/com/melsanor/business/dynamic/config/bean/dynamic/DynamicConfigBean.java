package com.melsanor.business.dynamic.config.bean.dynamic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicConfigBean implements Serializable {
    public String hybridConfig;
    public String liveErrorConfig;
    public DynamicConfigBean.AIBelbeLor getAIBelbeLor() {
        return null;
    }
    public DynamicConfigBean.PelraVelBean getPelraVelBean() {
        return null;
    }
    public String getResAuthorizationBean() {
        return null;
    }
    public DynamicConfigBean.SSOLoginBean getSSOLogin() {
        return null;
    }
    public DynamicConfigBean.SpecialInterceptionBean getSpecialInterception() {
        return null;
    }
}
