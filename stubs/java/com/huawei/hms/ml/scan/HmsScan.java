// Stand-in for Huawei HMS Scan Kit's HmsScan (not served): one code found in a frame or picture.
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    public HmsScan(String originalValue, int scanType) {
        super(originalValue, scanType);
    }
}
