/*
 * Decodes QR codes from a bitmap with the HMS scan kit and passes the chosen text to an
 * ObjectCallback on the calling thread. A null or zero-byte bitmap, a thrown exception, or an
 * empty result gives an empty string. Otherwise the callback gets the value chosen by
 * extractScanResult, which can be null.
 */
package com.melsanor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import app.callback3.ObjectCallback;

/**
 * 二维码扫码帮助类
 */
public abstract class QrScanHelper {

    /**
     * 从一个位图中提取Qr码
     * @param context
     * @param bitmap
     * @param callback
     */
    public static void decodeQrFromBitmap(Context context, Bitmap bitmap, ObjectCallback callback) {
        if (bitmap == null || bitmap.getByteCount() == 0) {
            callback.callback("");
            return;
        }

        try {
            // The options restrict decoding to QR codes and turn on photo mode for a still bitmap.
            final HmsScan[] result = ScanUtil.decodeWithBitmap(context, bitmap,
                    new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                            .setPhotoMode(true).create()
            );

            String qr = extractScanResult(result);
            callback.callback(qr);
        } catch (Exception e) {
            callback.callback("");
            e.printStackTrace();
        }
    }

    /**
     * 从扫码结果中提取内容
     *
     * @param value 扫码结果
     */
    public static String extractScanResult(HmsScan[] value) {
        String qr = null;
        if (value != null && value.length > 0) {
            // Null entries and null values are skipped. The first value containing the marker
            // substring wins and ends the loop; otherwise the first non-null value is kept. For
            // example, ["a", "x.nimbus.y"] gives the second value, and ["a", "b"] gives "a".
            for (HmsScan scan : value) {
                if (scan != null) {
                    String originalValue = scan.getOriginalValue();
                    if (originalValue != null) {
                        // 优先选择包含.nimbus.的结果
                        if (originalValue.contains(".nimbus.")) {
                            qr = originalValue;
                            break;
                        }

                        if (qr == null) {
                            qr = originalValue;
                        }
                    }
                }
            }
        } else {
            // 空字符串，表示没获取到qr码
            qr = "";
        }

        return qr;
    }
}
