package com.melsanor.activity.session.normal.show.homework.student.video.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;
import com.melsanor.support.ui.media.toggle.SwitchContainer;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The AI video homework page's zones: the homework's rules list shows; in landscape an AI
 * homework's prompt is the caption bar until the AI switch turns captions off; the toggle hides and
 * shows the help image. With a face check the overlay
 * comes first, and a photo not taken does not pass it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class, qualifiers = "land")
public class MivoViaRecordZonesTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first test that used it; each test has its own cache dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // ASR settings naming AMI, whose recogniser runs here without a network (it fails to connect)
        com.melsanor.asr.config.AsrConfig ami = new com.melsanor.asr.config.AsrConfig();
        ami.asrVendorId = 7;
        ami.amiConfig = new com.melsanor.asr.config.AsrConfig.AmiConfigBean();
        com.melsanor.asr.config.AsrModel.update(ami);
    }

    @org.junit.After
    public void tearDown() {
        com.melsanor.asr.config.AsrModel.update(null);
    }

    private static MivoViaLandscapeRecordActivity open(Bundle values) {
        MivoViaLandscapeRecordActivity page = Robolectric.buildActivity(MivoViaLandscapeRecordActivity.class,
                new Intent().putExtra("map", values)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aiHomeworkShowsRulesAndCaptionsUntilTheAiSwitchTurnsThemOffAndTheToggleShowsHelp() {
        Bundle values = new Bundle();
        values.putBoolean("is_ai", true);
        HomeworkRulesItem rule = new HomeworkRulesItem(1);
        rule.txt = "2 to 5 minutes";
        values.putParcelableArrayList("homework_rules", new ArrayList<>(Collections.singletonList(rule)));
        MivoViaLandscapeRecordActivity page = open(values);
        assertEquals(View.VISIBLE, page.findViewById(R.id.expand_content_float_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_root_check).getVisibility());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        TextView prompt = page.findViewById(R.id.tv_barrage);
        int captionHeight = page.getResources().getDimensionPixelSize(R.dimen.ai_video_landscape_caption_height);
        assertEquals(captionHeight, prompt.getLayoutParams().height);

        SwitchContainer aiSwitch = page.findViewById(R.id.switch_container);
        assertEquals(View.VISIBLE, aiSwitch.getVisibility());
        aiSwitch.getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, prompt.getLayoutParams().height);
        assertNull(prompt.getBackground());

        View help = ((ViewGroup) page.findViewById(R.id.expand_float_zone)).getChildAt(0);
        View helpToggle = ((ViewGroup) page.findViewById(R.id.right_expand_hole)).getChildAt(0);
        assertEquals(View.VISIBLE, help.getVisibility());
        helpToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, help.getVisibility());
        helpToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, help.getVisibility());
    }

    @Test
    public void faceCheckComesFirstAndAPhotoNotTakenAsksForTheFaceInTheFrame() throws Exception {
        Bundle values = new Bundle();
        values.putBoolean("isFaceCheck", true);
        MivoViaLandscapeRecordActivity page = open(values);
        View overlay = page.findViewById(R.id.rl_root_check);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ShadowActivity shadow = shadowOf(page);
        assertNull(shadow.getNextStartedActivityForResult());

        page.findViewById(R.id.bt_face_go).performClick();
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());

        shadow.receiveResult(photo.intent, Activity.RESULT_CANCELED, null);
        TextView hint = page.findViewById(R.id.tv_face_hint);
        String keepInFrame = page.getString(R.string.face_check_keep_in_frame);
        for (int i = 0; i < 50 && !keepInFrame.contentEquals(hint.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(keepInFrame, hint.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
