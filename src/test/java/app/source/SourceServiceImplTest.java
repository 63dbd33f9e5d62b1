package app.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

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
}
