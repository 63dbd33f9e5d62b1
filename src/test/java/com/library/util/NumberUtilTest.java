package com.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void parsingFallsBackToTheDefaultOnBadInput() {
        assertEquals(12, NumberUtil.parseInt("12"));
        assertEquals(12, NumberUtil.parseInt(" 12.7 "));
        assertEquals(0, NumberUtil.parseInt(null));
        assertEquals(1, NumberUtil.parseInt("abc", 1));
        assertEquals(3, NumberUtil.parseInt(3.9d));
        assertEquals(1_700_000_000_000L, NumberUtil.parseLong("1700000000000"));
        assertEquals(0f, NumberUtil.parseFloat("NaN"), 0f);
        assertEquals(2.5d, NumberUtil.parseDouble("2.5"), 0d);
        assertTrue(NumberUtil.isNumber("-2.103"));
        assertFalse(NumberUtil.isNumber("1e3"));
    }

    @Test
    public void formatsCountsScoresAndAmounts() {
        assertEquals("999", NumberUtil.formatNumber(999, false));
        assertEquals("1.2K", NumberUtil.formatNumber(1_250, false));
        assertEquals("3.4M", NumberUtil.formatNumber(3_456_789, false));
        assertEquals("9999", NumberUtil.formatNumber(9_999, true));
        assertEquals("1.2万", NumberUtil.formatNumber(12_345, true));
        assertEquals("12,345", NumberUtil.addCommaForNumber(12_345));
        assertEquals("5", NumberUtil.getExamScore("5.0"));
        assertEquals("2.6", NumberUtil.getExamScore("2.55"));
        assertEquals("12.00", NumberUtil.getFormatAmount("12"));
        assertEquals("5.5", NumberUtil.subZeroAndDot("5.50"));
        assertEquals("100", NumberUtil.subZeroAndDot("100"));
        assertEquals("75.0", NumberUtil.floatToBigDecimal(75f, 1));
        assertEquals("3.1", NumberUtil.floatToFractionDigits(3.10f, 2));
        assertEquals("35", NumberUtil.stripTrailingZeros(NumberUtil.mul(0.35f, 100)));
    }
}
