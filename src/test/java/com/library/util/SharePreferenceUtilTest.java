package com.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SharePreferenceUtilTest {

    @Test
    public void boxedNumbersAndObjectsReadBackAsStoredAndWrongTypesFallBack() {
        SharePreferenceUtil sp = new SharePreferenceUtil("test_table");
        sp.addParameter("last", Long.valueOf(1_700_000_000_000L));
        assertEquals(1_700_000_000_000L, sp.getParameterLong("last"));
        assertEquals(7, sp.getParameterInt("last", 7));
        sp.addParameter("list", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), sp.getParameterObj("list"));
        sp.addParameter("text", "not base64 !");
        assertNull(sp.getParameterObj("text"));
        assertEquals("", sp.getParameter("missing"));
        sp.clearParameter();
        assertEquals(0L, sp.getParameterLong("last"));
    }
}
