package com.melsanor.business.common.flutter.bean.callback;

import android.app.Activity;
import android.content.Context;

import com.melsanor.business.common.flutter.bean.tiny.TinyBgmBean;

import java.util.ArrayList;

/**
 * What the micro-course player's Flutter page asks of its host screen: save the course with the
 * chosen background music, add slides, resolve an image's network url for a width, and browse the
 * slides' photos.
 */
public interface TinyPlayerCallback {
    void saveMicroCourse(TinyBgmBean bgm);

    void goSessionCreateAudioPhotoEditActivity(Activity activity);

    String getRealNetUrl(String url, int width);

    void goPhotoBrowseActivity(Context context, ArrayList<String> urls, int position);
}
