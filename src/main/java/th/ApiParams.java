/*
 * Generic ApiAgent request body: buildApiObj packs url, tag and request type into an ApiObj, and
 * getBody turns params into a map of strings. The response text comes back through setResult into
 * result.
 */
package th;

import android.text.TextUtils;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.Iterator;

public class ApiParams implements ApiBody {
    public String result;
    public String url;
    public String tag;
    public HashMap params;
    public int requestType = 1;

    @Override
    public ApiObj buildApiObj() {
        // Any requestType other than 1 is sent as 2, so 0 or 3 both become 2.
        return new ApiObj(url, tag, requestType != 1 ? 2 : 1, this);
    }

    @Override
    public HashMap getBody() {
        HashMap map = new HashMap();
        if (params != null) {
            Iterator keys = params.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = (String) keys.next();
                // Null or empty keys are skipped, and so are null values. Other values pass
                // through String.valueOf, so 5 becomes "5". A key that is not a String makes the
                // cast above throw.
                if (!TextUtils.isEmpty(key)) {
                    Object value = params.get(key);
                    if (value != null) map.put(key, String.valueOf(value));
                }
            }
        }
        return map;
    }

    @Override
    public String getJson() {
        // No JSON body is offered; only the form map from getBody is used.
        return null;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }
}
