package com.library.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's processor: number of cores and top clock speed, read from the kernel's files.
 */
public final class CPUInfo extends UtilBase {

    private CPUInfo() {
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum frequency of the cores in GHz; 0 when it cannot be read. */
    public static double getMaxFreqGHz() {
        long maxKHz = 0;
        for (int i = 0; i < getCoreCount(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try (BufferedReader r = new BufferedReader(new FileReader(f))) {
                String line = r.readLine();
                if (line != null) {
                    maxKHz = Math.max(maxKHz, Long.parseLong(line.trim()));
                }
            } catch (IOException | NumberFormatException e) {
                // This core's file is missing or unreadable.
            }
        }
        return maxKHz / 1_000_000d;
    }

    /** True when the device has at least the given cores and top clock speed (GHz). */
    public static boolean isCpuPerformancePass(int minCores, double minGHz) {
        return getCoreCount() >= minCores && getMaxFreqGHz() >= minGHz;
    }
}
