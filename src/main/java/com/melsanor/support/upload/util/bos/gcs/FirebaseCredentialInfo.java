/*
 * Holds the credential block of an upload pre-request; Gson's SerializedName maps the snake_case
 * JSON keys to camelCase fields, and Keep stops shrinking from renaming them.
 */
package com.melsanor.support.upload.util.bos.gcs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * desc: firebase 权限
 */
@Keep
public class FirebaseCredentialInfo {

    /**
     * api_key : [YOUR_API_KEY]
     * app_name : gcs-app
     * gcm_sender_id : 123456789012
     * google_app_id : 1:123456789012:android:123456789abcdef0
     * project_id : [PROJECT_ID]
     * storage_bucket : [PROJECTID].appspot.com
     * session_token : token
     */

    @SerializedName("api_key")
    public String apiKey;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("gcm_sender_id")
    public String gcmSenderId;
    @SerializedName("google_app_id")
    public String googleAppId;
    @SerializedName("project_id")
    public String projectId;
    @SerializedName("storage_bucket")
    public String storageBucket;
    /**
     * The JSON key session_token fills the field token, not a field of the same name.
     */
    @SerializedName("session_token")
    public String token;
}
