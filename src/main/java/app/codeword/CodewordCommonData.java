/*
 * Holds caption-prompt data that Gson fills from JSON, mapping each snake_case key such as
 * hide_close or btn_title to the matching field; toString lists every field for logging.
 */
package app.codeword;

import com.google.gson.annotations.SerializedName;

public class CodewordCommonData {

    @SerializedName("icon")
    public String icon;
    @SerializedName("hide_close")
    public int hideClose;  // 是否隐藏 close Button
    @SerializedName("type_title")
    public String typeTitle; // 类型标题
    @SerializedName("title")
    public String title; // 具体标题
    @SerializedName("content")
    public String content;
    @SerializedName("qr_code") //  扫码url
    public String qrCode;
    @SerializedName("btn_title")
    public String btnTitle; // 按钮文案


    /**
     * Prints every field, including unset ones as "null", with string values wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "CodewordCommonData{" +
                "icon='" + icon + '\'' +
                ", hideClose=" + hideClose +
                ", typeTitle='" + typeTitle + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", btnTitle='" + btnTitle + '\'' +
                '}';
    }
}
