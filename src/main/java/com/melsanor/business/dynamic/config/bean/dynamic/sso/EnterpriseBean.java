package com.melsanor.business.dynamic.config.bean.dynamic.sso;

/**
 * The enterprise that an e-mail address belongs to (enterprise/get-eid-by-email): 0 for none.
 */
public class EnterpriseBean {
    private long enterprise_id;

    public long getEnterprise_id() {
        return enterprise_id;
    }
}
