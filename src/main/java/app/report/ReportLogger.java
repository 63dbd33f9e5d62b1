/*
 * Builds log entries by merging a basic message map with a business message map made from
 * category, name and text. The merged map is serialized to JSON and passed with a level to the log
 * reporter inside SafeExecutor.runOrIgnore. reportLogList joins several messages into one entry,
 * and reportFlutterLog parses a JSON message before delegating to reportLog. init has an empty
 * body.
 */
package app.report;

import android.content.Context;
import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.library.util.JsonUtil;
import com.melsanor.business.SafeExecutor;
import com.melsanor.business.logger.entity.BizMsgEntity;
import com.melsanor.business.network.helper.PayloadHelper;

import java.util.List;
import java.util.Map;

import app.analytics.LogReporter;
import app.analytics.LogEvent;
import logging.entity.LogEntityFactory;
import util.ListUtil;

public abstract class ReportLogger {
    public static void init(Context context) {
    }

    /**
     * 上报日志
     */
    public static void reportLog(
            String category, String bizName, String msg, String level) {
        // Both maps are built before, and outside, the SafeExecutor call.
        Map<String, String> baseLog = PayloadHelper.toMap(LogEntityFactory.buildBasicMsg());
        Map<String, String> customKvs = PayloadHelper.toMap(LogEntityFactory.buildBizMsg(
                category,
                bizName,
                msg
        ));

        // Guava's ImmutableMap.Builder.build throws on duplicate keys, so a key present in both
        // maps makes the build fail inside the runOrIgnore lambda.
        SafeExecutor.runOrIgnore(() -> LogReporter.reportLog(new LogEvent.Builder()
                .message(JsonUtil.object2Json(
                        new ImmutableMap.Builder<String, String>()
                                .putAll(baseLog)
                                .putAll(customKvs)
                                .build()
                ))
                .level(level)
                .build()));
    }

    public static void reportLogList(String category, String bizName, List<String> msgList, String level) {
        Map<String, String> baseLog = PayloadHelper.toMap(LogEntityFactory.buildBasicMsg());
        if (!ListUtil.isNotEmpty(msgList)) {
            return; // 列表为空时不上报
        }
        // All messages become one entry separated by newline characters, so messages a and b give
        // a single text with a on the first line and b on the second.
        Map<String, String> customKvs = PayloadHelper.toMap(LogEntityFactory.buildBizMsg(category, bizName, String.join("\n", msgList)));
        SafeExecutor.runOrIgnore(() -> LogReporter.reportLog(new LogEvent.Builder()
                .message(JsonUtil.object2Json(
                        new ImmutableMap.Builder<String, String>()
                                .putAll(baseLog)
                                .putAll(customKvs)
                                .build()
                ))
                .level(level)
                .build()));
    }

    public static void reportFlutterLog(Map<String, String> data) {
        // Both values are read from the map as given; a missing key yields null, and the level is
        // passed on unchanged.
        String msg = data.get("msg");
        String level = data.get("level");
        Log.d("reportFlutter", msg + " " + level);
        BizMsgEntity entity = JsonUtil.Json2Object(msg, BizMsgEntity.class);
        // A message that parses to null is dropped without reporting.
        if (entity == null) return;
        reportLog(
                entity.getCategory(),
                entity.getBizName(),
                entity.getLog(),
                level
        );
    }
}
