package gsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;

/** GSA links go through the GSA dispatcher to the record screen, with the template's fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsaUriHandlerTest {
    private static final String RECORD = "com.melsanor.business.gsa.activity.IxdaLixActivity";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them under the root "umu://umu".
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("umu", "umu", "/gsa/jump_to_gsa_record", RECORD, false);
        routes.register("", "", "dispatch_gsa_handler_path", new GsaUriHandler(), false);
        Router.init(null, root);
    }

    @Test
    public void reRecordingATrainingOpensTheRecordScreenWithItsTemplate() {
        GsaTrainData training = new GsaTrainData();
        training.template_id = "t9";
        training.template_title = "Pitch";
        training.recodeImgArray = Arrays.asList("/img/1.png");
        training.max_period = "30";

        RouterHelper.dispatchUriWithProviderCode(app, "umu://umu/gsa/jump_to_gsa_record",
                new GsaTrainDataParams().setSource("record").setTrainData(training), 40001);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RECORD, intent.getComponent().getClassName());
        assertEquals("record", intent.getStringExtra("source"));
        assertEquals("t9", intent.getStringExtra("template_id"));
        assertEquals("Pitch", intent.getStringExtra("template_title"));
        assertEquals(Arrays.asList("/img/1.png"), intent.getStringArrayListExtra("template_images"));
        // max_period arrives as text and goes on as a number of seconds; train_mode defaults to 1.
        assertEquals(30L, intent.getLongExtra("max_period", 0));
        assertEquals(1, intent.getIntExtra("train_mode", 0));
    }

    @Test
    public void anUnknownGsaLinkOpensNothing() {
        RouterHelper.dispatchUriWithProvider(app, "umu://umu/gsa/unknown", new GsaTrainDataParams().setSource("x"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
