package com.melsanor.activity.session.normal.show.photo.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import element.photo.ElementPhotoPageData;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner uploads two picked photos to the photo wall: the upload page sends their files and titles, and hands the saved photos back to the wall. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class UploadPhotosActivityTest {
    private StubServer server;
    private final List<ElementPhotoInfoBean> saved = new ArrayList<>();

    @Subscribe
    public void onSaved(ElementPhotoPageData event) {
        saved.addAll(event.photos);
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Test
    public void twoPickedPhotosAreSavedOnTheWall() throws Exception {
        // the picker's result as the wall hands it on: one cart a picked file
        List<ElementPhotoCartBean> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("picked", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ElementPhotoCartBean cart = new ElementPhotoCartBean();
            cart.photoInfoBean = new ElementPhotoInfoBean();
            cart.photoInfoBean.path = file.getPath();
            picked.add(cart);
        }
        Activity wall = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goUploadPhotos(wall, "9013", picked);
        Intent started = shadowOf(wall).getNextStartedActivity();

        UploadPhotosActivity page = Robolectric.buildActivity(UploadPhotosActivity.class, started).setup().visible().get();
        MainLooper.waitFor(() -> page.adapter != null);
        ((ElementPhotoCartBean) page.photoList.get(0)).photoInfoBean.photoTitle = "My desk";
        shadowOf(page).clickMenuItem(R.id.upload);
        MainLooper.waitFor(() -> saved.size() == 2);

        assertEquals(2, saved.size());
        assertEquals("My desk", saved.get(0).photoTitle);
        assertFalse(saved.get(0).id.isEmpty());
        assertFalse(saved.get(0).id.equals(saved.get(1).id));
        assertEquals(true, page.isFinishing());
    }
}
