package e3;

import com.github.mikephil.charting.components.YAxis;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stands in for MPAndroidChart's default y-axis label formatter under its R8 name (not served):
 * the value with the given number of decimal digits.
 */
public class c_2 {
    private final int digits;

    public c_2(int digits) {
        this.digits = digits;
    }

    public CharSequence a(float value, YAxis yAxis) {
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
