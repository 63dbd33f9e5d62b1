package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import java.util.Objects;

/**
 * DAO for table "ATTITUDE", as greenDAO's generator makes it from the fields of Attitude.
 */
public class AttitudeDao extends AbstractDao<Attitude, Long> {

    public static final String TABLENAME = "ATTITUDE";

    /**
     * Properties of entity Attitude.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomeworkId = new Property(1, String.class, "homeworkId", false, "HOMEWORK_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Timestamp = new Property(3, int.class, "timestamp", false, "TIMESTAMP");
        public final static Property Operation = new Property(4, int.class, "operation", false, "OPERATION");
        public final static Property IsPraise = new Property(5, Boolean.class, "isPraise", false, "IS_PRAISE");
        public final static Property IsPrivate = new Property(6, boolean.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Duration = new Property(8, String.class, "duration", false, "DURATION");
        public final static Property VoiceLocalPath = new Property(9, String.class, "voiceLocalPath", false, "VOICE_LOCAL_PATH");
    }


    public AttitudeDao(DaoConfig config) {
        super(config);
    }

    public AttitudeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTITUDE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"HOMEWORK_ID\" TEXT," + // 1: homeworkId
                "\"TYPE\" INTEGER NOT NULL," + // 2: type
                "\"TIMESTAMP\" INTEGER NOT NULL," + // 3: timestamp
                "\"OPERATION\" INTEGER NOT NULL," + // 4: operation
                "\"IS_PRAISE\" INTEGER," + // 5: isPraise
                "\"IS_PRIVATE\" INTEGER NOT NULL," + // 6: isPrivate
                "\"CONTENT\" TEXT," + // 7: content
                "\"DURATION\" TEXT," + // 8: duration
                "\"VOICE_LOCAL_PATH\" TEXT);"); // 9: voiceLocalPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTITUDE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attitude entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getOperation());
        Boolean isPraise = entity.getIsPraise();
        if (isPraise != null) {
            stmt.bindLong(6, isPraise ? 1L: 0L);
        }
        stmt.bindLong(7, entity.getIsPrivate() ? 1L: 0L);
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(9, duration);
        }
        String voiceLocalPath = entity.getVoiceLocalPath();
        if (voiceLocalPath != null) {
            stmt.bindString(10, voiceLocalPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Attitude entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getOperation());
        Boolean isPraise = entity.getIsPraise();
        if (isPraise != null) {
            stmt.bindLong(6, isPraise ? 1L: 0L);
        }
        stmt.bindLong(7, entity.getIsPrivate() ? 1L: 0L);
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(9, duration);
        }
        String voiceLocalPath = entity.getVoiceLocalPath();
        if (voiceLocalPath != null) {
            stmt.bindString(10, voiceLocalPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Attitude readEntity(Cursor cursor, int offset) {
        Attitude entity = new Attitude();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Attitude entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomeworkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getInt(offset + 3));
        entity.setOperation(cursor.getInt(offset + 4));
        entity.setIsPraise(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsPrivate(cursor.getShort(offset + 6) != 0);
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVoiceLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(Attitude entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Attitude entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Attitude entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
