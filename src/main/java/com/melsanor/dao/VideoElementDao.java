package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.melsanor.bean.ResourceVideoBean;
import java.util.List;

/**
 * DAO for table "VIDEO_ELEMENT", as greenDAO's generator makes it from the fields of VideoElement.
 */
public class VideoElementDao extends AbstractDao<VideoElement, Long> {

    public static final String TABLENAME = "VIDEO_ELEMENT";

    /**
     * Properties of entity VideoElement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ElementId = new Property(2, String.class, "elementId", false, "ELEMENT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property IsRequire = new Property(5, String.class, "isRequire", false, "IS_REQUIRE");
        public final static Property Tags = new Property(6, String.class, "tags", false, "TAGS");
        public final static Property Resource_id = new Property(7, String.class, "resource_id", false, "RESOURCE_ID");
        public final static Property VideoLocalPath = new Property(8, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        public final static Property VideoResource = new Property(9, String.class, "videoResource", false, "VIDEO_RESOURCE");
    }

    private final GreenDaoConverter.StringListConverter tagsConverter = new GreenDaoConverter.StringListConverter();
    private final GreenDaoConverter.VideoResourceConverter videoResourceConverter = new GreenDaoConverter.VideoResourceConverter();

    public VideoElementDao(DaoConfig config) {
        super(config);
    }

    public VideoElementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ELEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"ELEMENT_ID\" TEXT," + // 2: elementId
                "\"TITLE\" TEXT," + // 3: title
                "\"DESC\" TEXT," + // 4: desc
                "\"IS_REQUIRE\" TEXT," + // 5: isRequire
                "\"TAGS\" TEXT," + // 6: tags
                "\"RESOURCE_ID\" TEXT," + // 7: resource_id
                "\"VIDEO_LOCAL_PATH\" TEXT," + // 8: videoLocalPath
                "\"VIDEO_RESOURCE\" TEXT);"); // 9: videoResource
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ELEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoElement entity) {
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
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
        String isRequire = entity.getIsRequire();
        if (isRequire != null) {
            stmt.bindString(6, isRequire);
        }
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(7, tagsConverter.convertToDatabaseValue(tags));
        }
        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.bindString(8, resource_id);
        }
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(9, videoLocalPath);
        }
        ResourceVideoBean videoResource = entity.getVideoResource();
        if (videoResource != null) {
            stmt.bindString(10, videoResourceConverter.convertToDatabaseValue(videoResource));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoElement entity) {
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
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
        String isRequire = entity.getIsRequire();
        if (isRequire != null) {
            stmt.bindString(6, isRequire);
        }
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(7, tagsConverter.convertToDatabaseValue(tags));
        }
        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.bindString(8, resource_id);
        }
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(9, videoLocalPath);
        }
        ResourceVideoBean videoResource = entity.getVideoResource();
        if (videoResource != null) {
            stmt.bindString(10, videoResourceConverter.convertToDatabaseValue(videoResource));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoElement readEntity(Cursor cursor, int offset) {
        VideoElement entity = new VideoElement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoElement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setElementId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRequire(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTags(cursor.isNull(offset + 6) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setResource_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoLocalPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoResource(cursor.isNull(offset + 9) ? null : videoResourceConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }

    @Override
    protected final Long updateKeyAfterInsert(VideoElement entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoElement entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoElement entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
