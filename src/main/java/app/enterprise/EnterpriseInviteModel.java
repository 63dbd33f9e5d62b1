/*
 * Holds one enterprise invitation as Gson reads it from JSON, each field filled from the
 * snake_case key named in its annotation; a field whose key is absent stays null.
 */
package app.enterprise;

import com.google.gson.annotations.SerializedName;

/**
 * 企业账号join model
 */
public class EnterpriseInviteModel {

    /**
     * Sent as-is to the join and reject requests.
     */
    @SerializedName(value = "enterprise_id")
    public String enterpriseId;
    @SerializedName(value = "enterprise_name")
    public String enterpriseName;

    //invite person id
    @SerializedName(value = "submit_student_id")
    public String submitStudentId;

    // 邀请状态
    @SerializedName(value = "invite_status")
    public String inviteStatus;

    /**
     * 通知内容的id
     */
    @SerializedName(value = "id")
    public String messageId;

    @SerializedName(value = "enterprise_logo")
    public String enterpriseLogo;

    @Override
    public String toString() {
        // Prints five of the six fields; enterpriseLogo is left out.
        return "EntAddAccountNotifyModel{" +
                "enterpriseName='" + enterpriseName + '\'' +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", submitStudentId='" + submitStudentId + '\'' +
                ", inviteStatus='" + inviteStatus + '\'' +
                ", messageId='" + messageId + '\'' +
                '}';
    }
}
