/*
 * Message passed from native code to H5, serialized under the JSON keys named in its
 * SerializedName annotations. Each instance gets a new random requestId when it is built.
 */
package hybrid.msg;

import com.google.gson.annotations.SerializedName;
import com.library.util.AppInfo;

import java.util.UUID;

/**
 * native向H5传递的消息
 */

public class HybridNativeMsg<T> {

    @SerializedName(value = "namespace")
    public final String namespace;

    @SerializedName(value = "method")
    public final String method;

    @SerializedName(value="requestId")
    public final String requestId;

    // 参与业务处理的数据
    @SerializedName(value = "data")
    public final T data;

    /**
     * 构造方法
     *
     * @param data        对于新协议，POJO对象
     */
    @SuppressWarnings("unchecked")
    public HybridNativeMsg(String namespace, String method, Object data) {
        // Debug builds reject a String payload because the protocol expects data to be an object;
        // release builds skip the check.
        if (AppInfo.isDebug() && data instanceof String) {
            throw new RuntimeException("新协议按照协议标准，data得是对象");
        }
        this.requestId = UUID.randomUUID().toString();
        this.namespace = namespace;
        this.method = method;
        // Type erasure means T is not checked here, so a mismatched payload only fails where data
        // is read as T.
        this.data = (T) data;
    }

    @Override
    public String toString() {
        return "HybridNativeMsg{" +
                "namespace='" + namespace + '\'' +
                ", method='" + method + '\'' +
                ", requestId='" + requestId + '\'' +
                ", data=" + data +
                '}';
    }
}
