package com.melsanor.business.dynamic.config.bean;

/**
 * The reply of "v1/user/get-creator-enterprise" (ResAuthManager.fetchConfig): the enterprise that
 * created a resource, empty when a person did.
 */
public class EnterPriseConfigBean {
    public Data data;

    public static class Data {
        public String enterprise_id;
    }
}
