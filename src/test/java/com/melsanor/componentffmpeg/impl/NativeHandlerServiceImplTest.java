package com.melsanor.componentffmpeg.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.callbacks.ImageRequester;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeHandlerServiceImplTest {

    private static ImageRequester.TextCallback into(CompletableFuture<String> answer) {
        return new ImageRequester.TextCallback() {
            @Override
            public void onError(String text) {
                answer.complete(text);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }

    /** The "/ffmpeg_service" answers a local video's duration (ms) from its metadata, off the main thread. */
    @Test
    public void durationOfALocalVideoComesFromItsMetadata() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        ImageRequester service = new NativeHandlerServiceImpl();

        CompletableFuture<String> answer = new CompletableFuture<>();
        service.postRequest(video.getAbsolutePath(), null, into(answer));
        assertEquals("12500", answer.get(10, TimeUnit.SECONDS));

        // an empty path is answered at once with no duration
        CompletableFuture<String> none = new CompletableFuture<>();
        service.postRequest("", null, into(none));
        assertEquals(null, none.getNow("not answered"));
    }
}
