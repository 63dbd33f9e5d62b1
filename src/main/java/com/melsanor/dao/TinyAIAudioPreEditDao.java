package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.library.util.JsonUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TINY_AIAUDIO_PRE_EDIT", as greenDAO's generator makes it from the fields of TinyAIAudioPreEdit;
 * the settings are kept as their JSON text.
 */
public class TinyAIAudioPreEditDao extends AbstractDao<TinyAIAudioPreEdit, Long> {

    public static final String TABLENAME = "TINY_AIAUDIO_PRE_EDIT";

    /**
     * Properties of entity TinyAIAudioPreEdit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ElementId = new Property(2, String.class, "elementId", false, "ELEMENT_ID");
        public final static Property ElementTitle = new Property(3, String.class, "elementTitle", false, "ELEMENT_TITLE");
        public final static Property EditContent = new Property(4, String.class, "editContent", false, "EDIT_CONTENT");
        public final static Property SettingData = new Property(5, String.class, "settingData", false, "SETTING_DATA");
        public final static Property UploadIconPath = new Property(6, String.class, "uploadIconPath", false, "UPLOAD_ICON_PATH");
    }


    public TinyAIAudioPreEditDao(DaoConfig config) {
        super(config);
    }

    public TinyAIAudioPreEditDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TINY_AIAUDIO_PRE_EDIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"ELEMENT_ID\" TEXT," + // 2: elementId
                "\"ELEMENT_TITLE\" TEXT," + // 3: elementTitle
                "\"EDIT_CONTENT\" TEXT," + // 4: editContent
                "\"SETTING_DATA\" TEXT," + // 5: settingData
                "\"UPLOAD_ICON_PATH\" TEXT);"); // 6: uploadIconPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TINY_AIAUDIO_PRE_EDIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TinyAIAudioPreEdit entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        String elementId = entity.getElementId();
        if (elementId != null) {
            stmt.bindString(3, elementId);
        }
        String elementTitle = entity.getElementTitle();
        if (elementTitle != null) {
            stmt.bindString(4, elementTitle);
        }
        String editContent = entity.getEditContent();
        if (editContent != null) {
            stmt.bindString(5, editContent);
        }
        ResourceAIAudioInfo.AIAudioSettingData settingData = entity.getSettingData();
        if (settingData != null) {
            stmt.bindString(6, JsonUtil.object2Json(settingData));
        }
        String uploadIconPath = entity.getUploadIconPath();
        if (uploadIconPath != null) {
            stmt.bindString(7, uploadIconPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TinyAIAudioPreEdit entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
        String elementId = entity.getElementId();
        if (elementId != null) {
            stmt.bindString(3, elementId);
        }
        String elementTitle = entity.getElementTitle();
        if (elementTitle != null) {
            stmt.bindString(4, elementTitle);
        }
        String editContent = entity.getEditContent();
        if (editContent != null) {
            stmt.bindString(5, editContent);
        }
        ResourceAIAudioInfo.AIAudioSettingData settingData = entity.getSettingData();
        if (settingData != null) {
            stmt.bindString(6, JsonUtil.object2Json(settingData));
        }
        String uploadIconPath = entity.getUploadIconPath();
        if (uploadIconPath != null) {
            stmt.bindString(7, uploadIconPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TinyAIAudioPreEdit readEntity(Cursor cursor, int offset) {
        TinyAIAudioPreEdit entity = new TinyAIAudioPreEdit();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TinyAIAudioPreEdit entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setElementId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setElementTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEditContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSettingData(cursor.isNull(offset + 5) ? null : JsonUtil.Json2Object(cursor.getString(offset + 5), ResourceAIAudioInfo.AIAudioSettingData.class));
        entity.setUploadIconPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(TinyAIAudioPreEdit entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TinyAIAudioPreEdit entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TinyAIAudioPreEdit entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
