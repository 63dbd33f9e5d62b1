/*
 * Converts a value of any type to an int, and returns 0 for null, for types it does not list, for
 * empty strings and for any failed conversion. Floating-point values are rounded by adding 0.5 and
 * then casting. Integer and big-number types narrow through their own intValue.
 */
package com.melsanor.plugin.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class IntConvertUtil {
    public static int toInt(Object value) {
        if (value != null) {
            if (value instanceof Integer) {
                // Integer is unboxed directly, outside the try, because this step cannot throw.
                return (Integer) value;
            } else {
                try {
                    if (value instanceof Long) {
                        // Narrowing keeps only the low 32 bits, so 4294967297L becomes 1.
                        return ((Long) value).intValue();
                    } else if (value instanceof BigInteger) {
                        return ((BigInteger) value).intValue();
                    } else if (value instanceof Float) {
                        // The cast truncates toward zero, so positives round half up (2.5f gives
                        // 3.0, then 3) but negatives do not (-2.6f gives -2.1, then -2); NaN
                        // becomes 0.
                        return (int) ((Float) value + 0.5);
                    } else if (value instanceof Double) {
                        return (int) ((Double) value + 0.5);
                    } else if (value instanceof BigDecimal) {
                        return ((BigDecimal) value).intValue();
                    } else if (value instanceof Byte) {
                        return (Byte) value;
                    } else if (value instanceof Boolean) {
                        return (Boolean) value ? 1 : 0;
                    } else if (value instanceof String) {
                        if (!TextUtils.isEmpty((String) value)) {
                            // The trim happens after the emptiness check, so "  " reaches parseInt
                            // as an empty string and throws; that throw, like the one for "12.5",
                            // ends in the fallback 0.
                            return Integer.parseInt(((String) value).trim());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Reached for null, for unlisted types such as Short and for every caught exception.
        return 0;
    }
}
