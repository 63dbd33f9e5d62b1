/*
 * Holds an application name and a concurrent map from service name to ServingRegistry. putServing
 * ignores empty names and null registries. getServing2 logs a warning and returns null for an
 * empty name, so an empty key never reaches the map.
 */
package serving;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApplicationBean {
    public String appName;
    public final Map servings = new ConcurrentHashMap(16);

    /**
     * 根据serviceName获取Serving对象.<br/>
     *
     * @param serviceName
     *            servingName
     * @return Serving对象
     */
    public ServingRegistry getServing2(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            Logger.w("ApplicationBean", "In getServing(String serviceName), the serviceName is Empty or null");
            return null;
        }
        // Returns null when nothing is registered under the name.
        return (ServingRegistry) servings.get(serviceName);
    }

    /**
     * 获取应用名.<br/>
     *
     * @return 应用名
     */
    public String getAppName() {
        return this.appName;
    }

    /**
     * 传入的超时时间当前不会被使用.<br/>
     *
     * @param timeoutMillis
     *            超时时间
     */
    public void setTimeoutMillis(long timeoutMillis) {
    }

    /**
     * 添加一个Serving.<br/>
     *
     * @param serviceName
     *            servingName
     * @param serving
     *            serving对象
     */
    public void putServing(String serviceName, ServingRegistry serving) {
        // The guard keeps null keys and values out of the ConcurrentHashMap, which would otherwise
        // throw NullPointerException. Putting a name again replaces the earlier registry.
        if (!(TextUtils.isEmpty(serviceName) || (serving == null))) {
            servings.put(serviceName, serving);
        }
    }

    /**
     * 设置应用名称.<br/>
     *
     * @param appName
     *            应用名
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }
}
