/*
 * Supplies the image for sharing an AI analysis report. The session id taken from the intent goes
 * to the exporter with the AI_REPORT type. The base share screen gets the result through the
 * callback and uses the localized report name as the share title.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit;

import android.content.Intent;

import com.melsanor.activity.expand.preview.BaseImageShareActivity;
import com.melsanor.htmlpicget.model.CynoVelLauncher;
import com.melsanor.i18n.R;

import app.callback3.ObjectCallback;
import cynovel.export.CynoVelExporter;

public class AIReportShareActivity extends BaseImageShareActivity {

    public String sessionId;

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // If the extra is absent, sessionId stays null and requestImage passes that null to the
        // exporter.
        this.sessionId = intent.getStringExtra("homework_session_id");
    }

    @Override
    public void requestImage(ObjectCallback callback) {
        CynoVelExporter.exportDefault(activity, CynoVelLauncher.Type.AI_REPORT,
                sessionId, 684, callback);
    }

    @Override
    public String getShareTitle() {
        return getString(R.string.ai_analysis_report);
    }
}
