package flutter.lifecycle;

import hybrid.msg.HybridNativeMsg;

/**
 * 生命周期事件工厂
 */
public abstract class LifecycleEventFactory {

    /**
     * 应用生命周期事件
     * @param methodType 方法类型
     * @param data 携带数据
     */
    public static HybridNativeMsg appLifecycleEvent(String methodType, Object data) {
        // The first argument is the event group name. Receivers depend on these exact strings.
        return new HybridNativeMsg<>("app_lifecycle", methodType, data);
    }

    /**
     * 容器生命周期事件
     * @param methodType 方法类型
     * @param data 携带数据
     */
    public static HybridNativeMsg containerLifecycleEvent(String methodType, Object data) {
        return new HybridNativeMsg<>("container_lifecycle", methodType, data);
    }
}
