/*
 * Stores one GuideUserNewObj per teacher, holding three guide flags, in a preferences table whose
 * name ends with that teacher's id. Each getter reads the stored object. Each setter reads it,
 * changes one flag and writes the whole object back, so the other flags are kept.
 */
package app.storage;

import com.library.util.SharePreferenceUtil;
import com.melsanor.bean.guide.GuideUserNewObj;
import com.melsanor.constants.TeacherUtil;

public class GuideUserStore {
    static public GuideUserStore getInstance() {
        // Builds a new store on every call, bound to the teacher id current at that moment. An id
        // of "7" uses the table "table_guide_user_new7".
        return new GuideUserStore(TeacherUtil.getTeacherId());
    }

    public final String tableName = "table_guide_user_new";
    public final String guideKey = "guide_obj";
    public final SharePreferenceUtil prefs;

    public GuideUserStore(String userId) {
        super();
        prefs = new SharePreferenceUtil(tableName + userId);
    }

    public GuideUserNewObj getGuideObj() {
        return (GuideUserNewObj) prefs.getParameterObj(guideKey);
    }

    public boolean isGuideClass() {
        GuideUserNewObj obj = getGuideObj();
        // With no object stored, each of the three flags reads as false.
        return obj != null && obj.isGuideClass;
    }

    public boolean isGuideHome() {
        GuideUserNewObj obj = getGuideObj();
        return obj != null && obj.isGuideHome;
    }

    public boolean isGuideSession() {
        GuideUserNewObj obj = getGuideObj();
        return obj != null && obj.isGuideSession;
    }

    public void setGuideClass(boolean isGuideClass) {
        // If no object has been saved yet this does nothing, so saveGuideObj must create it first.
        GuideUserNewObj item = getGuideObj();
        if (item != null) {
            item.isGuideClass = isGuideClass;
            saveGuideObj(item);
        }
    }

    public void setGuideHome(boolean isGuideHome) {
        GuideUserNewObj obj = getGuideObj();
        if (obj != null) {
            obj.isGuideHome = isGuideHome;
            saveGuideObj(obj);
        }
    }

    public void setGuideSession(boolean isGuideSession) {
        GuideUserNewObj obj = getGuideObj();
        if (obj != null) {
            obj.isGuideSession = isGuideSession;
            saveGuideObj(obj);
        }
    }

    public void saveGuideObj(GuideUserNewObj obj) {
        prefs.addParameter(guideKey, obj);
    }

}
