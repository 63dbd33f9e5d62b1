/*
 * Gson model of the context-info response, exposing its user_info object as UserInfo2.
 */
package enterprise.config;

import com.google.gson.annotations.SerializedName;

public final class ContextInfo {

    @SerializedName("user_info")
    private UserInfo2 userInfo;


    public final UserInfo2 getUserInfo() {
        return this.userInfo;
    }
}
