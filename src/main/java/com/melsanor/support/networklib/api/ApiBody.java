package com.melsanor.support.networklib.api;

import java.util.HashMap;

/**
 * A request of the older ApiAgent client: it names its endpoint (buildApiObj), gives its form or
 * query fields (getBody) or a JSON body (getJson, null when it sends fields), and reads the
 * "data" of a successful reply (setResult).
 */
public interface ApiBody {

    ApiObj buildApiObj();

    HashMap<String, String> getBody();

    String getJson();

    void setResult(String result);
}
