/*
 * Builds the set of Flutter plugin routes, pairing each one with either a fixed enabled flag or a
 * predicate over a params map, and hands the whole set to the FlutterPluginBridge service looked
 * up through Router. Fixed flags are computed from the product type when registerRoutes runs. The
 * predicate lambdas capture those flags or call TeacherUtil and VersionTypeHelper, and read the
 * params map each time they are invoked.
 */
package app.session.host;

import android.content.Context;

import com.library.util.ProductType;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import calratro.FlutterPluginBridge;
import calratro.PluginEntry;

/**
 * 路由服务注册表。
 * 使用通用的 FlutterPluginBridge 注册所有 Flutter 插件。
 */
public abstract class RouteRegistry {

    /**
     * Entries are collected in a HashSet, so the order the bridge iterates them in is not the
     * order they are added here.
     */
    public static void registerRoutes(final Context context) {
        boolean isFujitsu = ProductType.isFujitsu();
        boolean isAtes = ProductType.isAtes();

        Set<PluginEntry> all = new HashSet<>();

        all.add(new PluginEntry("kibana", !isAtes));
        all.add(new PluginEntry("common/policy", !isAtes));
        all.add(new PluginEntry("touch/privacy-dialog", !isAtes));

        // ---- account ----
        all.add(new PluginEntry("account", true));
        all.add(new PluginEntry("account/switch", !isAtes));
        all.add(new PluginEntry("account/logout", true));
        all.add(new PluginEntry("account/modifyPassword", true));
        // Enabled only when the build is neither Ates nor Fujitsu; the next two entries use the
        // same rule.
        all.add(new PluginEntry("account/encourageUs", !isAtes && !isFujitsu));
        all.add(new PluginEntry("account/register", !isAtes && !isFujitsu));
        all.add(new PluginEntry("account/switchSite", !isAtes && !isFujitsu));

        // ---- group ----
        all.add(new PluginEntry("group/enrollPrice", !isAtes));
        // The lambda ignores params and asks TeacherUtil each time it runs, so the result is not
        // fixed at registration.
        all.add(new PluginEntry("group/ojt", params -> TeacherUtil.isOpenOjt()));

        // ---- element ----
        all.add(new PluginEntry("element", true));
        all.add(new PluginEntry("element/homework", true));
        all.add(new PluginEntry("element/homework/audio", true));
        all.add(new PluginEntry("element/homework/video", params -> TeacherUtil.canUseHomeworkVideo()));
        all.add(new PluginEntry("element/homework/imgtxt", true));
        all.add(new PluginEntry("element/homework/document", true));
        all.add(new PluginEntry("element/homework/gesturePractice", params -> TeacherUtil.canUseHomeworkGesture()));
        // Needs a non-Ates build, homeworkType 1 or 2, and a ZenvoRioInfo with isCreator and
        // notBuyout both set. A missing ZenvoRioInfo disables it.
        all.add(new PluginEntry("element/homework/aiValueAdded", params -> {
            if (isAtes) {
                return false;
            }
            Integer hwType = (Integer) ((Map) params).get("homeworkType");
            if (hwType != 1 && hwType != 2) {
                return false;
            }
            ZenvoRioInfo zenvoRioInfo = (ZenvoRioInfo) ((Map) params).get("ZenvoRioInfo");
            return zenvoRioInfo != null && zenvoRioInfo.isCreator && zenvoRioInfo.notBuyout;
        }));
        // Enabled only for homeworkType 2 outside Ates; e.g. type 1 returns false here even though
        // aiValueAdded can accept it.
        all.add(new PluginEntry("element/homework/aiExpressive", params -> {
            if (isAtes) {
                return false;
            }
            Integer hwType = (Integer) ((Map) params).get("homeworkType");
            return hwType == 2;
        }));
        // Unlike the two entries above, this one ignores the product type: any homeworkType below
        // 4 enables it, e.g. 3 gives true and 4 gives false.
        all.add(new PluginEntry("element/homework/aiKeywords", params -> {
            Integer hwType = (Integer) ((Map) params).get("homeworkType");
            return hwType < 4;
        }));

        all.add(new PluginEntry("element/aiBelbeLor", params -> TeacherUtil.isOpenAIAudio()));
        all.add(new PluginEntry("element/examAiScoring", !isAtes));

        // Enabled when VersionTypeHelper reports version type 2 or 3, read each time the predicate
        // runs.
        all.add(new PluginEntry("resource/cdn-auth", params -> {
            int type = VersionTypeHelper.getVersionType();
            return type == 2 || type == 3;
        }));

        // 初始化通用 bridge
        FlutterPluginBridge bridge = Router.getService(FlutterPluginBridge.class);
        // The set includes disabled entries too, so the bridge gets each route with its flag or
        // predicate rather than only the enabled ones.
        bridge.initialize(context, all);
    }
}
