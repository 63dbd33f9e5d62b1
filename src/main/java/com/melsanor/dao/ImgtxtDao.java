package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.melsanor.model.ImgtxtCover;
import com.melsanor.model.ImgtxtItem;
import java.util.List;

/**
 * DAO for table "IMGTXT", as greenDAO's generator makes it from the fields of Imgtxt.
 */
public class ImgtxtDao extends AbstractDao<Imgtxt, Long> {

    public static final String TABLENAME = "IMGTXT";

    /**
     * Properties of entity Imgtxt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ElementId = new Property(2, String.class, "elementId", false, "ELEMENT_ID");
        public final static Property IsHomework = new Property(3, boolean.class, "isHomework", false, "IS_HOMEWORK");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Resource_imgText_id = new Property(5, String.class, "resource_imgText_id", false, "RESOURCE_IMG_TEXT_ID");
        public final static Property Cover = new Property(6, String.class, "cover", false, "COVER");
        public final static Property Imgtxts = new Property(7, String.class, "imgtxts", false, "IMGTXTS");
        public final static Property DelIds = new Property(8, String.class, "delIds", false, "DEL_IDS");
    }

    private final GreenDaoConverter.ImgtxtCoverConverter coverConverter = new GreenDaoConverter.ImgtxtCoverConverter();
    private final GreenDaoConverter.ImgtxtItemListConverter imgtxtsConverter = new GreenDaoConverter.ImgtxtItemListConverter();

    public ImgtxtDao(DaoConfig config) {
        super(config);
    }

    public ImgtxtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMGTXT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"ELEMENT_ID\" TEXT," + // 2: elementId
                "\"IS_HOMEWORK\" INTEGER NOT NULL," + // 3: isHomework
                "\"TITLE\" TEXT," + // 4: title
                "\"RESOURCE_IMG_TEXT_ID\" TEXT," + // 5: resource_imgText_id
                "\"COVER\" TEXT," + // 6: cover
                "\"IMGTXTS\" TEXT," + // 7: imgtxts
                "\"DEL_IDS\" TEXT);"); // 8: delIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGTXT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Imgtxt entity) {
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
        stmt.bindLong(4, entity.getIsHomework() ? 1L: 0L);
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String resource_imgText_id = entity.getResource_imgText_id();
        if (resource_imgText_id != null) {
            stmt.bindString(6, resource_imgText_id);
        }
        ImgtxtCover cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, coverConverter.convertToDatabaseValue(cover));
        }
        List<ImgtxtItem> imgtxts = entity.getImgtxts();
        if (imgtxts != null) {
            stmt.bindString(8, imgtxtsConverter.convertToDatabaseValue(imgtxts));
        }
        String delIds = entity.getDelIds();
        if (delIds != null) {
            stmt.bindString(9, delIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Imgtxt entity) {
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
        stmt.bindLong(4, entity.getIsHomework() ? 1L: 0L);
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String resource_imgText_id = entity.getResource_imgText_id();
        if (resource_imgText_id != null) {
            stmt.bindString(6, resource_imgText_id);
        }
        ImgtxtCover cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(7, coverConverter.convertToDatabaseValue(cover));
        }
        List<ImgtxtItem> imgtxts = entity.getImgtxts();
        if (imgtxts != null) {
            stmt.bindString(8, imgtxtsConverter.convertToDatabaseValue(imgtxts));
        }
        String delIds = entity.getDelIds();
        if (delIds != null) {
            stmt.bindString(9, delIds);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Imgtxt readEntity(Cursor cursor, int offset) {
        Imgtxt entity = new Imgtxt();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Imgtxt entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setElementId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHomework(cursor.getShort(offset + 3) != 0);
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResource_imgText_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCover(cursor.isNull(offset + 6) ? null : coverConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setImgtxts(cursor.isNull(offset + 7) ? null : imgtxtsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDelIds(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(Imgtxt entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Imgtxt entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Imgtxt entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
