// Stand-in for Tencent rdelivery's MergeUtil (not served; its patcher is native code): no binary patch can be applied
// here, so a merge never succeeds and the caller installs a full package instead.
package com.tencent.rdelivery.reshub.util;

public class MergeUtil {
    public static boolean tryMerge(String oldFilePath, String newFilePath, String patchFilePath) {
        return false;
    }
}
