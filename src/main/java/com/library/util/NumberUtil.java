package com.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Lenient number parsing and display formatting. The server sends numbers as strings (or as any JSON
 * value), so every parse takes an Object and falls back to a default (0 unless given) on null, empty or
 * malformed input instead of throwing.
 */
public class NumberUtil extends UtilBase {

    private NumberUtil() {
    }

    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        String s = String.valueOf(value).trim();
        return s.isEmpty() ? null : s;
    }

    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }

    /** "12" -> 12, "12.7" -> 12 (the fraction is dropped), null/""/"abc" -> def. */
    public static int parseInt(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String s = text(value);
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(s).intValue();
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long parseLong(Object value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String s = text(value);
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(s).longValue();
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static float parseFloat(Object value) {
        return parseFloat(value, 0f);
    }

    public static float parseFloat(Object value, float def) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String s = text(value);
        if (s == null) {
            return def;
        }
        try {
            float f = Float.parseFloat(s);
            return Float.isNaN(f) ? def : f;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(Object value) {
        return parseDouble(value, 0d);
    }

    public static double parseDouble(Object value, double def) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String s = text(value);
        if (s == null) {
            return def;
        }
        try {
            double d = Double.parseDouble(s);
            return Double.isNaN(d) ? def : d;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True for a plain decimal number such as "12", "-3", "2.103"; false for null, "", "1e3", "abc". */
    public static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * A count as shown in lists: in Chinese 12345 -> "1.2万" and 123456789 -> "1.2亿", otherwise
     * 1234 -> "1.2K" and 1234567 -> "1.2M"; smaller counts are shown as they are.
     */
    /** The same for an int count (Kotlin callers pass Int, which is not widened to Long). */
    public static String formatNumber(int num, boolean chinese) {
        return formatNumber((long) num, chinese);
    }

    public static String formatNumber(long num, boolean chinese) {
        long abs = Math.abs(num);
        if (chinese) {
            if (abs >= 100_000_000L) {
                return oneDecimal(num / 100_000_000d) + "亿";
            }
            if (abs >= 10_000L) {
                return oneDecimal(num / 10_000d) + "万";
            }
        } else {
            if (abs >= 1_000_000L) {
                return oneDecimal(num / 1_000_000d) + "M";
            }
            if (abs >= 1_000L) {
                return oneDecimal(num / 1_000d) + "K";
            }
        }
        return String.valueOf(num);
    }

    private static String oneDecimal(double d) {
        return stripTrailingZeros(BigDecimal.valueOf(d).setScale(1, RoundingMode.DOWN));
    }

    /** 12345 -> "12,345". */
    public static String addCommaForNumber(long num) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(num);
    }

    /** An exam score with at most one decimal and no trailing zeros: "5.0" -> "5", "2.55" -> "2.6", bad -> "0". */
    public static String getExamScore(String score) {
        return doubleDigitsStripTrailingZeros(parseDouble(score), 1);
    }

    /** A money amount with two decimals: "12" -> "12.00", "3.456" -> "3.46", bad -> "0.00". */
    public static String getFormatAmount(String amount) {
        return BigDecimal.valueOf(parseDouble(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A value with one decimal place: 3.14 -> "3.1", 3 -> "3.0". */
    public static String scoreFormatSingle(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    public static String scoreFormatSingle(String value) {
        return scoreFormatSingle(parseDouble(value));
    }

    /** Drops a zero fraction and the dot: "5.00" -> "5", "5.50" -> "5.5", null -> "". */
    public static String subZeroAndDot(String s) {
        if (s == null) {
            return "";
        }
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("[.]$", "");
        }
        return s;
    }

    /** Rounds half up to the given number of fraction digits, keeping them: (2.345f, 2) -> "2.35", (3f, 1) -> "3.0". */
    public static String floatToBigDecimal(float value, int digits) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static float floatToBigDecimalF(float value, int digits) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }

    public static float floatToBigDecimalF(String value, int digits) {
        return floatToBigDecimalF(parseFloat(value), digits);
    }

    /** Rounds half up to at most the given fraction digits, without trailing zeros: (3.10f, 2) -> "3.1". */
    public static String floatToFractionDigits(float value, int digits) {
        return stripTrailingZeros(new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP));
    }

    public static String floatToFractionDigits(String value, int digits) {
        return floatToFractionDigits(parseFloat(value), digits);
    }

    public static String doubleDigitsStripTrailingZeros(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        return stripTrailingZeros(BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP));
    }

    public static String stripTrailingZeros(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /** Exact product of two floats (avoids 0.35f * 100 = 35.000004). */
    public static BigDecimal mul(float a, float b) {
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b)));
    }

    /** A media duration in seconds ("12.6") rounded to whole seconds. */
    public static int formatMediaDuration(String duration) {
        return Math.round(parseFloat(duration));
    }
}
