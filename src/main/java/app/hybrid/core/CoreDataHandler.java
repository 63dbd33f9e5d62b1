/*
 * Wraps a CoreData through CoreDataRequestFactory and hands it, together with the callback, to the
 * bridge context's sendMessageFromNative.
 */
package app.hybrid.core;

import app.base3.ComponentHolder;
import com.melsanor.hybrid.common.CallBackFunction;
import app.bridge.JsBridgeContext;

public class CoreDataHandler extends ComponentHolder {

    public CoreDataHandler(JsBridgeContext delegate) {
        super(delegate);
    }

    public void send(CoreData coreData, CallBackFunction callBackFunction) {
        this.delegate.sendMessageFromNative(CoreDataRequestFactory.create(coreData), callBackFunction);
    }
}
