/*
 * Describes the JSON returned by the pre-upload request: resource id, target object name, a
 * FirebaseCredentialInfo block and a nested bucket description. Gson fills it through the
 * SerializedName mappings, and Keep stops shrinking from renaming the fields that Gson matches.
 */
package com.melsanor.support.upload.util.bos.gcs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * desc: 预请求 gcs 的 返回
 */
@Keep
public class GcsPreObj {

    /**
     * session_token 字段归属于 credential_info 字段下
     * resource_id : 228024494653
     * object_name : demo-mage01.jpeg
     * credential_info : {"api_key":"[YOUR_API_KEY]","app_name":"gcs-app","gcm_sender_id":"123456789012","google_app_id":"1:123456789012:android:123456789abcdef0","project_id":"[PROJECT_ID]","storage_bucket":"[PROJECTID].appspot.com","session_token":"token"}
     * bucket_info : {"id":"4848564501253","name":"ts.firebase.bucket1","region":"asia-south-1","os_type":"gcs","bucket_url":"https://storage.cloud.google.com/"}
     */
    @SerializedName("resource_id")
    public String resourceId;
    @SerializedName("object_name")
    public String objectName;
    @SerializedName("credential_info")
    public FirebaseCredentialInfo credentialInfo;
    @SerializedName("bucket_info")
    public BucketInfo bucketInfo;

    /**
     * id : 4848564501253
     * name : ts.firebase.bucket1
     * region : asia-south-1
     * os_type : gcs
     * bucket_url : https://storage.cloud.google.com/
     */
    @Keep
    public static class BucketInfo {
        /**
         * id, name and region have no annotation, so Gson matches them by field name, which
         * already equals the JSON key; only the two snake_case keys need SerializedName.
         */
        public String id;
        public String name;
        public String region;
        @SerializedName("os_type")
        public String osType;
        @SerializedName("bucket_url")
        public String bucketUrl;
    }
}
