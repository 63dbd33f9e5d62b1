/*
 * Builds a RecordModel from the "map" bundle inside the launching Intent. It reads ids, paths, the
 * AI and voice-check switches, limit parameters, element data and rule items by fixed keys. It
 * then logs those values and finally sets the model title.
 */
package recording;

import android.content.Intent;
import android.os.Bundle;

import app.report.ReportLogger;

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.support.log.UMULog;

import element.util.ElementScores;

import java.util.ArrayList;

/**
 * 录制页model工厂，根据入参创建model；
 */
public abstract class RecordModelFactory {

    public static RecordModel create(Intent intent) {
        // The intent must carry a bundle under "map"; every value below is read from it.
        Bundle bundle = intent.getBundleExtra("map");
        String elementId = bundle.getString("element_id");
        String videoPath = bundle.getString("outputPath"); // 视频文件路径
        // This "binOutputPath" value is passed to the model as its outputPath argument.
        String binPath = bundle.getString("binOutputPath");
        String slideRecordPath = bundle.getString("slideRecordPath");
        // Absent boolean keys default to false.
        boolean isAi = bundle.getBoolean("is_ai", false);
        boolean voiceCheckSwitch = bundle.getBoolean("ai_voice_check_switch", false);  // 语音自动检测是否打开
        LimitParameterBean limitParameter = bundle.getParcelable("homework_limit_parameter");
        String aiLabel = bundle.getString("ai_label");
        ElementDataBean elementData = bundle.getParcelable("element_data");
        ArrayList rulesItems = bundle.getParcelableArrayList("homework_rules");

        // Builds one line with the values separated by " *** ". It is written to the debug log and
        // also sent to ReportLogger as an info entry under the Homework_Video_LOG tag.
        String log = "ModelHelper : "
                + elementId + " *** "
                + videoPath + " *** "
                + isAi + " *** "
                + voiceCheckSwitch + " *** "
                + aiLabel + " *** "
                + limitParameter + " *** "
                + elementData + " *** "
                + ElementScores.describeFullScore(elementData);

        UMULog.d("VideoRecordEndModel", log);
        ReportLogger.reportLog("Homework_Video_LOG", "measure", log, "info");

        RecordModel model = new RecordModel(
                elementId, videoPath, binPath, slideRecordPath, isAi, voiceCheckSwitch, aiLabel,
                limitParameter, elementData, rulesItems
        );
        // The draft homework saved when the recording page opened, which the hand-in takes.
        model.title = bundle.getString("practiceId");
        return model;
    }

}
