package com.melsanor.http.api.body;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiElementGet {
    public ElementDataBean dataResult;
    public String element;
    public ApiObj buildApiObj() {
        return null;
    }
}
