/*
 * Static init entry point that receives the application and does nothing.
 */
package com.melsanor.util;

import com.library.base.XApplication;

public abstract class ApplicationInitializer {
    public static void init(XApplication context) {
    }

}
