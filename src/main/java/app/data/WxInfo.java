package app.data;

/**
 * The WeChat account bound to the user, as globaluser/wxinfo answers it (model.ApiError is that
 * answer). The bind result page asks for it and reads none of its fields; it shows the account's
 * name and avatar from the stored Teacher instead.
 */
public class WxInfo {
}
