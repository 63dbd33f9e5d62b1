package com.melsanor.activity.session.normal.show.homework.student.video.record;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.library.base.BaseActivity;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;

import java.util.HashMap;
import java.util.Map;

import app.router3.RouterHelper;

/**
 * The video-homework recording page (umu://umu/app/ai_h_video_page and ai_v_video_page), opened by
 * AiPageUriHandler with the homework's values in the "map" extra. The recording itself is done by
 * the device's camera app (the app's own camera pipeline is native); the page keeps the page's
 * orientation, limits the length to the homework's maxTimeLimit (ms) and then opens the record-end
 * page (umu://umu/app/homework-video-record-end) with the same values and the recorded file
 * (outputPath). Cancelling the recording closes the page.
 */
public abstract class MivoViaRecordActivity extends BaseActivity {
    static final int REQUEST_RECORD = 0x6d76;
    static final String RECORD_END = "umu://umu/app/homework-video-record-end";

    /** Landscape (the h page) or portrait (the v page). */
    public abstract boolean isLandscape();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (savedInstanceState == null) {
            startRecording();
        }
    }

    private Bundle values() {
        Bundle bundle = getIntent().getBundleExtra("map");
        return bundle == null ? new Bundle() : bundle;
    }

    private void startRecording() {
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        LimitParameterBean limit = values().getParcelable("homework_limit_parameter");
        if (limit != null && limit.maxTimeLimit > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (limit.maxTimeLimit / 1000));
        }
        startActivityForResult(capture, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        String path = resultCode == RESULT_OK && data != null ? pathOf(data.getData()) : null;
        if (path != null) {
            openRecordEnd(path);
        }
        finish();
    }

    /** The file behind the recording's content or file uri. */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    private void openRecordEnd(String outputPath) {
        Bundle values = values();
        Map<String, Object> fields = new HashMap<>();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value != null) {
                fields.put(key, value);
            }
        }
        fields.put("outputPath", outputPath);
        LimitParameterBean limit = values.getParcelable("homework_limit_parameter");
        fields.put("maxTimeLimit", limit == null ? 0L : limit.maxTimeLimit);
        RouterHelper.openUriWithParams(this, RECORD_END, fields);
    }
}
