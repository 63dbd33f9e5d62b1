package com.melsanor.dao;

import android.content.Context;

import com.library.base.XApplication;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's two databases: the shared one (accounts and settings of the device) and one per
 * signed-in user (private-message drafts and failures), each with greenDAO's session.
 */
public enum DaoManager {
    INSTANCE;

    static final String DB_NAME = "umu.db";
    static final String USER_DB_PREFIX = "umu_user_";

    private DaoSession daoSession;
    private DaoSession userDaoSession;
    private String userDbName;

    /** Keeps the rows on upgrade: tables missing from an older schema are added. */
    static class UpgradeOpenHelper extends DaoMaster.OpenHelper {
        UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.createAllTables(db, true);
        }
    }

    private static Context context() {
        return XApplication.getInstance();
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Database db = new UpgradeOpenHelper(context(), DB_NAME).getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    /** The database of the active account; it is reopened when another account becomes active. */
    public synchronized DaoSession getUserDaoSession() {
        Teacher teacher = Teacher.newInstance();
        String id = teacher == null || teacher.teacherId == null ? "guest" : teacher.teacherId;
        String name = USER_DB_PREFIX + id + ".db";
        if (userDaoSession == null || !name.equals(userDbName)) {
            if (userDaoSession != null) {
                userDaoSession.getDatabase().close();
            }
            Database db = new UpgradeOpenHelper(context(), name).getWritableDb();
            userDaoSession = new DaoMaster(db).newSession();
            userDbName = name;
        }
        return userDaoSession;
    }

    /** Closes both databases; the next call opens them again. */
    public synchronized void close() {
        if (daoSession != null) {
            daoSession.getDatabase().close();
            daoSession = null;
        }
        if (userDaoSession != null) {
            userDaoSession.getDatabase().close();
            userDaoSession = null;
            userDbName = null;
        }
    }
}
