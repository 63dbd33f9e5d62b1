package com.melsanor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1), as greenDAO's generator makes it: knows all DAOs of the app's
 * database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TeacherDao.createTable(db, ifNotExists);
        GroupColorListDao.createTable(db, ifNotExists);
        GroupColorUrlDao.createTable(db, ifNotExists);
        MivoViaDataDao.createTable(db, ifNotExists);
        TinyCourseDao.createTable(db, ifNotExists);
        VideoElementDao.createTable(db, ifNotExists);
        ImgtxtDao.createTable(db, ifNotExists);
        GroupRemindDao.createTable(db, ifNotExists);
        TinyPlayActionDao.createTable(db, ifNotExists);
        MsgDraftDao.createTable(db, ifNotExists);
        MsgFailDao.createTable(db, ifNotExists);
        TinyAIAudioPreEditDao.createTable(db, ifNotExists);
        TinyAIAudioEffectSetTableDao.createTable(db, ifNotExists);
        AttitudeDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        TeacherDao.dropTable(db, ifExists);
        GroupColorListDao.dropTable(db, ifExists);
        GroupColorUrlDao.dropTable(db, ifExists);
        MivoViaDataDao.dropTable(db, ifExists);
        TinyCourseDao.dropTable(db, ifExists);
        VideoElementDao.dropTable(db, ifExists);
        ImgtxtDao.dropTable(db, ifExists);
        GroupRemindDao.dropTable(db, ifExists);
        TinyPlayActionDao.dropTable(db, ifExists);
        MsgDraftDao.dropTable(db, ifExists);
        MsgFailDao.dropTable(db, ifExists);
        TinyAIAudioPreEditDao.dropTable(db, ifExists);
        TinyAIAudioEffectSetTableDao.dropTable(db, ifExists);
        AttitudeDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TeacherDao.class);
        registerDaoClass(GroupColorListDao.class);
        registerDaoClass(GroupColorUrlDao.class);
        registerDaoClass(MivoViaDataDao.class);
        registerDaoClass(TinyCourseDao.class);
        registerDaoClass(VideoElementDao.class);
        registerDaoClass(ImgtxtDao.class);
        registerDaoClass(GroupRemindDao.class);
        registerDaoClass(TinyPlayActionDao.class);
        registerDaoClass(MsgDraftDao.class);
        registerDaoClass(MsgFailDao.class);
        registerDaoClass(TinyAIAudioPreEditDao.class);
        registerDaoClass(TinyAIAudioEffectSetTableDao.class);
        registerDaoClass(AttitudeDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
