package model;

/**
 * The answer of globaluser/wxinfo as WechatUserInfoApi declares it. Its callers read none of its
 * fields: they only learn whether the request succeeded.
 */
public class ApiError {
}
