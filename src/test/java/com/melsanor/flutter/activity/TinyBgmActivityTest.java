package com.melsanor.flutter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.componentservice.media.bean.ConvertedParamBean;
import com.melsanor.dao.TinyCourse;
import com.melsanor.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import mediautil.AudioHelper;
import stubserver.MainLooper;

/**
 * The background-music page: the music that the page chose is mixed into the recording, which the
 * micro-course keeps as its audio on to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TinyBgmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenMusicIsMixedIntoTheRecordingThatTheEditorGets() throws Exception {
        // two seconds of voice at 1000 (16 kHz mono, as the recorder's PCM), half a second of music at 2000
        File voice = pcm("voice.pcm", 32_000, (short) 1000);
        File music = new File(app.getCacheDir(), "music.wav");
        AudioHelper.pcmToWav(pcm("music.pcm", 8_000, (short) 2000).getPath(), music.getPath(), new ConvertedParamBean(), code -> { });
        AudioCreateIntentBundle bundle = new AudioCreateIntentBundle();
        bundle.parentId = "501";
        bundle.tinyCourse = new TinyCourse();
        bundle.tinyCourse.spareAudioUrl = voice.getPath();
        bundle.tinyCourse.audioDuration = "2000";

        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        TinyBgmActivity page = Robolectric.buildActivity(TinyBgmActivity.class,
                new Intent(app, TinyBgmActivity.class).putExtra("bundle", bundle)).setup().get();
        MainLooper.waitFor(() -> page.flutterService != null);
        Map<String, Object> args = new HashMap<>();
        args.put("path", music.getPath());
        args.put("start", 1000);
        args.put("volume", 50);
        dart.invokeMethod("saveMicroCourseWithMixBgm", args);
        MainLooper.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // the editor gets the recording with the music in it, as long as the recording, as the course's audio; the
        // mixed WAV is gone once it is converted, and the page's recording stays
        AudioCreateIntentBundle sent = shadowOf(app).getNextStartedActivity().getParcelableExtra("bundle");
        File saved = new File(sent.tinyCourse.spareAudioUrl);
        File recording = new File(TinyBgmActivity.getOriginalAudioPath(page));
        assertEquals(FileUtil.getMp3Dir(app), saved.getParent());
        assertEquals(recording.length(), saved.length());
        assertFalse(Arrays.equals(Files.readAllBytes(recording.toPath()), Files.readAllBytes(saved.toPath())));
        assertArrayEquals(new String[]{recording.getName()}, recording.getParentFile().list());
    }

    private File pcm(String name, int samples, short value) throws Exception {
        ByteBuffer data = ByteBuffer.allocate(2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        while (data.hasRemaining()) {
            data.putShort(value);
        }
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), data.array());
        return file;
    }

}
