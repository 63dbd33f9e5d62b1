/*
 * Flutter screen for the background-music step of a micro course. It builds a TinyRecordManager
 * from the intent, and saves the recording when Flutter sends "saveMicroCourseWithMixBgm". It also
 * acts as its own progress indicator, creating the progress bar on first use.
 */
package com.melsanor.flutter.activity;

import android.content.Intent;

import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.common.flutter.bean.tiny.TinyDataBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordBean;
import com.melsanor.dao.TinyCourse;
import com.melsanor.flutter.channel.model.RequestData;

import app.flutter3.TinyRecordManager;

import ui.progress.ProgressIndicator;

import app.flutter4.ResultReplier;

public class AudioBgmActivity extends FlutterDefaultLifeRecycleProxyActivity implements ProgressIndicator {

    public TinyCourse course;
    public TinyRecordBean recordBean;
    public AudioCreateIntentBundle audioBundle;
    public ProgressIndicator.ActivityProgressBar progressHandler;
    public TinyRecordManager presenter;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        audioBundle = intent.getParcelableExtra("bundle");
        // Receives the current recordBean and course fields, which are null on a first call unless
        // set elsewhere. The next two lines then copy the manager's values back, so these fields
        // mirror the presenter afterwards.
        presenter = new TinyRecordManager(this, recordBean, audioBundle, course);
        this.recordBean = presenter.recordBean;
        this.course = presenter.course;
    }


    @Override
    public boolean dispatch(RequestData request, ResultReplier replier) {
        if (super.dispatch(request, replier)) return true;

        // The request is handled without reading any arguments; the data to save comes from the
        // static tinyData shared through TinyRecordManager.
        if ("saveMicroCourseWithMixBgm".equals(request.method)) {
            saveMicroCourse();
            return true;
        }
        return false;
    }

    public final void saveMicroCourse() {
        // Reads a static field, so the saved data is whatever TinyRecordManager last stored there,
        // not data owned by this activity.
        TinyDataBean tinyData = TinyRecordManager.tinyData;
        this.presenter.processRecording(tinyData);
    }

    @Override
    public String getUrl() {
        return "umu://miniCourse/bgm";
    }

    @Override
    public void hideProgressBar() {
        // The bar is only created in showProgressBar, so hiding before any show does nothing.
        if (this.progressHandler != null) {
            this.progressHandler.hideProgressBar();
        }
    }

    @Override
    public void showProgressBar() {
        if (this.progressHandler == null) {
            // Created lazily once and reused for every later show and hide.
            this.progressHandler = new ProgressIndicator.ActivityProgressBar(this);
        }

        this.progressHandler.showProgressBar();
    }
}
