package com.melsanor.dao;

import java.util.List;

/**
 * The timeline marks a teacher made on a homework that are not submitted yet, kept so that they
 * survive leaving the review screen.
 */
public final class AttitudeDbHelper {

    private AttitudeDbHelper() {
    }

    private static AttitudeDao dao() {
        return DaoManager.INSTANCE.getDaoSession().getAttitudeDao();
    }

    public static void save(Attitude attitude) {
        if (attitude != null) {
            dao().save(attitude);
        }
    }

    public static void delete(Attitude attitude) {
        if (attitude != null && attitude.id != null) {
            dao().deleteByKey(attitude.id);
        }
    }

    /** The unsubmitted marks of a homework, in timeline order. */
    public static List<Attitude> getUnsubmitAttitudes(String homeworkId) {
        return dao().queryBuilder()
                .where(AttitudeDao.Properties.HomeworkId.eq(homeworkId))
                .orderAsc(AttitudeDao.Properties.Timestamp, AttitudeDao.Properties.Type)
                .list();
    }

    public static void clearUnsubmitAttitudes(String homeworkId) {
        dao().queryBuilder().where(AttitudeDao.Properties.HomeworkId.eq(homeworkId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DaoManager.INSTANCE.getDaoSession().clear();
    }
}
