package app.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.DownloadCallbacks;

import imageload.LoadListener;

/** An image fetched as a file (the photo upload's and the image-text editor's downloads) comes back as the image's own bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SourceServiceImplTest {

    @Test
    public void imageFileIsDownloadedToAFile() throws Exception {
        File image = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(image.toPath(), bytes);
        AtomicReference<Object> result = new AtomicReference<>();
        Thread download = new Thread(() -> AuthGatewayFactory.create().getImageFile(RuntimeEnvironment.getApplication(),
                image.getAbsolutePath(), 100, 100, null, new LoadListener<File>() {
                    @Override public boolean onSuccess(File file, String url) { result.set(file); return true; }
                    @Override public boolean onFailed(Exception e, String url) { result.set(e); return true; }
                }));
        download.start();
        download.join(20000);
        assertNotNull(result.get());
        assertArrayEquals(result.get().toString(), bytes, Files.readAllBytes(((File) result.get()).toPath()));
    }

    /** A download that failed (its server sent no length) is fetched again when asked again. */
    @Test
    public void aFailedDownloadIsFetchedAgainWhenAskedAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/audio.mp3", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/audio.mp3";
            String path = File.createTempFile("audio", ".mp3").getAbsolutePath();
            for (int i = 0; i < 2; i++) {
                CountDownLatch failed = new CountDownLatch(1);
                AuthGatewayFactory.create().downloadFile(url, path, new DownloadCallbacks.DownloadObserver() {
                    @Override public void onDownFail(Object response) { failed.countDown(); }
                    @Override public void onDownloadSuccess(Object response) { }
                    @Override public void fileUpdate(String sourceUrl, long progress, long total) { }
                    @Override public DownloadCallbacks.DownloadVisitor injectVisitor() { return null; }
                });
                assertTrue("reply " + (i + 1), failed.await(20, TimeUnit.SECONDS));
            }
            assertEquals(2, asked.get());
        } finally {
            http.stop(0);
        }
    }
}
