/*
 * Request body that reports a finished upload. getBody sends the upload's SP, resource id, file
 * name and size, CDN path, media type and extension. setResult reads back a result code and a
 * resource id.
 */
package app.upload.request;

import com.library.util.AppInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallbackBody implements ApiBody {

    public RequestUploadObj uploadObj;
    public int result;
    public String resourceId;// 文件id

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<UploadCallbackBody>("v1/ufs/upload-callback", 1, this);
    }

    @Override
    public HashMap getBody() {
        final HashMap map = new HashMap();

        if (uploadObj != null) {
            // Numbers are sent as strings, so a file size of 2048 becomes "2048".
            map.put("sp", String.valueOf(uploadObj.getSP()));
            map.put("resource_id", uploadObj.getResourceId());
            map.put("file_name", uploadObj.file_name);
            map.put("file_size", String.valueOf(uploadObj.file_size));
            // The CDN path is logged only in debug builds.
            if (AppInfo.isDebug()) {
                UMULog.d("dev", "========> " + uploadObj.getCDN());
            }
            map.put("path", uploadObj.getCDN());
            map.put("media_type", uploadObj.media_type);
            map.put("ext", uploadObj.file_ext);
        }
        return map;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            final JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 and optString gives "" when a key is absent; invalid JSON is printed
            // and both fields keep their earlier values.
            this.result = jsonObject.optInt("result");
            this.resourceId = jsonObject.optString("resource_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
