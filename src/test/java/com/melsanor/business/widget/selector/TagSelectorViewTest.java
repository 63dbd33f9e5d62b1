package com.melsanor.business.widget.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.support.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import keyvalue.NamedValue;

/** A tag selector keeps one tag chosen: a tap moves the choice and the selector reports its value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagSelectorViewTest {

    @Test
    public void tappingATagMakesItTheOnlyChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagSelectorView<Integer> selector = new TagSelectorView<>(activity);
        activity.setContentView(selector);
        NamedValue one = new NamedValue("1 person", 1, true);
        NamedValue two = new NamedValue("2 people", 2, false);
        selector.setTags(List.of(one, two));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), selector.getSelectedValue());

        RecyclerView tags = selector.findViewById(R.id.flexbox_layout);
        tags.getChildAt(1).performClick();

        assertEquals(Integer.valueOf(2), selector.getSelectedValue());
        assertFalse(one.getEnabled());
    }
}
