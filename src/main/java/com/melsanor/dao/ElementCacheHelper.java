package com.melsanor.dao;

import android.text.TextUtils;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.model.ElementCacheWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions being created are kept on the device until they are published: micro-sessions
 * (TinyCourse, type 7, also homework answers), videos (VideoElement, type 11), image-text
 * (Imgtxt, type 15) and recorded homework videos with their AI scoring (MivoViaData, type 11).
 * The course lists them as drafts through getCacheElements.
 */
public final class ElementCacheHelper {

    public static final int TYPE_TINY = 7;
    public static final int TYPE_VIDEO = 11;
    public static final int TYPE_IMGTXT = 15;

    private ElementCacheHelper() {
    }

    private static DaoSession session() {
        return DaoManager.INSTANCE.getDaoSession();
    }

    // ---- micro-sessions ----

    /** Saves a homework answer being recorded; one draft per homework (parentId). */
    public static void saveTinyHomework(TinyCourse course) {
        if (course == null) {
            return;
        }
        course.isHomework = true;
        if (course.id == null && !TextUtils.isEmpty(course.parentId)) {
            TinyCourse old = session().getTinyCourseDao().queryBuilder()
                    .where(TinyCourseDao.Properties.ParentId.eq(course.parentId),
                            TinyCourseDao.Properties.IsHomework.eq(true))
                    .limit(1).unique();
            if (old != null) {
                course.id = old.id;
            }
        }
        session().getTinyCourseDao().save(course);
    }

    /** Saves a micro-session being created; an element already on the server keeps one draft. */
    public static void saveTinyElement(TinyCourse course) {
        if (course == null) {
            return;
        }
        course.isHomework = false;
        if (course.id == null && !TextUtils.isEmpty(course.elementId)) {
            TinyCourse old = getTinyCourseByElementId(course.elementId);
            if (old != null) {
                course.id = old.id;
            }
        }
        session().getTinyCourseDao().save(course);
    }

    public static TinyCourse getTinyCourseByElementId(String elementId) {
        if (TextUtils.isEmpty(elementId)) {
            return null;
        }
        return session().getTinyCourseDao().queryBuilder()
                .where(TinyCourseDao.Properties.ElementId.eq(elementId),
                        TinyCourseDao.Properties.IsHomework.eq(false))
                .limit(1).unique();
    }

