/*
 * Gson model carrying a user's umu_id and student_id. Both are fixed at construction, and neither
 * has a getter.
 */
package app.profile;

import com.google.gson.annotations.SerializedName;

public final class UserIdentity {

    @SerializedName("umu_id")
    private final String umuId;
    @SerializedName("student_id")
    private final String studentId;

    public UserIdentity(String umuId, String studentId) {
        this.umuId = umuId;
        this.studentId = studentId;
    }
}
