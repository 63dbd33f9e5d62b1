package com.melsanor.support.common.inter.router.wrapper;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.library.base.XApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A map handed between modules in a parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ParcelMapTest {

    @Test
    public void plainValuesComeBackFromTheParcel() {
        Map<String, Object> values = new HashMap<>();
        values.put("groupId", "501");
        values.put("index", 3);
        ParcelMap map = new ParcelMap();
        map.setMap(values);

        Parcel parcel = Parcel.obtain();
        map.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelMap copy = ParcelMap.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(values, copy.getMap());
    }
}
