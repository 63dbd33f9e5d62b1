/*
 * Wraps a CoreData as a HybridNativeMsg tagged "core" and "action".
 */
package app.hybrid.core;

import hybrid.msg.HybridNativeMsg;

public abstract class CoreDataRequestFactory {

    public static HybridNativeMsg create(CoreData coreData) {
        return new HybridNativeMsg<>("core", "action", coreData);
    }
}
