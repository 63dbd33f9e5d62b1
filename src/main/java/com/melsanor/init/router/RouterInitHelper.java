/*
 * Defers RouterInit.init behind LazyInitHelper under the name "ServiceLoader". doInit runs it
 * reflectively and passes any exception to Debugger.fatal.
 */
package com.melsanor.init.router;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.utils.LazyInitHelper;

public class RouterInitHelper extends LazyInitHelper {

    public RouterInitHelper() {
        super("ServiceLoader");
    }

    @Override
    public void doInit() {
        try {
            Class<?> initClazz = RouterInit.class;
            // invoke(null) works only while init stays public and static.
            initClazz.getMethod("init").invoke(null);
        } catch (Exception e) {
            Debugger.fatal(e);
        }
    }
}
