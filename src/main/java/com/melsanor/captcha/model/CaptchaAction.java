package com.melsanor.captcha.model;

/**
 验证码来源场景
 */
public enum CaptchaAction {
    FORGET_PWD("forget_pwd"),
    REGISTER("register"),
    /** 注册界面 **/
    QUICK_REGISTER("quick_register"),
    /** 危险操作二次验证界面 **/
    MFA("mfa"),
    /** 绑定手机号界面 **/
    BIND_PHONE("bind_phone"),
    /** 微信绑定 **/
    WX_BIND("wx_bind"),
    /** 注销账号 **/
    DELETE_ACCOUNT("delete_account"),
    ;

    /**
     * Wire value sent to the server as the action query parameter.
     */
    public final String text;

    CaptchaAction(String s) {
        text = s;
    }

    /**
     根据字符串获取type，不存在时返回null
     @param s 场景文本值
     @return enum for {@link CaptchaAction}
     */
    public static CaptchaAction of(String s) {
        for (CaptchaAction action : CaptchaAction.values()) {
            // Matching ignores case; a null or unknown text falls through to null, so callers must
            // check the result.
            if (action.text.equalsIgnoreCase(s)) {
                return action;
            }
        }
        return null;
    }

}
