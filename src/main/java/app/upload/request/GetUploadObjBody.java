/*
 * Request body that asks for an upload object. getBody copies media type, id prefix, id and
 * extension from uploadObj. setResult parses the response into an UploadObject and stores it back
 * on that same uploadObj.
 */
package app.upload.request;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;
import tr.UploadObject;

/**
 * 通用化文件上传
 */
public class GetUploadObjBody implements ApiBody {

    public RequestUploadObj uploadObj;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<GetUploadObjBody>("v1/ufs/get-upload-obj", 1, this);
    }

    @Override
    public HashMap getBody() {
        final HashMap map = new HashMap();
        // With no uploadObj the body is sent empty.
        if (uploadObj != null) {
            map.put("media_type", uploadObj.media_type);
            map.put("id_prefix", uploadObj.id_prefix);
            map.put("id", uploadObj.id);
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
            final UploadObject resultObj = (UploadObject) JsonUtil2.parseObject(jsonObject, UploadObject.class);
            // The parsed result is dropped when uploadObj is null; a JSON error is printed and
            // leaves resultUploadObj unchanged.
            if (uploadObj != null) {
                uploadObj.resultUploadObj = resultObj;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
