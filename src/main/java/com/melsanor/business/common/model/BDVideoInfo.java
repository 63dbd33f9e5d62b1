/*
 * Holds video settings and works out the byte space to use, falling back to a default when none is
 * set.
 */
package com.melsanor.business.common.model;

public class BDVideoInfo {
    public int width;
    public int height;
    public int space; // 视频空间字节数(默认300M)
    public int maxLimit; // 最大上传人数

    public static int getNeedSpace(BDVideoInfo info) {
        if (info != null && info.space > 0) {
            return info.space;
        }
        // A null info, or a space of zero or less, gives 314572800 bytes, which is 300 MiB.
        return 300 * 1024 * 1024;
    }
}
