/*
 * Maps GroupColorList entities to a table whose only column is an autoincrement _id. AbstractDao
 * calls createTable and dropTable for the schema and bindValues for inserts and updates. It calls
 * readKey or readEntity to build objects from cursor rows and updateKeyAfterInsert to copy the
 * generated id back. attachEntity gives each loaded or saved entity the DaoSession held here.
 */
package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_COLOR_LIST".
*/
public class GroupColorListDao extends AbstractDao<GroupColorList, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_COLOR_LIST";

    /**
     * Properties of entity GroupColorList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, type Long, primary key, column _id. The ordinal is also the cursor offset
         * that readEntity adds to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Set only by the two-argument constructor and passed to each entity in attachEntity. It stays
     * null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public GroupColorListDao(DaoConfig config) {
        super(config);
    }
    
    public GroupColorListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_COLOR_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_COLOR_LIST\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GroupColorList entity) {
        // Clearing first stops a value bound for an earlier entity from staying in place when this
        // entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite sees NULL and assigns the next key, which
        // updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GroupColorList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code works when the
        // cursor holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupColorList readEntity(Cursor cursor, int offset) {
        GroupColorList entity = new GroupColorList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupColorList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GroupColorList entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id value, so copying it makes
        // the entity match its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupColorList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupColorList entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final void attachEntity(GroupColorList entity) {
        super.attachEntity(entity);
        // Runs after the superclass has attached the entity, then hands the entity the session
        // kept in daoSession.
        entity.__setDaoSession(daoSession);
    }
    
}
