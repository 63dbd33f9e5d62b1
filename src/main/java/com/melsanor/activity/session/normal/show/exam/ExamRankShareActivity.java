/*
 * Produces the exam score ranking as a long share image. onIntentEvent reads session_id, and
 * requestImage passes it to CynoVelExporter with type EXAM_RANK, returning the result through the
 * callback. configureShareDialog adds cnOnly and source type 107 on top of the base share setup.
 */
package com.melsanor.activity.session.normal.show.exam;

import android.content.Intent;

import com.melsanor.activity.expand.preview.BaseImageShareActivity;
import com.melsanor.htmlpicget.model.CynoVelLauncher;

import app.callback3.ObjectCallback;

import app.sharemenu.ShareSheet;

import cynovel.export.CynoVelExporter;

/**
 * 分数榜 长图分享页。
 */
public class ExamRankShareActivity extends BaseImageShareActivity {

    public String sessionId;

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        sessionId = intent.getStringExtra("session_id");
    }

    @Override
    public void requestImage(ObjectCallback callback) {
        // sessionId comes from onIntentEvent and is passed as null if the extra was absent.
        CynoVelExporter.exportDefault(activity, CynoVelLauncher.Type.EXAM_RANK, sessionId, 720, callback);
    }

    @Override
    public String getShareTitle() {
        return getString(com.melsanor.i18n.R.string.watch_exam_leaderboard);
    }

    @Override
    public void configureShareDialog(ShareSheet.ShareSheetBuilder builder) {
        super.configureShareDialog(builder);
        builder.cnOnly(true).sourceType(107);
    }
}
