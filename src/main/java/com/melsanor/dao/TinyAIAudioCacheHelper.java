package com.melsanor.dao;

/**
 * The device cache of AI audio-slides: drafts being edited (TinyAIAudioPreEdit, one per parent and
 * element) and the last effect set fetched (TinyAIAudioEffectSetTable, one row).
 */
public final class TinyAIAudioCacheHelper {

    private TinyAIAudioCacheHelper() {
    }

    private static DaoSession session() {
        return DaoManager.INSTANCE.getDaoSession();
    }

    /** Saves a draft; an earlier draft of the same parent and element is replaced. */
    public static void saveTinyAIAudio(TinyAIAudioPreEdit preEdit) {
        if (preEdit == null) {
            return;
        }
        TinyAIAudioPreEdit old = queryTinyAIAudio(preEdit.parentId, preEdit.elementId);
        if (old != null) {
            preEdit.id = old.id;
        }
        session().getTinyAIAudioPreEditDao().insertOrReplace(preEdit);
    }

    /** The draft of this parent and element, or null. */
    public static TinyAIAudioPreEdit queryTinyAIAudio(String parentId, String elementId) {
        TinyAIAudioPreEditDao dao = session().getTinyAIAudioPreEditDao();
        return dao.queryBuilder()
                .where(parentId == null ? TinyAIAudioPreEditDao.Properties.ParentId.isNull() : TinyAIAudioPreEditDao.Properties.ParentId.eq(parentId),
                        elementId == null ? TinyAIAudioPreEditDao.Properties.ElementId.isNull() : TinyAIAudioPreEditDao.Properties.ElementId.eq(elementId))
                .limit(1).unique();
    }

    /** Keeps this effect set as the only one cached. */
    public static void saveTinyAIAudioEffectSet(TinyAIAudioEffectSetTable table) {
        if (table == null) {
            return;
        }
        TinyAIAudioEffectSetTableDao dao = session().getTinyAIAudioEffectSetTableDao();
        dao.deleteAll();
        table.id = null;
        dao.insert(table);
    }

    /** The cached effect set, or null when none was fetched yet. */
    public static TinyAIAudioEffectSetTable queryTinyAIAudioEffectSet() {
        return session().getTinyAIAudioEffectSetTableDao().queryBuilder().limit(1).unique();
    }
}
