package app.pose;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.stream.StreamSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import ixdalix.FaceModelShadow;
import ixdalix.OpenCvShadow;

/** The gesture page's analysis pipeline takes the camera frames that its source gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {OpenCvShadow.class, FaceModelShadow.class},
        instrumentedPackages = {"com.melsanor.util", "app.face"})
public class FramePipelineTest {

    /** A source that has a frame at hand gives it as soon as it is subscribed to; the pipeline takes it. */
    @Test
    public void aFrameGivenAtSubscriptionIsTaken() {
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        RxJavaPlugins.setErrorHandler(errors::add);
        FramePipeline pipeline = new FramePipeline();
        try {
            pipeline.init(RuntimeEnvironment.getApplication(),
                    () -> Observable.just(new StreamSource.Slice(new byte[64 * 48 * 3 / 2], 64, 48)));
            assertEquals("[]", errors.toString());
        } finally {
            pipeline.release();
            RxJavaPlugins.reset();
        }
    }
}
