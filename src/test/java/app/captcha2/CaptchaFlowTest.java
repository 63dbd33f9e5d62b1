package app.captcha2;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;
import com.melsanor.captcha.model.CaptchaAction;
import com.melsanor.captcha.model.CaptchaWayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tencent.TencentCaptchaProvider;

/**
 * A Tencent captcha that the server wants redone (need_recaptcha after the invisible round) is
 * shown again as the visible round, whose answer is final.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class CaptchaFlowTest {

    @Test
    public void aRefusedInvisibleRoundIsRedoneAsTheVisibleOne() {
        CaptchaWayConfig.CaptchaWayConfigItem item = new CaptchaWayConfig.CaptchaWayConfigItem();
        item.android = "app-1";
        List<Map<String, String>> submitted = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        CaptchaFlow.CaptchaSubmitter server = (params, reply) -> {
            submitted.add(params);
            reply.accept(submitted.size() == 1 ? "{\"need_recaptcha\":1}" : "{\"need_recaptcha\":1,\"sent\":true}");
        };

        CaptchaFlow.checkWithWay(null, CaptchaAction.REGISTER, server, answers::add,
                new TencentCaptchaProvider(item), true);

        assertEquals(2, submitted.size());
        assertEquals("tencent", submitted.get(1).get("provider"));
        assertEquals("app-1", submitted.get(1).get("app_id"));
        assertEquals(true, submitted.get(1).get("ticket").startsWith("t03"));
        assertEquals("[{\"need_recaptcha\":1,\"sent\":true}]", answers.toString());
    }
}
