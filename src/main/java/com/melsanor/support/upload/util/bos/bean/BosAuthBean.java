/*
 * Models an upload authorization: a resource id, an object path, temporary credentials and bucket
 * details, with the last two in their own nested classes. Each class fills itself from a JSON
 * string in responseJson, builds JSON back in resultJSONObj and resultJson, and travels between
 * components as a Parcelable. The outer class hands its nested JSON objects to
 * JsonUtil2.parseObject and writes them with writeParcelable, so each nested class's CREATOR and
 * its read order must stay in step with its writeToParcel.
 */
package com.melsanor.support.upload.util.bos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * desc: cos auth 定义
 */
public class BosAuthBean implements Parcelable, JsonResponseCallback {

    public String resource_id; // 资源id
    public String object_name; // 上传到bos的oss路径
    /**
     * credential_info : {"tmp_ak":"123","tmp_sk":"456","session_token":"789","expire_time":"21","start_time":"00"}
     * bucket_info : {"id":"id","name":"name","region":"region","os_type":"os_type","bucket_url":"bucket_url"}
     */

    public CosCredentialInfo credential_info;
    public BucketInfo bucket_info;

    /**
     * Temporary credential set; the parcel order is fixed as tmp_ak, tmp_sk, session_token,
     * expire_time, start_time, and reordering one side without the other shifts every later field.
     */
    public static class CosCredentialInfo implements Parcelable, JsonResponseCallback {
        /**
         * tmp_ak : 123
         * tmp_sk : 456
         * session_token : 789
         * expire_time : 21
         * start_time : 00
         */

