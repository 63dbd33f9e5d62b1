package com.melsanor.http.api.body;

import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiPlanetEnrollAudit {
    public String enrollId;
    public String pass;
    public ApiObj buildApiObj() {
        return null;
    }
}
