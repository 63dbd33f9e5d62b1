/*
 * Builds a GesturePresenter from an Intent whose "map" Bundle holds an int CacheHolder key for the
 * DataProvider; an absent key reads key 0.
 */
package app.gesture4;

import android.content.Intent;
import android.os.Bundle;

import app.mivovia.data.DataProvider;
import app.session.host.CacheHolder;

/**
 * 从 Intent 创建手势成绩数据
 */
public abstract class GestureProviderUtil {
    public static GesturePresenter createGesturePresenter(Intent intent) {
        Bundle bundle = intent.getBundleExtra("map");
        int key = bundle.getInt("gesture_record_data_provider", 0);
        DataProvider recordProvider = (DataProvider) CacheHolder.getInstance().takeObject(key);
        return new GesturePresenter(recordProvider);
    }
}