        public String tmp_ak;
        public String tmp_sk;
        public String session_token;
        public String expire_time;
        public String start_time;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tmp_ak);
            dest.writeString(this.tmp_sk);
            dest.writeString(this.session_token);
            dest.writeString(this.expire_time);
            dest.writeString(this.start_time);
        }

        /**
         * Mirrors writeToParcel and overwrites all five fields in place, so the parcel must be
         * positioned at a record that writeToParcel wrote.
         */
        public void readFromParcel(Parcel source) {
            this.tmp_ak = source.readString();
            this.tmp_sk = source.readString();
            this.session_token = source.readString();
            this.expire_time = source.readString();
            this.start_time = source.readString();
        }


        /**
         * optString gives an empty string for a missing key, so a successful parse leaves no field
         * null; malformed JSON throws in the JSONObject constructor, is printed, and leaves every
         * field unchanged.
         */
        @Override
        public void responseJson(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                tmp_ak = obj.optString("tmp_ak");
                tmp_sk = obj.optString("tmp_sk");
                session_token = obj.optString("session_token");
                expire_time = obj.optString("expire_time");
                start_time = obj.optString("start_time");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * JSONObject.put with a null value removes the key, so fields that are still null are left
         * out of the result instead of being written as null.
         */
        public JSONObject resultJSONObj() {
            JSONObject json = new JSONObject();
            try {
                json.put("tmp_ak", tmp_ak);
                json.put("tmp_sk", tmp_sk);
                json.put("session_token", session_token);
                json.put("expire_time", expire_time);
                json.put("start_time", start_time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public String resultJson() {
            return resultJSONObj().toString();
        }

        public CosCredentialInfo() {
        }

        @Override
        public String toString() {
            return "BosAuthToken{" +
                    "tmp_ak='" + tmp_ak + '\'' +
                    ", tmp_sk='" + tmp_sk + '\'' +
                    ", session_token='" + session_token + '\'' +
                    ", expire_time='" + expire_time + '\'' +
                    ", start_time='" + start_time + '\'' +
                    '}';
        }

        /**
         * Reads in the same order that writeToParcel writes; CREATOR uses this constructor.
         */
        public CosCredentialInfo(Parcel in) {
            this.tmp_ak = in.readString();
            this.tmp_sk = in.readString();
            this.session_token = in.readString();
            this.expire_time = in.readString();
            this.start_time = in.readString();
        }

        /**
         * The outer class's readParcelable relies on this field to rebuild a credential object.
         */
        public static final Creator<CosCredentialInfo> CREATOR = new Creator<CosCredentialInfo>() {
            @Override
            public CosCredentialInfo createFromParcel(Parcel source) {
                return new CosCredentialInfo(source);
            }

            @Override
            public CosCredentialInfo[] newArray(int size) {
                return new CosCredentialInfo[size];
            }
        };
    }

    /**
     * Bucket location details, following the same parcel order and JSON rules as the credential
     * class: id, name, region, os_type, bucket_url.
     */
    public static class BucketInfo implements Parcelable, JsonResponseCallback {
        /**
         * id : id
         * name : name
         * region : region
         * os_type : os_type
         * bucket_url : bucket_url
         */

        public String id;
        public String name;
        public String region;
        public String os_type;
        public String bucket_url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.region);
            dest.writeString(this.os_type);
            dest.writeString(this.bucket_url);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.name = source.readString();
            this.region = source.readString();
            this.os_type = source.readString();
            this.bucket_url = source.readString();
        }


        /**
         * A missing key becomes an empty string, and malformed JSON leaves all fields as they
         * were.
         */
        @Override
        public void responseJson(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                id = obj.optString("id");
                name = obj.optString("name");
                region = obj.optString("region");
                os_type = obj.optString("os_type");
                bucket_url = obj.optString("bucket_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Null fields are dropped from the output because put with null removes the key.
         */
        public JSONObject resultJSONObj() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("name", name);
                json.put("region", region);
                json.put("os_type", os_type);
                json.put("bucket_url", bucket_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public String resultJson() {
            return resultJSONObj().toString();
        }

        public BucketInfo() {
        }

        @Override
        public String toString() {
            return "BucketInfo{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", region='" + region + '\'' +
                    ", os_type='" + os_type + '\'' +
                    ", bucket_url='" + bucket_url + '\'' +
                    '}';
        }

        /**
         * Field order must match writeToParcel exactly.
         */
        public BucketInfo(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.region = in.readString();
            this.os_type = in.readString();
            this.bucket_url = in.readString();
        }

        public static final Creator<BucketInfo> CREATOR = new Creator<BucketInfo>() {
            @Override
            public BucketInfo createFromParcel(Parcel source) {
                return new BucketInfo(source);
            }

            @Override
            public BucketInfo[] newArray(int size) {
                return new BucketInfo[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two strings first, then each nested object with writeParcelable, which also
     * records the class name or a null marker; the Parcel constructor must read in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resource_id);
        dest.writeString(this.object_name);
        dest.writeParcelable(this.credential_info, flags);
        dest.writeParcelable(this.bucket_info, flags);
    }

    /**
     * Top-level strings are read directly, while each nested object is passed to
     * JsonUtil2.parseObject; optJSONObject returns null for a missing or non-object key. Because
     * assignments run in order, an exception from parseObject leaves resource_id and object_name
     * already set and the later fields unchanged.
     */
    @Override
    public void responseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            resource_id = obj.optString("resource_id");
            object_name = obj.optString("object_name");
            credential_info = JsonUtil2.parseObject(obj.optJSONObject("credential_info"), CosCredentialInfo.class);
            bucket_info = JsonUtil2.parseObject(obj.optJSONObject("bucket_info"), BucketInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nested objects are added only when non-null, each as its own JSONObject, so the output has
     * the shape that responseJson reads.
     */
    public JSONObject resultJSONObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("resource_id", resource_id);
            json.put("object_name", object_name);
            if (credential_info != null) {
                json.put("credential_info", credential_info.resultJSONObj());
            }
            if (bucket_info != null) {
                json.put("bucket_info", bucket_info.resultJSONObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public String toString() {
        return "BosAuthBean{" +
                "resource_id='" + resource_id + '\'' +
                ", object_name='" + object_name + '\'' +
                ", credential_info=" + credential_info +
                ", bucket_info=" + bucket_info +
                '}';
    }

    public BosAuthBean() {
    }

    /**
     * Reads in writeToParcel order; passing each nested class's loader lets readParcelable find
     * that class's CREATOR.
     */
    public BosAuthBean(Parcel in) {
        this.resource_id = in.readString();
        this.object_name = in.readString();
        this.credential_info = in.readParcelable(CosCredentialInfo.class.getClassLoader());
        this.bucket_info = in.readParcelable(BucketInfo.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild a BosAuthBean from a Parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<BosAuthBean> CREATOR = new Parcelable.Creator<BosAuthBean>() {
        @Override
        public BosAuthBean createFromParcel(Parcel source) {
            return new BosAuthBean(source);
        }

        @Override
        public BosAuthBean[] newArray(int size) {
            return new BosAuthBean[size];
        }
    };
}
