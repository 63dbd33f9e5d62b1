package com.melsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids that the first commit's R$ files give keep their values in the R and the resource table that the build makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GivenResourceIdsTest {

    @Test
    public void givenIdsKeepTheirValues() {
        assertEquals(0x7f02000b, R.animator.indicator_anim);
        assertEquals(0x7f030000, R.array.Level);
        assertEquals(0x7f040072, R.attr.avatar_background_drawable);
        assertEquals(0x7f060000, R.color.AIToolsBrandNormal);
        assertEquals(0x7f070001, R.dimen.AIToolsHorizontalPadding);
        assertEquals(0x7f0a0001, R.id.AdapterCompatibleLinearLayout_viewHolder);
        assertEquals(0x7f0d001c, R.layout.account_exist_user_dialog);
        assertEquals(0x7f0f0000, R.menu.album);
        assertEquals(0x7f110001, R.plurals.answer_other_empty);
        assertEquals(0x7f120013, R.raw.config_country_us);
        assertEquals(0x7f140151, R.style.ExoMediaButton);
        assertEquals(0x7f080052, R.drawable.abc_list_selector_background_transition_holo_dark);
        assertArrayEquals(new int[] {16842901, 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075, 0x7f040076, 0x7f040408},
                com.melsanor.support.ui.R.styleable.AvatarLayout);
        assertEquals(4, com.melsanor.support.ui.R.styleable.AvatarLayout_avatar_size);
    }

    @Test
    public void resourceTableHoldsTheGivenIds() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The table's package is the application id (the manifest's package), as the app's getIdentifier calls use it.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(0x7f0d001c, res.getIdentifier("account_exist_user_dialog", "layout", pkg));
        assertEquals(0x7f060000, res.getIdentifier("AIToolsBrandNormal", "color", pkg));
        assertEquals(0x7f0a0001, res.getIdentifier("AdapterCompatibleLinearLayout_viewHolder", "id", pkg));
    }
}
