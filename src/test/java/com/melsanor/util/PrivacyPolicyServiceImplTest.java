package com.melsanor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.service.ServiceLoader;

import calratro.FlutterPluginBridge;
import calratro.PluginEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The privacy consent is recorded once agreed, and the app is ready only with it while the privacy dialog is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PrivacyPolicyServiceImplTest {

    private void privacyDialog(boolean on) {
        // As RouterInit and RouteRegistry register the feature flags.
        ServiceLoader.put(FlutterPluginBridge.class, "com.melsanor.featureflag.FeatureFlagServiceImpl",
                FeatureFlagServiceImpl.class, true);
        Router.init(null, new DefaultRootUriHandler(RuntimeEnvironment.getApplication()));
        Router.getService(FlutterPluginBridge.class).initialize(RuntimeEnvironment.getApplication(),
                Collections.singleton(new PluginEntry("touch/privacy-dialog", on)));
    }

    @Test
    public void consentIsRecordedAndKept() {
        privacyDialog(true);
        assertFalse(new PrivacyPolicyServiceImpl().isReady());
        new PrivacyPolicyServiceImpl().onStart();
        assertTrue(new PrivacyPolicyServiceImpl().isReady());
    }

    @Test
    public void withoutThePrivacyDialogNoConsentIsNeeded() {
        privacyDialog(false);
        assertTrue(new PrivacyPolicyServiceImpl().isReady());
    }
}
