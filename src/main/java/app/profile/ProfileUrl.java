/*
 * Gson model that reads the profile_url field of the response and exposes it read-only.
 */
package app.profile;

import com.google.gson.annotations.SerializedName;

public final class ProfileUrl {

    @SerializedName("profile_url")
    private String profileUrl;

    public final String getProfileUrl() {
        return this.profileUrl;
    }
}
