package com.melsanor.activity.session.normal.show.photo.explain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.PhotoUrl;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.Clicks;

/** The teacher explains a photo wall: picks a photo on the explain page (with its action bar) and sends it to a new micro-lecture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TinyExplainSelectActivityTest {

    @Before
    @After
    public void forgetClicks() throws ReflectiveOperationException {
        Clicks.forget();
    }

    @Test
    public void aPickedPhotoIsSentToANewMicroLecture() {
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "502";
        SessionData session = new SessionData();
        session.sessionInfo = new SessionInfo();
        session.sessionInfo.sessionId = "9013";
        session.sessionInfo.sessionTitle = "Show your stage";
        ElementPhotoCartBean photo = new ElementPhotoCartBean();
        photo.photoInfoBean = new ElementPhotoInfoBean();
        photo.photoInfoBean.id = "7003";
        photo.photoInfoBean.photoUrl = new PhotoUrl();
        photo.photoInfoBean.photoUrl.source = "http://127.0.0.1/img/7003.jpg";
        Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goTinyExplainSelect(wall, group, session, List.of(photo));
        Intent started = shadowOf(wall).getNextStartedActivity();

        TinyExplainSelectActivity page = Robolectric.buildActivity(TinyExplainSelectActivity.class, started).setup().visible().get();
        assertNotNull(page.getSupportActionBar());
        shadowOf(Looper.getMainLooper()).idle();
        page.recyclerView.getChildAt(0).findViewById(R.id.v_touch).performClick();
        assertEquals(page.getString(com.melsanor.i18n.R.string.send_element, "(1)"), page.nextButton.getText().toString());
        page.nextButton.performClick();

        AudioCreateIntentBundle bundle = shadowOf(page).getNextStartedActivity().getParcelableExtra("bundle");
        assertEquals("502", bundle.groupId);
        assertEquals(List.of("http://127.0.0.1/img/7003.jpg"), bundle.selectImgUrls);
    }

    /** A photo picked before the device turns is still sent. */
    @Test
    public void aPhotoPickedBeforeTurningIsSent() {
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "502";
        ElementPhotoCartBean photo = new ElementPhotoCartBean();
        photo.photoInfoBean = new ElementPhotoInfoBean();
        photo.photoInfoBean.photoUrl = new PhotoUrl();
        photo.photoInfoBean.photoUrl.source = "http://127.0.0.1/img/7003.jpg";
        Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goTinyExplainSelect(wall, group, new SessionData(), List.of(photo));
        ActivityController<TinyExplainSelectActivity> controller =
                Robolectric.buildActivity(TinyExplainSelectActivity.class, shadowOf(wall).getNextStartedActivity()).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().recyclerView.getChildAt(0).findViewById(R.id.v_touch).performClick();

        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        TinyExplainSelectActivity page = controller.configurationChange(turned).get();
        page.nextButton.performClick();

        AudioCreateIntentBundle bundle = shadowOf(page).getNextStartedActivity().getParcelableExtra("bundle");
        assertEquals(List.of("http://127.0.0.1/img/7003.jpg"), bundle.selectImgUrls);
    }
}
