/*
 * Handles the Flutter channel method "chatbotFontSizeChanged". handle reads scale and syncToAll
 * from the request arguments, turns the scale into a FontSizeManager.FontSize, passes it to
 * applyFontSize, and then replies success. applyFontSize may set the global font scale, and it
 * writes the size alias to the Teacher record and saves it. It then tells the Flutter side its
 * environment changed and, when syncing, posts an EmptyRecordH event on the default EventBus.
 */
package app.fontsettings;

import app.event.EmptyRecordH;
import org.greenrobot.eventbus.EventBus;
import app.flutter3.CalraTro;
import app.flutter4.ResultReplier;
import com.library.util.NumberUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.support.framework.util.FontSizeManager;

import flutter.bridge2.ChannelHandler;

import java.util.Collections;
import java.util.List;

/**
 * Flutter → Android：chatbot 字号变更。
 *
 * <p>args:
 * - scale: 新字号倍数
 * - syncToAll: 是否同步到 App 全局
 */
public class ChatbotFontSizePlugin extends ChannelHandler {

    @Override
    public List getMethods() {
        return Collections.singletonList("chatbotFontSizeChanged");
    }

    @Override
    public boolean handle(RequestData data, ResultReplier replier) {
        if ("chatbotFontSizeChanged".equals(data.method)) {
            double scale = NumberUtil.parseDouble(data.args.get("scale"));
            // Boolean.TRUE.equals treats a missing, null or non-Boolean syncToAll as false, so
            // only an explicit true syncs app-wide.
            boolean syncToAll = Boolean.TRUE.equals(data.args.get("syncToAll"));

            FontSizeManager.FontSize newSize = FontSizeManager.FontSize.ofScale(scale);
            applyFontSize(newSize, syncToAll);

            replier.replySuccess();
            return true;
        }
        // Any other method name is reported as not handled.
        return false;
    }

    public final void applyFontSize(FontSizeManager.FontSize fontSize, boolean syncToAll) {
        if (syncToAll) {
            // 1) 设置全局字号
            FontSizeManager.setFontScale((float) fontSize.getScale());
        }

        // 2) 更新 Teacher 的 chatbot 字号并保存
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            teacher.chatbotFontSize = fontSize.getAlias();
            if (syncToAll) {
                // Without syncToAll only chatbotFontSize changes, and the general fontSize keeps
                // its value.
                teacher.fontSize = fontSize.getAlias();
            }
            DaoManager.INSTANCE.getDaoSession().getTeacherDao().save(teacher);
        }

        // 3) 刷新 Flutter 端环境
        CalraTro.notifyEnvChange();

        if (syncToAll) {
            // 4) 发送字号变更事件
            EventBus.getDefault().post(new EmptyRecordH());
        }
    }
}
