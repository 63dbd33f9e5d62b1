package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TINY_AIAUDIO_EFFECT_SET_TABLE", as greenDAO's generator makes it for an entity
 * whose list and map fields carry AIAudioEffectBgConverter's converters (stored as JSON text).
 */
public class TinyAIAudioEffectSetTableDao extends AbstractDao<TinyAIAudioEffectSetTable, Long> {

    public static final String TABLENAME = "TINY_AIAUDIO_EFFECT_SET_TABLE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Speed = new Property(1, String.class, "speed", false, "SPEED");
        public final static Property Style = new Property(2, String.class, "style", false, "STYLE");
        public final static Property Background = new Property(3, String.class, "background", false, "BACKGROUND");
        public final static Property Voice_type = new Property(4, String.class, "voice_type", false, "VOICE_TYPE");
        public final static Property Avatar_status = new Property(5, String.class, "avatar_status", false, "AVATAR_STATUS");
        public final static Property Language = new Property(6, String.class, "language", false, "LANGUAGE");
        public final static Property VoiceTypeMapping = new Property(7, String.class, "voiceTypeMapping", false, "VOICE_TYPE_MAPPING");
    }

    private final AIAudioEffectBgConverter.AIAudioListStringToStringConverter listConverter = new AIAudioEffectBgConverter.AIAudioListStringToStringConverter();
    private final AIAudioEffectBgConverter.AIAudioEffectBgStringConverter backgroundConverter = new AIAudioEffectBgConverter.AIAudioEffectBgStringConverter();
    private final AIAudioEffectBgConverter.AIAudioEffectLanguageStringConverter languageConverter = new AIAudioEffectBgConverter.AIAudioEffectLanguageStringConverter();
    private final AIAudioEffectBgConverter.AIAudioEffectMapListStringConverter voiceTypeMappingConverter = new AIAudioEffectBgConverter.AIAudioEffectMapListStringConverter();

    public TinyAIAudioEffectSetTableDao(DaoConfig config) {
        super(config);
    }

    public TinyAIAudioEffectSetTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TINY_AIAUDIO_EFFECT_SET_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SPEED\" TEXT," + // 1: speed
                "\"STYLE\" TEXT," + // 2: style
                "\"BACKGROUND\" TEXT," + // 3: background
                "\"VOICE_TYPE\" TEXT," + // 4: voice_type
                "\"AVATAR_STATUS\" TEXT," + // 5: avatar_status
                "\"LANGUAGE\" TEXT," + // 6: language
                "\"VOICE_TYPE_MAPPING\" TEXT);"); // 7: voiceTypeMapping
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TINY_AIAUDIO_EFFECT_SET_TABLE\"");
    }

    /** The text columns 1..7 of an entity, null where the field is null. */
    private String[] columns(TinyAIAudioEffectSetTable entity) {
        return new String[]{
                entity.speed == null ? null : listConverter.convertToDatabaseValue(entity.speed),
                entity.style == null ? null : listConverter.convertToDatabaseValue(entity.style),
                entity.background == null ? null : backgroundConverter.convertToDatabaseValue(entity.background),
                entity.voice_type == null ? null : listConverter.convertToDatabaseValue(entity.voice_type),
                entity.avatar_status == null ? null : listConverter.convertToDatabaseValue(entity.avatar_status),
                entity.language == null ? null : languageConverter.convertToDatabaseValue(entity.language),
                entity.voiceTypeMapping == null ? null : voiceTypeMappingConverter.convertToDatabaseValue(entity.voiceTypeMapping)};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TinyAIAudioEffectSetTable entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        String[] values = columns(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TinyAIAudioEffectSetTable entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        String[] values = columns(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TinyAIAudioEffectSetTable readEntity(Cursor cursor, int offset) {
        TinyAIAudioEffectSetTable entity = new TinyAIAudioEffectSetTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TinyAIAudioEffectSetTable entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.speed = cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1));
        entity.style = cursor.isNull(offset + 2) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 2));
        entity.background = cursor.isNull(offset + 3) ? null : backgroundConverter.convertToEntityProperty(cursor.getString(offset + 3));
        entity.voice_type = cursor.isNull(offset + 4) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 4));
        entity.avatar_status = cursor.isNull(offset + 5) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 5));
        entity.language = cursor.isNull(offset + 6) ? null : languageConverter.convertToEntityProperty(cursor.getString(offset + 6));
        entity.voiceTypeMapping = cursor.isNull(offset + 7) ? null : voiceTypeMappingConverter.convertToEntityProperty(cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(TinyAIAudioEffectSetTable entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TinyAIAudioEffectSetTable entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TinyAIAudioEffectSetTable entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
