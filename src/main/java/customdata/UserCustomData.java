package customdata;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a custom launch dialog set up by the enterprise: its id, the picture shown and the
 * address a tap on the picture opens.
 */
public class UserCustomData {
    @SerializedName("id")
    public String id;
    @SerializedName("picture")
    public String picture;
    @SerializedName("redirect_url")
    public String redirectUrl;
}
