/*
 * Maps MivoViaData onto the MIVOVIA_DATA SQLite table for greenDAO. It creates and drops the
 * table, binds an entity's fields into insert and update statements, reads a cursor row back into
 * an entity, and copies the autoincrement row id into the entity's id. The Properties ordinals,
 * the column order in createTable, the bind positions and the cursor offsets all describe the same
 * fifteen columns, and each bind position is the property ordinal plus one. coverArray is the only
 * field that is not a scalar, and it passes through a string-list converter in both directions.
 */
package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MIVOVIA_DATA".
 */
public class MivoViaDataDao extends AbstractDao<MivoViaData, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "MIVOVIA_DATA";

    /**
     * Properties of entity MivoViaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key, mapped to the _id column; each ordinal is the
         * column offset that readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionType = new Property(1, Integer.class, "versionType", false, "VERSION_TYPE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ParentId = new Property(3, String.class, "parentId", false, "PARENT_ID");
        public final static Property ElementId = new Property(4, String.class, "elementId", false, "ELEMENT_ID");
        /**
         * Declared as boolean but stored as an INTEGER holding 0 or 1.
         */
        public final static Property IsLocalVideo = new Property(5, boolean.class, "isLocalVideo", false, "IS_LOCAL_VIDEO");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property VideoLocalPath = new Property(7, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        /**
         * Declared as String because the list is stored as converted text, not as list objects.
         */
        public final static Property CoverArray = new Property(8, String.class, "coverArray", false, "COVER_ARRAY");
        public final static Property SelectImgUrl = new Property(9, String.class, "selectImgUrl", false, "SELECT_IMG_URL");
        public final static Property AiStatisticFilePath = new Property(10, String.class, "aiStatisticFilePath", false, "AI_STATISTIC_FILE_PATH");
        public final static Property AiScoreJson = new Property(11, String.class, "aiScoreJson", false, "AI_SCORE_JSON");
        public final static Property SpeakerNum = new Property(12, int.class, "speakerNum", false, "SPEAKER_NUM");
        public final static Property AsrType = new Property(13, int.class, "asrType", false, "ASR_TYPE");
        public final static Property SlideRecordPath = new Property(14, String.class, "slideRecordPath", false, "SLIDE_RECORD_PATH");
    }

    /**
     * One converter instance serves every write and read of COVER_ARRAY; it is
     * GreenDaoConverter.StringListConverter, not one of the AIAudioEffectBgConverter classes.
     */
    private final GreenDaoConverter.StringListConverter coverArrayConverter = new GreenDaoConverter.StringListConverter();

    public MivoViaDataDao(DaoConfig config) {
        super(config);
    }
    
    public MivoViaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and a repeat
        // call does nothing; with false, a second call makes SQLite raise an error because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The boolean and int fields are NOT NULL because their Java types cannot hold null, while
        // boxed and String fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MIVOVIA_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VERSION_TYPE\" INTEGER," + // 1: versionType
                "\"USER_ID\" TEXT," + // 2: userId
                "\"PARENT_ID\" TEXT," + // 3: parentId
                "\"ELEMENT_ID\" TEXT," + // 4: elementId
                "\"IS_LOCAL_VIDEO\" INTEGER NOT NULL ," + // 5: isLocalVideo
                "\"TITLE\" TEXT," + // 6: title
                "\"VIDEO_LOCAL_PATH\" TEXT," + // 7: videoLocalPath
                "\"COVER_ARRAY\" TEXT," + // 8: coverArray
                "\"SELECT_IMG_URL\" TEXT," + // 9: selectImgUrl
                "\"AI_STATISTIC_FILE_PATH\" TEXT," + // 10: aiStatisticFilePath
                "\"AI_SCORE_JSON\" TEXT," + // 11: aiScoreJson
                "\"SPEAKER_NUM\" INTEGER NOT NULL ," + // 12: speakerNum
                "\"ASR_TYPE\" INTEGER NOT NULL ," + // 13: asrType
                "\"SLIDE_RECORD_PATH\" TEXT);"); // 14: slideRecordPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MIVOVIA_DATA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MivoViaData entity) {
        // A statement may be reused, and a null field skips its bind, so clearing first is what
        // leaves that column NULL instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next autoincrement
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer versionType = entity.getVersionType();
        if (versionType != null) {
            stmt.bindLong(2, versionType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
 
        String elementId = entity.getElementId();
        if (elementId != null) {
            stmt.bindString(5, elementId);
        }
        // Always bound as 1 or 0, which satisfies the NOT NULL column.
        stmt.bindLong(6, entity.getIsLocalVideo() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(8, videoLocalPath);
        }
 
        // A null list leaves the column NULL, while an empty list still goes through the converter
        // and is stored as text.
        List<String> coverArray = entity.getCoverArray();
        if (coverArray != null) {
            stmt.bindString(9, coverArrayConverter.convertToDatabaseValue(coverArray));
        }
 
        String selectImgUrl = entity.getSelectImgUrl();
        if (selectImgUrl != null) {
            stmt.bindString(10, selectImgUrl);
        }
 
        String aiStatisticFilePath = entity.getAiStatisticFilePath();
        if (aiStatisticFilePath != null) {
            stmt.bindString(11, aiStatisticFilePath);
        }
 
        String aiScoreJson = entity.getAiScoreJson();
        if (aiScoreJson != null) {
            stmt.bindString(12, aiScoreJson);
        }
        // Primitive ints are always bound, so a speakerNum that was never set is stored as 0.
        stmt.bindLong(13, entity.getSpeakerNum());
        stmt.bindLong(14, entity.getAsrType());
 
        String slideRecordPath = entity.getSlideRecordPath();
        if (slideRecordPath != null) {
            stmt.bindString(15, slideRecordPath);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MivoViaData entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // the two overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer versionType = entity.getVersionType();
        if (versionType != null) {
            stmt.bindLong(2, versionType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }
 
        String elementId = entity.getElementId();
        if (elementId != null) {
            stmt.bindString(5, elementId);
        }
        stmt.bindLong(6, entity.getIsLocalVideo() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(8, videoLocalPath);
        }
 
        List<String> coverArray = entity.getCoverArray();
        if (coverArray != null) {
            stmt.bindString(9, coverArrayConverter.convertToDatabaseValue(coverArray));
        }
 
        String selectImgUrl = entity.getSelectImgUrl();
        if (selectImgUrl != null) {
            stmt.bindString(10, selectImgUrl);
        }
 
        String aiStatisticFilePath = entity.getAiStatisticFilePath();
        if (aiStatisticFilePath != null) {
            stmt.bindString(11, aiStatisticFilePath);
        }
 
        String aiScoreJson = entity.getAiScoreJson();
        if (aiScoreJson != null) {
            stmt.bindString(12, aiScoreJson);
        }
        stmt.bindLong(13, entity.getSpeakerNum());
        stmt.bindLong(14, entity.getAsrType());
 
        String slideRecordPath = entity.getSlideRecordPath();
        if (slideRecordPath != null) {
            stmt.bindString(15, slideRecordPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the base offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MivoViaData readEntity(Cursor cursor, int offset) {
        // Every field is then overwritten from the row, including the version type and user id
        // that the constructor stamped.
        MivoViaData entity = new MivoViaData();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MivoViaData entity, int offset) {
        // Columns are read at the base offset plus the property ordinal; with offset 3, _id comes
        // from column 3 and slideRecordPath from column 17.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setElementId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read as a short, and any non-zero value becomes true.
        entity.setIsLocalVideo(cursor.getShort(offset + 5) != 0);
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL column gives a null list without calling the converter.
        entity.setCoverArray(cursor.isNull(offset + 8) ? null : coverArrayConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setSelectImgUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAiStatisticFilePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAiScoreJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // These NOT NULL int columns are read without a null check.
        entity.setSpeakerNum(cursor.getInt(offset + 12));
        entity.setAsrType(cursor.getInt(offset + 13));
        entity.setSlideRecordPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }
     
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(MivoViaData entity, long rowId) {
        // Writes the new SQLite row id back into the entity, so the same object has a key for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MivoViaData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @return true if the entity has a non-null key, false otherwise. */
    @Override
    public boolean hasKey(MivoViaData entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
