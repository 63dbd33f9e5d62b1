/*
 * Describes a request to the homework resource-info endpoint: its five public fields become form
 * entries in getBody, and buildApiObj ties this body to the new API host and path.
 */
package app.homework.resource;

import com.library.util.HostUtil;
import com.melsanor.http.api.body.ApiElementBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

public class ResourceInfoBody extends ApiElementBody {
    public String requestId;
    public String resourceTime;
    public String resourceType;
    public String parentId;
    public String parentType;

    /**
     * Ignores the response text.
     */
    @Override
    public void setResult(String result) {
    }

    @Override
    public HashMap getBody() {
        HashMap<String, String> map = new HashMap<>();
        // Keys are snake_case forms of the fields; unset fields go in as null values.
        map.put("request_id", requestId);
        map.put("resource_time", resourceTime);
        map.put("resource_type", resourceType);
        map.put("parent_id", parentId);
        map.put("parent_type", parentType);

        return map;
    }

    @Override
    public String getJson() {
        // No JSON body is produced; getBody supplies the request data.
        return null;
    }

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj(
                HostUtil.HOST_API_NEW,
                "v1/homework/resource-info",
                2,
                this);
    }

}
