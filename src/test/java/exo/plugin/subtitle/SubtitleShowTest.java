package exo.plugin.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.subtitle4.SubtitleLoader;
import exo.bean.SubtitleSetup;
import exo.bean.SubtitleSetupHelper;
import exo.plugin.subtitle.view.CustomSubtitleView;
import exo.ui.R;
import stubserver.MainLooper;
import zv.SubtitleItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitleShowTest {

    /** A plug-in subtitle file is loaded (its completion told on the main thread), and the player's subtitle view shows the line of the position. */
    @Test
    public void theLineOfThePositionIsShownInTheOriginalLanguageRow() throws Exception {
        File srt = File.createTempFile("plug", ".srt");
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,500\nHello there\n\n"
                + "2\n00:00:03,000 --> 00:00:04,000\nSecond line\n").getBytes(StandardCharsets.UTF_8));
        SubtitleLoader loader = new SubtitleLoader();
        CountDownLatch done = new CountDownLatch(1);
        // the loader is told on the main thread, where the video page binds its player on completion
        loader.loadSubtitles(Collections.singletonMap("en", srt.getAbsolutePath()), success -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                done.countDown();
            }
        });
        MainLooper.waitFor(() -> loader.isSuccess());
        assertEquals(0, done.getCount());

        SubtitleSetup setup = SubtitleSetupHelper.createSetup("en");
        Map<String, SubtitleItem> at1500 = loader.getSubtitlesForTypes(1500, setup.getAvailableLangs());
        assertEquals("Hello there", at1500.get("en").text);
        // between two lines there is nothing to show
        assertNull(loader.getSubtitlesForTypes(2700, setup.getAvailableLangs()).get("en"));

        CustomSubtitleView view = new CustomSubtitleView(RuntimeEnvironment.getApplication());
        view.applySetup(setup);
        view.setSubtitles(at1500);
        TextView original = view.findViewById(R.id.tv_bottom_top);
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals("Hello there", original.getText().toString());
        assertEquals(View.GONE, view.<View>findViewById(R.id.tv_top_top).getVisibility());
    }
}
