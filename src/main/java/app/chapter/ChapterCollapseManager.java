package app.chapter;

import com.melsanor.bean.Chapter;
import com.melsanor.bean.config.course.ChapterCollapseConfig;

import java.util.ArrayList;
import java.util.List;

import app.storage.ChapterCollapseStore;

/**
 * The chapters a learner collapsed in a course's session list, kept on the device
 * (ChapterCollapseStore) as the ids of the collapsed chapters. A preview starts with none
 * collapsed and its changes are not kept.
 */
public final class ChapterCollapseManager {

    private static ChapterCollapseManager instance;

    private ChapterCollapseConfig config;

    public static synchronized ChapterCollapseManager getInstance() {
        if (instance == null) {
            instance = new ChapterCollapseManager();
        }
        return instance;
    }

    private ChapterCollapseConfig config() {
        if (config == null) {
            config = ChapterCollapseStore.getInstance().getConfig();
            if (config == null) {
                config = new ChapterCollapseConfig();
            }
            if (config.list == null) {
                config.list = new ArrayList<>();
            }
        }
        return config;
    }

    /** The ids of the collapsed chapters, as a list of its own that the caller may change. */
    public ArrayList<String> getCollapsedChapterIds(boolean preview) {
        ArrayList<String> ids = new ArrayList<>();
        if (!preview) {
            for (Object id : config().list) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    /** Records whether the chapter is collapsed now; saveCollapseConfig keeps it. */
    @SuppressWarnings("unchecked")
    public void updateChapterStatus(Chapter chapter) {
        if (chapter == null || chapter.chapterId == null) {
            return;
        }
        List<Object> ids = config().list;
        ids.remove(chapter.chapterId);
        if (chapter.isCollapsed) {
            ids.add(chapter.chapterId);
        }
    }

    public void saveCollapseConfig() {
        if (config != null) {
            ChapterCollapseStore.getInstance().saveConfig(config);
        }
    }
}
