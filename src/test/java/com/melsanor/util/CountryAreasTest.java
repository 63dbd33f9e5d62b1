package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.model.CountryArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import stubserver.MainLooper;

/** The phone-number picker's areas come from the language's list; the default is the United Kingdom (+44). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CountryAreasTest {

    @Test
    public void areasLoadAndTheDefaultIsFoundByItsNumber() throws InterruptedException {
        // as the application sets it at start
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AtomicReference<Object> loaded = new AtomicReference<>();
        CountryAreas.loadCountries(activity, loaded::set);
        MainLooper.waitFor(() -> loaded.get() != null);
        ArrayList<?> areas = (ArrayList<?>) loaded.get();
        assertNotNull(areas);
        assertFalse(areas.isEmpty());
        CountryArea area = CountryAreas.findDefaultArea(areas);
        assertEquals("44", area.c);
        assertEquals("United Kingdom", area.a);
    }
}