    public static void deleteTinyElement(String elementId) {
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        session().getTinyCourseDao().queryBuilder()
                .where(TinyCourseDao.Properties.ElementId.eq(elementId),
                        TinyCourseDao.Properties.IsHomework.eq(false))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    public static void deleteTinyHomework(String parentId) {
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        session().getTinyCourseDao().queryBuilder()
                .where(TinyCourseDao.Properties.ParentId.eq(parentId),
                        TinyCourseDao.Properties.IsHomework.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session().clear();
    }

    // ---- video, image-text, recorded homework ----

    public static void save(VideoElement element) {
        if (element != null) {
            session().getVideoElementDao().save(element);
        }
    }

    public static void delete(VideoElement element) {
        if (element != null && element.id != null) {
            session().getVideoElementDao().deleteByKey(element.id);
        }
    }

    public static void save(Imgtxt imgtxt) {
        if (imgtxt != null) {
            session().getImgtxtDao().save(imgtxt);
        }
    }

    public static void delete(Imgtxt imgtxt) {
        if (imgtxt != null && imgtxt.id != null) {
            session().getImgtxtDao().deleteByKey(imgtxt.id);
        }
    }

    public static Imgtxt getImgtxtElementById(Long id) {
        return id == null ? null : session().getImgtxtDao().load(id);
    }

    /** One recording per homework element: a new one replaces the row of the same element. */
    public static void save(MivoViaData data) {
        if (data == null) {
            return;
        }
        if (data.id == null && !TextUtils.isEmpty(data.elementId)) {
            MivoViaData old = session().getMivoViaDataDao().queryBuilder()
                    .where(MivoViaDataDao.Properties.ElementId.eq(data.elementId)).limit(1).unique();
            if (old != null) {
                data.id = old.id;
            }
        }
        session().getMivoViaDataDao().save(data);
    }

    // ---- drafts as elements ----

    /** Finds the draft of an element type (7, 11 or 15) by its element id; null if there is none. */
    public static ElementCacheWrap getElementCacheWrap(int type, String elementId) {
        if (TextUtils.isEmpty(elementId)) {
            return null;
        }
        Object data = null;
        switch (type) {
            case TYPE_TINY:
                data = getTinyCourseByElementId(elementId);
                break;
            case TYPE_VIDEO:
                data = session().getMivoViaDataDao().queryBuilder()
                        .where(MivoViaDataDao.Properties.ElementId.eq(elementId)).limit(1).unique();
                if (data == null) {
                    data = session().getVideoElementDao().queryBuilder()
                            .where(VideoElementDao.Properties.ElementId.eq(elementId)).limit(1).unique();
                }
                break;
            case TYPE_IMGTXT:
                data = session().getImgtxtDao().queryBuilder()
                        .where(ImgtxtDao.Properties.ElementId.eq(elementId)).limit(1).unique();
                break;
            default:
                break;
        }
        return data == null ? null : new ElementCacheWrap(type, data);
    }

    public static ElementCacheWrap getElementCacheWrap(String type, String elementId) {
        try {
            return getElementCacheWrap(Integer.parseInt(type), elementId);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void delete(ElementCacheWrap wrap) {
        if (wrap == null || wrap.data == null) {
            return;
        }
        Object data = wrap.data;
        if (data instanceof TinyCourse) {
            session().getTinyCourseDao().delete((TinyCourse) data);
        } else if (data instanceof VideoElement) {
            delete((VideoElement) data);
        } else if (data instanceof Imgtxt) {
            delete((Imgtxt) data);
        } else if (data instanceof MivoViaData) {
            session().getMivoViaDataDao().delete((MivoViaData) data);
        }
    }

    /** Removes the draft that an element of the course list stands for. */
    public static void delete(ElementDataBean bean) {
        if (bean == null || bean.dbId == null) {
            return;
        }
        switch (bean.type) {
            case TYPE_TINY:
                session().getTinyCourseDao().deleteByKey(bean.dbId);
                break;
            case TYPE_VIDEO:
                session().getVideoElementDao().deleteByKey(bean.dbId);
                break;
            case TYPE_IMGTXT:
                session().getImgtxtDao().deleteByKey(bean.dbId);
                break;
            default:
                break;
        }
    }

    /** The drafts of a course that are not on the server yet, as elements marked draft. */
    public static List<ElementDataBean> getCacheElements(String parentId) {
        List<ElementDataBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(parentId)) {
            return list;
        }
        for (TinyCourse course : session().getTinyCourseDao().queryBuilder()
                .where(TinyCourseDao.Properties.ParentId.eq(parentId),
                        TinyCourseDao.Properties.IsHomework.eq(false)).list()) {
            if (TextUtils.isEmpty(course.elementId)) {
                list.add(draft(course.id, TYPE_TINY, parentId, course.title, course.desc));
            }
        }
        for (VideoElement video : session().getVideoElementDao().queryBuilder()
                .where(VideoElementDao.Properties.ParentId.eq(parentId)).list()) {
            if (TextUtils.isEmpty(video.elementId)) {
                list.add(draft(video.id, TYPE_VIDEO, parentId, video.title, video.desc));
            }
        }
        for (Imgtxt imgtxt : session().getImgtxtDao().queryBuilder()
                .where(ImgtxtDao.Properties.ParentId.eq(parentId),
                        ImgtxtDao.Properties.IsHomework.eq(false)).list()) {
            if (TextUtils.isEmpty(imgtxt.elementId)) {
                list.add(draft(imgtxt.id, TYPE_IMGTXT, parentId, imgtxt.title, null));
            }
        }
        return list;
    }

    private static ElementDataBean draft(Long dbId, int type, String parentId, String title, String desc) {
        ElementDataBean bean = new ElementDataBean();
        bean.dbId = dbId;
        bean.type = type;
        bean.parentId = parentId;
        bean.title = title;
        bean.desc = desc;
        bean.setDraft(true);
        return bean;
    }
}
