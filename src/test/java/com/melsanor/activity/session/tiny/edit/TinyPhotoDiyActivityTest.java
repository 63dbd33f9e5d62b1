package com.melsanor.activity.session.tiny.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.PptTemplate;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.diy.TinyPhotoDiyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import stubserver.MainLooper;
import java.util.ArrayList;

/** Text is written on a template picture and the picture with its text goes back to the page that asked for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TinyPhotoDiyActivityTest {

    @Test
    public void theTextIsSavedAsAPictureForTheCaller() throws InterruptedException {
        PptTemplate template = new PptTemplate(1);
        template.textColor = "#FFFFFF";
        template.hintTextColor = "#CCCCCC";
        template.biggestTextSize = "29";
        template.minTextSize = "12";
        template.inputX = "0.1";
        template.inputY = "0.1";
        template.inputWidth = "0.8";
        template.inputHeight = "0.8";
        ArrayList<PptTemplate> templates = new ArrayList<>();
        templates.add(template);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goTinyPhotoDiy(caller, template, templates, 10);
        Intent started = shadowOf(caller).getNextStartedActivity();

        TinyPhotoDiyActivity page = Robolectric.buildActivity(TinyPhotoDiyActivity.class, started).setup().get();
        TinyPhotoDiyEditView editor = page.findViewById(R.id.et_content);
        editor.setContent("Quarterly goals");
        // A bullet list is always left aligned: centre and right are locked while it is on.
        page.findViewById(R.id.ll_list_format_bullet).performClick();
        View center = page.findViewById(R.id.ll_horizontal_center);
        assertTrue(page.findViewById(R.id.ll_horizontal_left).isSelected());
        assertFalse(center.isEnabled());
        assertEquals(1, editor.getListFormat());

        shadowOf(page).clickMenuItem(com.melsanor.support.ui.R.id.menu_save);
        // The picture is drawn once the template's background load ends (here: no background).
        MainLooper.waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(editor.getContent(), result.getStringExtra("desc"));
        assertTrue(new File(result.getStringExtra("imgPath")).isFile());
    }

    @Test
    public void aNewTemplateListWithNoSelectionIsShown() {
        PptTemplate template = new PptTemplate(1);
        template.textColor = "#FFFFFF";
        template.hintTextColor = "#CCCCCC";
        template.biggestTextSize = "29";
        template.minTextSize = "12";
        ArrayList<PptTemplate> one = new ArrayList<>();
        one.add(template);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goTinyPhotoDiy(caller, one.get(0), one, 10);
        TinyPhotoDiyActivity page = Robolectric.buildActivity(TinyPhotoDiyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, page.mouldSelectLayout.getChildCount());

        ArrayList<PptTemplate> two = new ArrayList<>();
        two.add(new PptTemplate(1));
        two.add(new PptTemplate(2));
        page.mouldSelectLayout.setTemplates(null, two);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, page.mouldSelectLayout.getChildCount());
    }
}
