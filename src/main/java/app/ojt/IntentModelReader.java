/*
 * Reads homework routing extras from an Intent into a HomeworkRouterParams and logs the result.
 */
package app.ojt;

import android.content.Intent;

import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.support.log.UMULog;

import app.homework.model.HomeworkRouterParams;

/**
 * 从意图读取参数
 */
public abstract class IntentModelReader {

    /**
     * 从意图中采集参数
     */
    public static HomeworkRouterParams gainModelFromIntent(Intent intent) {
        // The intent must be non-null. Missing extras default to false for booleans, -1 for index
        // and null for strings.
        boolean ojt = intent.getBooleanExtra("ojt", false);
        String parentId = intent.getStringExtra("parent_id");
        String elementId = intent.getStringExtra("element_id");
        int index = intent.getIntExtra("index", -1);

        String title = intent.getStringExtra("title");
        String templateId = intent.getStringExtra("element_template_id");
        boolean elementTemplateState = intent.getBooleanExtra("element_template_state", false);

        // Returns null when the extra is absent; a value of another type would throw
        // ClassCastException at this cast.
        ZenvoRioInfo commercializationUmuPoint = (ZenvoRioInfo) intent.getSerializableExtra("commercialization_umu_point");

        HomeworkRouterParams params = new HomeworkRouterParams(ojt, parentId, elementId,
                index, title, elementTemplateState, templateId, commercializationUmuPoint);
        // Logs the full parameters at error level through their toString.
        UMULog.e("HkRPGainer", "gainModelFromIntent : " + params.toString());
        return params;
    }
}
