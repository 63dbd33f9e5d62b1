package com.melsanor.http.api.body.user;

import java.util.List;
import java.util.Map;

public class ApiUserInWhiteList {
    public boolean status;
    public String type;
    public void buildApiObj() {
        
    }
}
