package com.library.util;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;
import com.melsanor.support.ui.R;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which empty-page art the app shows, as its start sets it up (EmptyViewType on ImageUtil). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ImageUtilTest {

    @Test
    public void theComArtIsShownOutsideTheCnTwAndCoVersions() {
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        VersionTypeHelper.setVersionType(VersionTypeHelper.VersionType.VERSION_TW);
        assertEquals(R.drawable.empty_1, EmptyViewType.Empty1.getImageId());
        VersionTypeHelper.setVersionType(VersionTypeHelper.VersionType.VERSION_EM);
        assertEquals(R.drawable.com_empty_1, EmptyViewType.Empty1.getImageId());
    }
}
