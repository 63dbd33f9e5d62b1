package com.melsanor.business.gsa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import flutter.bridge2.FlutterBoostSetup;
import gsa.GsaUriHandler;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import permission.PermissionGroups;

/** The GSA template page (a Flutter page): starting a training asks how to record and opens the record screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FlutterGsaTemplateDetailActivityTest {
    private static final String RECORD = "com.melsanor.business.gsa.activity.IxdaLixActivity";

    @Test
    public void startingATrainingInLandscapeOpensTheRecordScreenWithTheTemplate() {
        Application app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them under the root "umu://umu".
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("umu", "umu", "/gsa/jump_to_gsa_record", RECORD, false);
        routes.register("", "", "dispatch_gsa_handler_path", new GsaUriHandler(), false);
        Router.init(null, root);
        shadowOf(app).grantPermissions(PermissionGroups.storage(), Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        Robolectric.buildActivity(FlutterGsaTemplateDetailActivity.class,
                new Intent(app, FlutterGsaTemplateDetailActivity.class).putExtra("url", "gsa/template/detail")).setup();

        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", "d1");
        args.put("template_id", "t9");
        args.put("template_title", "Pitch");
        args.put("template_images", new ArrayList<>(Arrays.asList("/img/1.png")));
        args.put("max_period", "30");
        args.put("train_mode", 2);
        dart.invokeMethod("gsaStartTraining", args);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(com.melsanor.business.gsa.R.id.bt_record_horizontal).performClick();

        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RECORD, record.getComponent().getClassName());
        assertEquals("t9", record.getStringExtra("template_id"));
        assertEquals("Pitch", record.getStringExtra("template_title"));
        assertEquals(Arrays.asList("/img/1.png"), record.getStringArrayListExtra("template_images"));
        assertEquals(30L, record.getLongExtra("max_period", 0));
        assertEquals(2, record.getIntExtra("train_mode", 0));
    }
}
