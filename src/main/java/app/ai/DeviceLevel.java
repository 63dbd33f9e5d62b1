/*
 * Classifies a device as high-end only when the memory figure and a CPU check both pass.
 */
package app.ai;

import android.content.Context;

import com.library.util.AppInfo;
import com.library.util.CPUInfo;

public abstract class DeviceLevel {

    /**
     * 是否高端设备
     * 判断规则：
     * 1、ram内存不小于7
     * 2、cpu性能检测通过（参数：8核、2.2）
     * @return true 代表为高端设备
     */
    public static boolean isHighEndDevice(Context context) {
        double deviceRam = AppInfo.getTotalMemory(context);
        boolean isCpuOk = CPUInfo.isCpuPerformancePass(8, 2.2);
        // A memory figure of 8 with a failing CPU check still returns false.
        return deviceRam >= 7 && isCpuOk;
    }

}
