package com.lanmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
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
}
