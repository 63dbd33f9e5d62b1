package tr;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import app.json.JsonResponseCallback;

/**
 * Where the server put an upload (the result of "get-upload-obj"): the resource id, the object's
 * path in the bucket, the bucket with its region, the CDN host that serves it and the storage
 * provider.
 */
public class UploadObject implements JsonResponseCallback, Serializable {
    public String resourceId;
    public String path;
    public String bucket;
    public String region;
    public String cdn;
    public int sp;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            resourceId = object.optString("resource_id");
            path = object.optString("path");
            bucket = object.optString("bucket");
            region = object.optString("region");
            cdn = object.optString("cdn");
            sp = object.optInt("sp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The same keys responseJson reads, so a stored record parses back (aws.upload.UploadRecord). */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("resource_id", resourceId);
            object.put("path", path);
            object.put("bucket", bucket);
            object.put("region", region);
            object.put("cdn", cdn);
            object.put("sp", sp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
