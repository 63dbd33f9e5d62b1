/*
 * Holds the fields of an account login request and turns them into a map through toMap; each
 * setter returns this, so calls can be chained.
 */
package account.login;

import java.util.HashMap;
import java.util.Map;

import params.ParamsProvider;

public class AccountLoginParams implements ParamsProvider {

    public String account;
    public int code;
    public String enterpriseLogo;
    public String token;

    @Override
    public Map toMap() {
        // All four keys are always put; an unset code shows up as 0, and unset strings show up as
        // null values, which HashMap accepts.
        Map map = new HashMap();
        map.put("code", code);
        map.put("enterprise_logo", enterpriseLogo);
        map.put("token", token);
        map.put("account", account);
        return map;
    }

    public AccountLoginParams setAccount(String account) {
        this.account = account;
        return this;
    }

    public AccountLoginParams setCode(int code) {
        this.code = code;
        return this;
    }

    public AccountLoginParams setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
        return this;
    }

    public AccountLoginParams setToken(String token) {
        this.token = token;
        return this;
    }
}
