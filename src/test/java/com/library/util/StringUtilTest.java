package com.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.library.base.XApplication.class)
public class StringUtilTest {

    @Test
    public void replaceSpanStylesEachMarkWithTheStyleOfItsIndex() {
        ForegroundColorSpan first = new ForegroundColorSpan(1);
        ForegroundColorSpan second = new ForegroundColorSpan(2);
        SpannableString s = StringUtil.replaceSpan("Read #ulink1{terms} and #ulink0{policy}.",
                Arrays.asList(first, second));

        assertEquals("Read terms and policy.", s.toString());
        assertArrayEquals(new Object[]{second}, s.getSpans(5, 10, CharacterStyle.class));
        assertEquals(15, s.getSpanStart(first));
        assertEquals(21, s.getSpanEnd(first));
    }

    @Test(expected = IllegalArgumentException.class)
    public void replaceSpanRejectsAnUnclosedMark() {
        StringUtil.replaceSpan("Read #ulink0{terms", Arrays.asList(new ForegroundColorSpan(1)));
    }
}
