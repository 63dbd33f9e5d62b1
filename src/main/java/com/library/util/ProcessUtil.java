package com.library.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Which process of the app this code runs in. The main process (named as the package) is the one
 * that shows the activities.
 */
public final class ProcessUtil extends UtilBase {
    private static volatile String processName;

    private ProcessUtil() {
    }

    /**
     * The current process's name, or null when it cannot be read. With fromSystemOnly false the
     * platform's own answer (Application.getProcessName, API 28+) is tried first; then the activity
     * manager, then /proc/self/cmdline.
     */
    public static String getCurrentProcessName(Context context, boolean fromSystemOnly) {
        String name = processName;
        if (name != null) {
            return name;
        }
        if (!fromSystemOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (isBlank(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (isBlank(name)) {
            name = readCmdline();
        }
        if (!isBlank(name)) {
            processName = name;
        }
        return isBlank(name) ? null : name;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return new String(buf, 0, len, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** True in the app's main process (its name is the package name, or unknown). */
    public static boolean isAppMainProcess(Context context) {
        String name = getCurrentProcessName(context, false);
        return name == null || name.equals(context.getPackageName());
    }

    /** True in the process that runs the app's activities, which is the main process. */
    public static boolean isActivityProcess(Context context) {
        return isAppMainProcess(context);
    }
}
