/*
 * Message received from H5, filled from the JSON keys namespace, method, requestId and data. The
 * payload is kept as a raw JsonObject for the handler to interpret.
 */
package hybrid.msg;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class HybridWebMsg {
    @SerializedName(value="namespace")
    public String namespace;

    @SerializedName(value="method")
    public String method;

    @SerializedName(value="requestId")
    public String requestId;

    @SerializedName(value="data")
    public JsonObject data;

    @Override
    public String toString() {
        return "HybridWebMsg{" +
                "namespace='" + namespace + '\'' +
                ", method='" + method + '\'' +
                ", requestId='" + requestId + '\'' +
                ", data=" + data +
                '}';
    }
}
