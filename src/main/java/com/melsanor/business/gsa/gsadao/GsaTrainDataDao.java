package com.melsanor.business.gsa.gsadao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsanor.dao.GreenDaoConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GSA_TRAIN_DATA", as greenDAO's generator makes it from the fields of GsaTrainData.
 */
public class GsaTrainDataDao extends AbstractDao<GsaTrainData, Long> {

    public static final String TABLENAME = "GSA_TRAIN_DATA";

    /**
     * Properties of entity GsaTrainData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionType = new Property(1, Integer.class, "versionType", false, "VERSION_TYPE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property Cache_id = new Property(4, String.class, "cache_id", false, "CACHE_ID");
        public final static Property Template_id = new Property(5, String.class, "template_id", false, "TEMPLATE_ID");
        public final static Property Template_title = new Property(6, String.class, "template_title", false, "TEMPLATE_TITLE");
        public final static Property RecodeImgArray = new Property(7, String.class, "recodeImgArray", false, "RECODE_IMG_ARRAY");
        public final static Property Max_period = new Property(8, String.class, "max_period", false, "MAX_PERIOD");
        public final static Property Time = new Property(9, String.class, "time", false, "TIME");
        public final static Property Duration = new Property(10, long.class, "duration", false, "DURATION");
        public final static Property UploadState = new Property(11, int.class, "uploadState", false, "UPLOAD_STATE");
        public final static Property VideoLocalPath = new Property(12, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        public final static Property AudioLocalPath = new Property(13, String.class, "audioLocalPath", false, "AUDIO_LOCAL_PATH");
        public final static Property Cover = new Property(14, String.class, "cover", false, "COVER");
        public final static Property CoverArray = new Property(15, String.class, "coverArray", false, "COVER_ARRAY");
        public final static Property VideoUrl = new Property(16, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property CoverUrl = new Property(17, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Resource_video_id = new Property(18, String.class, "resource_video_id", false, "RESOURCE_VIDEO_ID");
        public final static Property Resource_cover_id = new Property(19, String.class, "resource_cover_id", false, "RESOURCE_COVER_ID");
        public final static Property BindVideo = new Property(20, boolean.class, "bindVideo", false, "BIND_VIDEO");
        public final static Property BindCover = new Property(21, boolean.class, "bindCover", false, "BIND_COVER");
        public final static Property BindFile = new Property(22, boolean.class, "bindFile", false, "BIND_FILE");
        public final static Property Training_id = new Property(23, String.class, "training_id", false, "TRAINING_ID");
        public final static Property Task_id = new Property(24, String.class, "task_id", false, "TASK_ID");
        public final static Property Training_mode = new Property(25, String.class, "training_mode", false, "TRAINING_MODE");
    }

    private final GreenDaoConverter.StringListConverter recodeImgArrayConverter = new GreenDaoConverter.StringListConverter();
    private final GreenDaoConverter.StringListConverter coverArrayConverter = new GreenDaoConverter.StringListConverter();

    public GsaTrainDataDao(DaoConfig config) {
        super(config);
    }

    public GsaTrainDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GSA_TRAIN_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"VERSION_TYPE\" INTEGER," + // 1: versionType
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SOURCE\" TEXT," + // 3: source
                "\"CACHE_ID\" TEXT," + // 4: cache_id
                "\"TEMPLATE_ID\" TEXT," + // 5: template_id
                "\"TEMPLATE_TITLE\" TEXT," + // 6: template_title
                "\"RECODE_IMG_ARRAY\" TEXT," + // 7: recodeImgArray
                "\"MAX_PERIOD\" TEXT," + // 8: max_period
                "\"TIME\" TEXT," + // 9: time
                "\"DURATION\" INTEGER NOT NULL," + // 10: duration
                "\"UPLOAD_STATE\" INTEGER NOT NULL," + // 11: uploadState
                "\"VIDEO_LOCAL_PATH\" TEXT," + // 12: videoLocalPath
                "\"AUDIO_LOCAL_PATH\" TEXT," + // 13: audioLocalPath
                "\"COVER\" TEXT," + // 14: cover
                "\"COVER_ARRAY\" TEXT," + // 15: coverArray
                "\"VIDEO_URL\" TEXT," + // 16: videoUrl
                "\"COVER_URL\" TEXT," + // 17: coverUrl
                "\"RESOURCE_VIDEO_ID\" TEXT," + // 18: resource_video_id
                "\"RESOURCE_COVER_ID\" TEXT," + // 19: resource_cover_id
                "\"BIND_VIDEO\" INTEGER NOT NULL," + // 20: bindVideo
                "\"BIND_COVER\" INTEGER NOT NULL," + // 21: bindCover
                "\"BIND_FILE\" INTEGER NOT NULL," + // 22: bindFile
                "\"TRAINING_ID\" TEXT," + // 23: training_id
                "\"TASK_ID\" TEXT," + // 24: task_id
                "\"TRAINING_MODE\" TEXT);");  // 25: training_mode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GSA_TRAIN_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GsaTrainData entity) {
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

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }

        String cache_id = entity.getCache_id();
        if (cache_id != null) {
            stmt.bindString(5, cache_id);
        }

        String template_id = entity.getTemplate_id();
        if (template_id != null) {
            stmt.bindString(6, template_id);
        }

        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(7, template_title);
        }

        List<String> recodeImgArray = entity.getRecodeImgArray();
        if (recodeImgArray != null) {
            stmt.bindString(8, recodeImgArrayConverter.convertToDatabaseValue(recodeImgArray));
        }

        String max_period = entity.getMax_period();
        if (max_period != null) {
            stmt.bindString(9, max_period);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getUploadState());

        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(13, videoLocalPath);
        }

        String audioLocalPath = entity.getAudioLocalPath();
        if (audioLocalPath != null) {
            stmt.bindString(14, audioLocalPath);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(15, cover);
        }

        List<String> coverArray = entity.getCoverArray();
        if (coverArray != null) {
            stmt.bindString(16, coverArrayConverter.convertToDatabaseValue(coverArray));
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(17, videoUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(18, coverUrl);
        }

        String resource_video_id = entity.getResource_video_id();
        if (resource_video_id != null) {
            stmt.bindString(19, resource_video_id);
        }

        String resource_cover_id = entity.getResource_cover_id();
        if (resource_cover_id != null) {
            stmt.bindString(20, resource_cover_id);
        }
        stmt.bindLong(21, entity.isBindVideo() ? 1L: 0L);
        stmt.bindLong(22, entity.isBindCover() ? 1L: 0L);
        stmt.bindLong(23, entity.isBindFile() ? 1L: 0L);

        String training_id = entity.getTraining_id();
        if (training_id != null) {
            stmt.bindString(24, training_id);
        }

        String task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindString(25, task_id);
        }

        String training_mode = entity.getTraining_mode();
        if (training_mode != null) {
            stmt.bindString(26, training_mode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GsaTrainData entity) {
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

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }

        String cache_id = entity.getCache_id();
        if (cache_id != null) {
            stmt.bindString(5, cache_id);
        }

        String template_id = entity.getTemplate_id();
        if (template_id != null) {
            stmt.bindString(6, template_id);
        }

        String template_title = entity.getTemplate_title();
        if (template_title != null) {
            stmt.bindString(7, template_title);
        }

        List<String> recodeImgArray = entity.getRecodeImgArray();
        if (recodeImgArray != null) {
            stmt.bindString(8, recodeImgArrayConverter.convertToDatabaseValue(recodeImgArray));
        }

        String max_period = entity.getMax_period();
        if (max_period != null) {
            stmt.bindString(9, max_period);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getUploadState());

        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(13, videoLocalPath);
        }

        String audioLocalPath = entity.getAudioLocalPath();
        if (audioLocalPath != null) {
            stmt.bindString(14, audioLocalPath);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(15, cover);
        }

        List<String> coverArray = entity.getCoverArray();
        if (coverArray != null) {
            stmt.bindString(16, coverArrayConverter.convertToDatabaseValue(coverArray));
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(17, videoUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(18, coverUrl);
        }

        String resource_video_id = entity.getResource_video_id();
        if (resource_video_id != null) {
            stmt.bindString(19, resource_video_id);
        }

        String resource_cover_id = entity.getResource_cover_id();
        if (resource_cover_id != null) {
            stmt.bindString(20, resource_cover_id);
        }
        stmt.bindLong(21, entity.isBindVideo() ? 1L: 0L);
        stmt.bindLong(22, entity.isBindCover() ? 1L: 0L);
        stmt.bindLong(23, entity.isBindFile() ? 1L: 0L);

        String training_id = entity.getTraining_id();
        if (training_id != null) {
            stmt.bindString(24, training_id);
        }

        String task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindString(25, task_id);
        }

        String training_mode = entity.getTraining_mode();
        if (training_mode != null) {
            stmt.bindString(26, training_mode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GsaTrainData readEntity(Cursor cursor, int offset) {
        GsaTrainData entity = new GsaTrainData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GsaTrainData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCache_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemplate_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTemplate_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecodeImgArray(cursor.isNull(offset + 7) ? null : recodeImgArrayConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setMax_period(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDuration(cursor.getLong(offset + 10));
        entity.setUploadState(cursor.getInt(offset + 11));
        entity.setVideoLocalPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAudioLocalPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCover(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCoverArray(cursor.isNull(offset + 15) ? null : coverArrayConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setVideoUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCoverUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setResource_video_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setResource_cover_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBindVideo(cursor.getShort(offset + 20) != 0);
        entity.setBindCover(cursor.getShort(offset + 21) != 0);
        entity.setBindFile(cursor.getShort(offset + 22) != 0);
        entity.setTraining_id(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTask_id(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTraining_mode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }

    @Override
    protected final Long updateKeyAfterInsert(GsaTrainData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GsaTrainData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GsaTrainData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
