package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.VersionTypeHelper;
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

/**
 * The phone-number picker's areas come from the language's list, one for each language; the default is found by
 * the area's number (44: the United States, +1), and each version's default by its own number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CountryAreasTest {

    @Test
    public void areasLoadAndTheDefaultIsFoundByItsNumberInEveryLanguage() throws InterruptedException {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        for (LanguageUtil.Language language : LanguageUtil.Language.values()) {
            // as the settings' language choice sets it
            LanguageUtil.selectLanguage(RuntimeEnvironment.getApplication(), false, language, null);
            AtomicReference<Object> loaded = new AtomicReference<>();
            CountryAreas.loadCountries(activity, loaded::set);
            MainLooper.waitFor(() -> loaded.get() != null);
            ArrayList<?> areas = (ArrayList<?>) loaded.get();
            assertFalse(language.name(), areas.isEmpty());
            CountryArea area = CountryAreas.findDefaultArea(areas);
            assertEquals(language.name(), "1", area.c);
        }
        // the version chosen on the log-in page: China, the United States, Taiwan, Japan
        AtomicReference<Object> loaded = new AtomicReference<>();
        CountryAreas.loadCountries(activity, loaded::set);
        MainLooper.waitFor(() -> loaded.get() != null);
        String[] codes = {"86", "1", "886", "81"};
        for (int version = 1; version <= codes.length; version++) {
            VersionTypeHelper.setVersionType(version);
            assertEquals("version " + version, codes[version - 1],
                    CountryAreas.findVersionDefaultArea((ArrayList<?>) loaded.get()).c);
        }
    }
}
