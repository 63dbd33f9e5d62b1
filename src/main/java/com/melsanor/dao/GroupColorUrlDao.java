/*
 * Maps GroupColorUrl entities to a table with an autoincrement key _id and text columns ID, URL
 * and THUMB. AbstractDao uses bindValues to write an entity into insert or update statements,
 * readEntity to build one from a cursor row, and updateKeyAfterInsert to store the generated key.
 * The column order is shared by createTable, the Properties ordinals, the bind indexes and the
 * cursor offsets, so all four must change together. Two query methods each build a Query once,
 * cache it in a field under a lock, and run a per-thread copy with the caller's value bound.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "GROUP_COLOR_URL".
*/
public class GroupColorUrlDao extends AbstractDao<GroupColorUrl, Long> {

    public static final String TABLENAME = "GROUP_COLOR_URL";

    /**
     * Properties of entity GroupColorUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key lives in groupColorUrlId (column _id). The separately named id property is plain
         * text in column ID and is not the key.
         */
        public final static Property GroupColorUrlId = new Property(0, Long.class, "groupColorUrlId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
    }

    /**
     * Each field is built lazily on first use and then reused. Creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<GroupColorUrl> groupColorList_BannerQuery;
    private Query<GroupColorUrl> groupColorList_IllustrationQuery;

    public GroupColorUrlDao(DaoConfig config) {
        super(config);
    }
    
    public GroupColorUrlDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the superclass; this DAO keeps no reference to it and does not
        // override attachEntity.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order _id, ID, URL, THUMB matches ordinals 0 to 3 in Properties and the offsets
        // read in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_COLOR_URL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: groupColorUrlId
                "\"ID\" TEXT," + // 1: id
                "\"URL\" TEXT," + // 2: url
                "\"THUMB\" TEXT);"); // 3: thumb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_COLOR_URL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GroupColorUrl entity) {
        // Clearing first stops values from a previously bound entity leaking into columns this
        // entity leaves null.
        stmt.clearBindings();
 
        Long groupColorUrlId = entity.getGroupColorUrlId();
        if (groupColorUrlId != null) {
            // Bind indexes are 1-based, one above each Property ordinal, so ordinal 0 binds at 1
            // and THUMB at 4.
            stmt.bindLong(1, groupColorUrlId);
        }
 
        String id = entity.getId();
        if (id != null) {
            // Null strings are skipped, which leaves the column NULL after the clear above.
            stmt.bindString(2, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
    }

    /**
     * Same bindings for the raw Android SQLiteStatement. The two overloads have to change
     * together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GroupColorUrl entity) {
        stmt.clearBindings();
 
        Long groupColorUrlId = entity.getGroupColorUrlId();
        if (groupColorUrlId != null) {
            stmt.bindLong(1, groupColorUrlId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupColorUrl readEntity(Cursor cursor, int offset) {
        // Arguments follow constructor order groupColorUrlId, id, url, thumb, with each NULL
        // column becoming null.
        GroupColorUrl entity = new GroupColorUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupColorUrlId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // thumb
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupColorUrl entity, int offset) {
        // Refills an existing entity in place, using the same offset mapping as the constructor
        // path above.
        entity.setGroupColorUrlId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GroupColorUrl entity, long rowId) {
        // The generated rowid equals _id for this INTEGER PRIMARY KEY column, so the entity gets
        // its stored key.
        entity.setGroupColorUrlId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupColorUrl entity) {
        if(entity != null) {
            return entity.getGroupColorUrlId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupColorUrl entity) {
        // Only groupColorUrlId counts as the key; an entity with just the id string set reports no
        // key.
        return entity.getGroupColorUrlId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query for the banner list of a GroupColorList. */
    public List<GroupColorUrl> _queryGroupColorList_Banner(Long groupColorListId) {
        synchronized (this) {
            // The lock keeps two threads from building the query at once. The built Query is a
            // template shared across threads.
            if (groupColorList_BannerQuery == null) {
                QueryBuilder<GroupColorUrl> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below.
                queryBuilder.where(Properties.GroupColorUrlId.eq(null));
                groupColorList_BannerQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting its parameter does not disturb
        // other threads using the same template.
        Query<GroupColorUrl> query = groupColorList_BannerQuery.forCurrentThread();
        // Binds the argument to the _id comparison; list() then runs the query and loads every
        // matching row.
        query.setParameter(0, groupColorListId);
        return query.list();
    }

    /** Internal query for the illustration list of a GroupColorList. */
    public List<GroupColorUrl> _queryGroupColorList_Illustration(Long groupColorListId) {
        synchronized (this) {
            // Built the same way as the banner query, but cached in its own field.
            if (groupColorList_IllustrationQuery == null) {
                QueryBuilder<GroupColorUrl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupColorUrlId.eq(null));
                groupColorList_IllustrationQuery = queryBuilder.build();
            }
        }
        Query<GroupColorUrl> query = groupColorList_IllustrationQuery.forCurrentThread();
        query.setParameter(0, groupColorListId);
        return query.list();
    }

}
