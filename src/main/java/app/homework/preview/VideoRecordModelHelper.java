/*
 * Unpacks the Bundle stored under the intent's "map" extra into a RecordEndModel. Each value is
 * read by key, a summary of most of them is written both to the debug log and to a remote report,
 * and then the model is built.
 */
package app.homework.preview;

import android.content.Intent;
import android.os.Bundle;

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.support.log.UMULog;

import app.report.ReportLogger;
import element.util.ElementScores;

import java.util.ArrayList;

public abstract class VideoRecordModelHelper {

    public static RecordEndModel parseVideoRecordModel(Intent intent) {
        // If the intent has no "map" bundle, bundle is null and the first getString below throws
        // NullPointerException.
        Bundle bundle = intent.getBundleExtra("map");
        String elementId = bundle.getString("element_id");
        String videoPath = bundle.getString("outputPath");
        String videoTmpPath = bundle.getString("binOutputPath");
        String slidePath = bundle.getString("slideRecordPath");
        // Absent boolean keys read as false and an absent maxTimeLimit reads as 0, while absent
        // string and parcelable keys come back as null and flow into the model unchanged.
        boolean isAi = bundle.getBoolean("is_ai", false);
        boolean isOpenVoiceCheck = bundle.getBoolean("ai_voice_check_switch", false);
        LimitParameterBean limitParameterBean = bundle.getParcelable("homework_limit_parameter");
        String aiLabel = bundle.getString("ai_label");
        String practiceId = bundle.getString("practiceId");
        ElementDataBean elementData = bundle.getParcelable("element_data");
        ArrayList homeworkRules = bundle.getParcelableArrayList("homework_rules");
        boolean isForceRecordEnd = bundle.getBoolean("isForceRecordEnd", false);
        long maxTimeLimit = bundle.getLong("maxTimeLimit", 0);

        // videoTmpPath, slidePath, practiceId and homeworkRules are left out of this summary, so
        // the log cannot be used to confirm them.
        String msg = "ModelHelper : " + elementId + " *** " +
                videoPath + " *** " +
                isAi + " *** " + isOpenVoiceCheck + " *** " + aiLabel + " *** " + limitParameterBean + " *** " + elementData +
                " *** " + isForceRecordEnd + " *** " + maxTimeLimit +
                " *** " + ElementScores.describeFullScore(elementData);
        UMULog.d("VideoRecordEndModel", msg);
        ReportLogger.reportLog("Homework_Video_LOG", "measure", msg, "info");

        // Arguments must follow the RecordEndModel constructor order, which differs from the
        // extraction order above: practiceId comes after homeworkRules here.
        return new RecordEndModel(elementId, videoPath, videoTmpPath, slidePath,
                isAi, isOpenVoiceCheck, aiLabel, limitParameterBean, elementData, homeworkRules,
                practiceId, isForceRecordEnd, maxTimeLimit);
    }
}
