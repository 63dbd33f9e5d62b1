package com.melsanor.activity.session.normal.show.photo.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The photo wall's big cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PhotoDataBindHelperTest {

    /** An item whose photo info did not come is bound on a big card without a crash. */
    @Test
    public void anItemWithoutPhotoInfoBindsOnABigCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoDataBindHelper.ItemHolderBig holder = new PhotoDataBindHelper.ItemHolderBig(
                LayoutInflater.from(activity).inflate(R.layout.adapter_element_show_photo_item, null), 0, 100);
        PhotoDataBindHelper.PhotoActionListener listener = (PhotoDataBindHelper.PhotoActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PhotoDataBindHelper.PhotoActionListener.class}, (p, m, a) -> null);

        PhotoDataBindHelper.bindPhotoItem(activity, holder, 2, true, new ElementPhotoCartBean(), listener);
        assertEquals("", holder.timeText.getText().toString());
    }
}
