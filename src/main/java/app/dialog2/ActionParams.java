/*
 * Gson-bound extra data, whose page_type JSON key fills actionType.
 */
package app.dialog2;

import com.google.gson.annotations.SerializedName;

/**
 * 扩展数据
 *
 */
public class ActionParams {
    @SerializedName("page_type")
    public String actionType; //跳转页面的类型
}
