package model;

/**
 * The answer of globaluser/wxinfo as WechatUserInfoApi declares it: the bound WeChat account
 * (app.data.WxInfo, as BindWechatSuccessFragment reads it). Its callers read none of its fields:
 * they only learn whether the request succeeded.
 */
public class ApiError extends app.data.WxInfo {
}
