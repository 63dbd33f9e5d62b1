package com.melsanor.util;

import com.library.base.XApplication;

import app.push.PushFacade;

/**
 * Starts the SDKs that may only run once the user has agreed to the privacy policy: IApplication
 * calls initSdks at start with the stored consent, SplashActivity again when the user agrees. Each
 * SDK starts once; the steps go into the start log when one is given.
 */
public class AppInitUtil {
    private static boolean sdksStarted;

    public static synchronized void initSdks(XApplication app, boolean hasAgreePrivacy, StringBuilder log) {
        if (!hasAgreePrivacy) {
            append(log, "initSdks: waiting for privacy consent -> ");
            return;
        }
        if (sdksStarted || app == null) {
            return;
        }
        sdksStarted = true;
        append(log, "PushFacade.initPush -> ");
        PushFacade.initPush(app);
    }

    public static synchronized boolean isStarted() {
        return sdksStarted;
    }

    private static void append(StringBuilder log, String step) {
        if (log != null) {
            log.append(step);
        }
    }
}
