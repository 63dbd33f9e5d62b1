package com.melsanor.view.rth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.library.base.XApplication;
import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.service.RthCardService;
import com.melsanor.view.rth.bean.RthBean;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.flutter4.ResultReplier;
import app.util.screen.ScreenUtil;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A Flutter page asks for the resource-position card of its view type: a learner gets the server's card for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class RthCardServiceImplTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        VersionTypeHelper.setVersionType(VersionTypeHelper.VersionType.VERSION_CN);
        ServiceLoader.put(RthCardService.class, "com.melsanor.view.rth.RthCardServiceImpl", RthCardServiceImpl.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLearnerGetsTheCardOfTheAskedViewType() throws InterruptedException {
        AtomicReference<Object> reply = new AtomicReference<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object value) { reply.set(value); }
            @Override public void error(String code, String message, Object details) { reply.set(code); }
            @Override public void notImplemented() { }
        };
        Map<String, Object> args = new HashMap<>();
        args.put("viewType", "040");
        args.put("targetId", "0400003");
        Router.getService(RthCardService.class).getFlutterHandler()
                .handle(new RequestData(new MethodCall("methodFetchRTHCard", args)), new ResultReplier(result, "call-1"));
        MainLooper.waitFor(() -> reply.get() != null);

        Map<?, ?> card = (Map<?, ?>) ((Map<?, ?>) reply.get()).get("data");
        assertEquals("0400003", card.get("target_id"));
        assertEquals("Invite your team", card.get("title"));
    }

    @Test
    public void aCardsImageKeepsItsAspectRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RthBean bean = new RthBean();
        bean.card_type = "2";
        bean.img_pos = "1";
        bean.img_url = "http://127.0.0.1/1.png";
        bean.img_aspect_ratio = "0.90257";
        RthView view = RthView.create(activity, Collections.singletonList(bean), true, false, null);

        int width = ScreenUtil.getScreenMinSize();
        assertEquals((int) (width / 0.90257f), view.findViewById(R.id.rl_img).getLayoutParams().height);
    }
}
