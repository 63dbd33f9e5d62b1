/*
 * Gson fills the private status field from the JSON status key.
 */
package app.session.trial;

import com.google.gson.annotations.SerializedName;

public class TrialResponse {

    @SerializedName("status")
    private int status;

}
