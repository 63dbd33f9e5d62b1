/*
 * Gson model of the user attached to a download entry; getters exist for id, avatar, medal and the
 * level-display flag.
 */
package download;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;
import com.melsanor.model.UserMedal;

public final class UserInfo {
    @SerializedName("umu_id")
    private String umuId;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("user_name")
    private String userName;
    /**
     * Bin2BooleanAdapter converts the JSON value of this flag into a boolean.
     */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("show_user_level")
    private boolean showUserLevel;
    /**
     * Filled from JSON but read only by toString.
     */
    @SerializedName("user_level")
    private int userLevel;
    @SerializedName("user_medal")
    private UserMedal userMedal;

    public final String getAvatar() {
        return this.avatar;
    }

    public final boolean isShowUserLevel() {
        return this.showUserLevel;
    }

    public final String getUmuId() {
        return this.umuId;
    }

    public final UserMedal getUserMedal() {
        return this.userMedal;
    }

    @Override
    public String toString() {
        String umuId = this.umuId;
        String avatar = this.avatar;
        String userName = this.userName;
        boolean showUserLevel = this.showUserLevel;
        int userLevel = this.userLevel;
        UserMedal userMedal = this.userMedal;
        return "UserInfo(umuId=" + umuId + ", avatar=" + avatar + ", userName=" + userName + ", showUserLevel=" + showUserLevel + ", userLevel=" + userLevel + ", userMedal=" + userMedal + ")";
    }
}
