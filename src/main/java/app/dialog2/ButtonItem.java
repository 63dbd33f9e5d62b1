/*
 * Gson-bound button entry holding label text, link, app and pc display types, a status flag and
 * extra params. DialogInfo.parse keeps only the entries whose status is 1.
 */
package app.dialog2;

import com.google.gson.annotations.SerializedName;

/**
 * 按钮配置
 */
public class ButtonItem {
    @SerializedName("label")
    public String content;
    @SerializedName("link")
    public String link;
    /**
     * 按钮的终端展示类型
     */
    @SerializedName("type")
    public ButtonType type;
    /**
     * 按钮状态，1-开启
     */
    @SerializedName("status")
    public int status;
    /**
     * 按钮跳转传递的其他信息
     */
    @SerializedName("params")
    public ActionParams params;

    /**
     * 按钮的终端展示类型
     */
    public static class ButtonType {
        /**
         * 对应终端展示类型
         */
        @SerializedName("app")
        public String app;
        /**
         * 对应终端展示类型
         */
        @SerializedName("pc")
        public String pc;
    }
}
