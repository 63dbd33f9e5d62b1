package com.lanmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.bean.normal.PlayerSpeed;
import com.melsanor.view.player.VideoMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import exo.bean.FontSize;
import exo.bean.SubtitleSetup;

import exo.ui.R;

/** The full-screen video page: opened with its player on the video, and its speed sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FullWindowPlayActivityTest {

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageOpensItsPlayerOnTheVideoAndTheSpeedSheetChangesTheSpeed() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new FullWindowPlayActivity.IntentBuilder(from)
                .setVideoUrl("/data/local/tmp/lesson.mp4")
                .setPlaySpeed("X15")
                .startFullWindow();
        Intent intent = shadowOf(from).getNextStartedActivity();
        FullWindowPlayActivity page = Robolectric.buildActivity(FullWindowPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VideoMediaPlayer player = page.player;
        // the video's address went through the app's URL signing and was prepared in the player
        assertEquals("/data/local/tmp/lesson.mp4", player.playingUri);
        assertNotNull(player.playerView.getPlayer());
        assertSame(PlayerSpeed.X15, player.getExoSpeed());
        TextView speed = player.findViewById(R.id.play_speed_small);
        assertEquals("1.5X", speed.getText().toString());

        // the speed button opens the sheet of speeds; picking 2.0X plays at double speed
        speed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = findText(sheet.getWindow().getDecorView(), "2.0X");
        while (row != null && !row.isClickable()) {
            row = (View) row.getParent();
        }
        assertNotNull(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(PlayerSpeed.X20, player.getExoSpeed());
        assertEquals(2.0f, player.player.player.getPlaybackParameters().speed, 0f);
        assertEquals("2.0X", speed.getText().toString());
    }

    /** Taps a sheet's row as a finger does, a while after the last tap (ClickThrottle refuses quick ones). */
    private static void tapRow(Dialog sheet, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = findText(sheet.getWindow().getDecorView(), text);
        while (row != null && !row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings sheet's switch shows the page's subtitles, off as it opens, and its font size styles them. */
    @Test
    public void theSheetSwitchesTheSubtitlesOnAndSizesThem() throws Exception {
        File srt = File.createTempFile("lesson", ".srt");
        Files.write(srt.toPath(), "1\n00:00:00,000 --> 00:01:00,000\nHello there\n".getBytes(StandardCharsets.UTF_8));
        SubtitleSetup setup = new SubtitleSetup();
        setup.setLang("en-us");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new FullWindowPlayActivity.IntentBuilder(from)
                .setVideoUrl("/data/local/tmp/lesson.mp4")
                .setPlugSubtitle(Collections.singletonMap("en-us", srt.getAbsolutePath()), setup)
                .startFullWindow();
        FullWindowPlayActivity page = Robolectric.buildActivity(FullWindowPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoMediaPlayer player = page.player;
        assertFalse(player.playerView.isSubtitleVisible());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.findViewById(R.id.player_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.melsanor.exo_business_module.R.id.cell_subtitle_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.playerView.isSubtitleVisible());

        tapRow(sheet, "Ai subtitle translation settings");
        tapRow(sheet, "Ai subtitle font size");
        tapRow(sheet, "Ai subtitle font big");
        TextView sized = player.playerView.getCustomSubtitleView().findViewById(R.id.tv_subtitle_forerunner);
        assertEquals(FontSize.BIG.code, setup.getFontSize());
        assertEquals(FontSize.BIG.bigSize, sized.getTextSize(), 0.01f);
    }
}
