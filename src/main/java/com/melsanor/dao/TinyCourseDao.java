package com.melsanor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.melsanor.model.MP3Segment;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import java.util.List;

/**
 * DAO for table "TINY_COURSE", as greenDAO's generator makes it from the fields of TinyCourse.
 */
public class TinyCourseDao extends AbstractDao<TinyCourse, Long> {

    public static final String TABLENAME = "TINY_COURSE";

    /**
     * Properties of entity TinyCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ElementId = new Property(2, String.class, "elementId", false, "ELEMENT_ID");
        public final static Property IsHomework = new Property(3, boolean.class, "isHomework", false, "IS_HOMEWORK");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property IsRequire = new Property(6, String.class, "isRequire", false, "IS_REQUIRE");
        public final static Property TemplateId = new Property(7, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property FromSessionId = new Property(8, String.class, "fromSessionId", false, "FROM_SESSION_ID");
        public final static Property AudioUrl = new Property(9, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property SpareAudioUrl = new Property(10, String.class, "spareAudioUrl", false, "SPARE_AUDIO_URL");
        public final static Property AudioDuration = new Property(11, String.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property TextPath = new Property(12, String.class, "textPath", false, "TEXT_PATH");
        public final static Property SegmentPath = new Property(13, String.class, "segmentPath", false, "SEGMENT_PATH");
        public final static Property TextResourceId = new Property(14, String.class, "textResourceId", false, "TEXT_RESOURCE_ID");
        public final static Property TextFileSize = new Property(15, String.class, "textFileSize", false, "TEXT_FILE_SIZE");
        public final static Property SegmentResourceId = new Property(16, String.class, "segmentResourceId", false, "SEGMENT_RESOURCE_ID");
        public final static Property SegmentFileSize = new Property(17, String.class, "segmentFileSize", false, "SEGMENT_FILE_SIZE");
        public final static Property StudentIds = new Property(18, String.class, "studentIds", false, "STUDENT_IDS");
        public final static Property CommentIds = new Property(19, String.class, "commentIds", false, "COMMENT_IDS");
        public final static Property PhotoIds = new Property(20, String.class, "photoIds", false, "PHOTO_IDS");
        public final static Property TinyImgUrls = new Property(21, String.class, "tinyImgUrls", false, "TINY_IMG_URLS");
        public final static Property Mp3Segments = new Property(22, String.class, "mp3Segments", false, "MP3_SEGMENTS");
        public final static Property Actions = new Property(23, String.class, "actions", false, "ACTIONS");
        public final static Property Tags = new Property(24, String.class, "tags", false, "TAGS");
    }

    private final GreenDaoConverter.TinyCourseImageUrlListConverter tinyImgUrlsConverter = new GreenDaoConverter.TinyCourseImageUrlListConverter();
    private final GreenDaoConverter.MP3SegmentListConverter mp3SegmentsConverter = new GreenDaoConverter.MP3SegmentListConverter();
    private final GreenDaoConverter.TinyRecordActionListConverter actionsConverter = new GreenDaoConverter.TinyRecordActionListConverter();
    private final GreenDaoConverter.StringListConverter tagsConverter = new GreenDaoConverter.StringListConverter();

    public TinyCourseDao(DaoConfig config) {
        super(config);
    }

    public TinyCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TINY_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"ELEMENT_ID\" TEXT," + // 2: elementId
                "\"IS_HOMEWORK\" INTEGER NOT NULL," + // 3: isHomework
                "\"TITLE\" TEXT," + // 4: title
                "\"DESC\" TEXT," + // 5: desc
                "\"IS_REQUIRE\" TEXT," + // 6: isRequire
                "\"TEMPLATE_ID\" TEXT," + // 7: templateId
                "\"FROM_SESSION_ID\" TEXT," + // 8: fromSessionId
                "\"AUDIO_URL\" TEXT," + // 9: audioUrl
                "\"SPARE_AUDIO_URL\" TEXT," + // 10: spareAudioUrl
                "\"AUDIO_DURATION\" TEXT," + // 11: audioDuration
                "\"TEXT_PATH\" TEXT," + // 12: textPath
                "\"SEGMENT_PATH\" TEXT," + // 13: segmentPath
                "\"TEXT_RESOURCE_ID\" TEXT," + // 14: textResourceId
                "\"TEXT_FILE_SIZE\" TEXT," + // 15: textFileSize
                "\"SEGMENT_RESOURCE_ID\" TEXT," + // 16: segmentResourceId
                "\"SEGMENT_FILE_SIZE\" TEXT," + // 17: segmentFileSize
                "\"STUDENT_IDS\" TEXT," + // 18: studentIds
                "\"COMMENT_IDS\" TEXT," + // 19: commentIds
                "\"PHOTO_IDS\" TEXT," + // 20: photoIds
                "\"TINY_IMG_URLS\" TEXT," + // 21: tinyImgUrls
                "\"MP3_SEGMENTS\" TEXT," + // 22: mp3Segments
                "\"ACTIONS\" TEXT," + // 23: actions
                "\"TAGS\" TEXT);"); // 24: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TINY_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TinyCourse entity) {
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
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
        String isRequire = entity.getIsRequire();
        if (isRequire != null) {
            stmt.bindString(7, isRequire);
        }
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(8, templateId);
        }
        String fromSessionId = entity.getFromSessionId();
        if (fromSessionId != null) {
            stmt.bindString(9, fromSessionId);
        }
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(10, audioUrl);
        }
        String spareAudioUrl = entity.getSpareAudioUrl();
        if (spareAudioUrl != null) {
            stmt.bindString(11, spareAudioUrl);
        }
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindString(12, audioDuration);
        }
        String textPath = entity.getTextPath();
        if (textPath != null) {
            stmt.bindString(13, textPath);
        }
        String segmentPath = entity.getSegmentPath();
        if (segmentPath != null) {
            stmt.bindString(14, segmentPath);
        }
        String textResourceId = entity.getTextResourceId();
        if (textResourceId != null) {
            stmt.bindString(15, textResourceId);
        }
        String textFileSize = entity.getTextFileSize();
        if (textFileSize != null) {
            stmt.bindString(16, textFileSize);
        }
        String segmentResourceId = entity.getSegmentResourceId();
        if (segmentResourceId != null) {
            stmt.bindString(17, segmentResourceId);
        }
        String segmentFileSize = entity.getSegmentFileSize();
        if (segmentFileSize != null) {
            stmt.bindString(18, segmentFileSize);
        }
        String studentIds = entity.getStudentIds();
        if (studentIds != null) {
            stmt.bindString(19, studentIds);
        }
        String commentIds = entity.getCommentIds();
        if (commentIds != null) {
            stmt.bindString(20, commentIds);
        }
        String photoIds = entity.getPhotoIds();
        if (photoIds != null) {
            stmt.bindString(21, photoIds);
        }
        List<TinyCourseImageUrl> tinyImgUrls = entity.getTinyImgUrls();
        if (tinyImgUrls != null) {
            stmt.bindString(22, tinyImgUrlsConverter.convertToDatabaseValue(tinyImgUrls));
        }
        List<MP3Segment> mp3Segments = entity.getMp3Segments();
        if (mp3Segments != null) {
            stmt.bindString(23, mp3SegmentsConverter.convertToDatabaseValue(mp3Segments));
        }
        List<TinyRecordAction> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(24, actionsConverter.convertToDatabaseValue(actions));
        }
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(25, tagsConverter.convertToDatabaseValue(tags));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TinyCourse entity) {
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
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
        String isRequire = entity.getIsRequire();
        if (isRequire != null) {
            stmt.bindString(7, isRequire);
        }
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(8, templateId);
        }
        String fromSessionId = entity.getFromSessionId();
        if (fromSessionId != null) {
            stmt.bindString(9, fromSessionId);
        }
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(10, audioUrl);
        }
        String spareAudioUrl = entity.getSpareAudioUrl();
        if (spareAudioUrl != null) {
            stmt.bindString(11, spareAudioUrl);
        }
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindString(12, audioDuration);
        }
        String textPath = entity.getTextPath();
        if (textPath != null) {
            stmt.bindString(13, textPath);
        }
        String segmentPath = entity.getSegmentPath();
        if (segmentPath != null) {
            stmt.bindString(14, segmentPath);
        }
        String textResourceId = entity.getTextResourceId();
        if (textResourceId != null) {
            stmt.bindString(15, textResourceId);
        }
        String textFileSize = entity.getTextFileSize();
        if (textFileSize != null) {
            stmt.bindString(16, textFileSize);
        }
        String segmentResourceId = entity.getSegmentResourceId();
        if (segmentResourceId != null) {
            stmt.bindString(17, segmentResourceId);
        }
        String segmentFileSize = entity.getSegmentFileSize();
        if (segmentFileSize != null) {
            stmt.bindString(18, segmentFileSize);
        }
        String studentIds = entity.getStudentIds();
        if (studentIds != null) {
            stmt.bindString(19, studentIds);
        }
        String commentIds = entity.getCommentIds();
        if (commentIds != null) {
            stmt.bindString(20, commentIds);
        }
        String photoIds = entity.getPhotoIds();
        if (photoIds != null) {
            stmt.bindString(21, photoIds);
        }
        List<TinyCourseImageUrl> tinyImgUrls = entity.getTinyImgUrls();
        if (tinyImgUrls != null) {
            stmt.bindString(22, tinyImgUrlsConverter.convertToDatabaseValue(tinyImgUrls));
        }
        List<MP3Segment> mp3Segments = entity.getMp3Segments();
        if (mp3Segments != null) {
            stmt.bindString(23, mp3SegmentsConverter.convertToDatabaseValue(mp3Segments));
        }
        List<TinyRecordAction> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(24, actionsConverter.convertToDatabaseValue(actions));
        }
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(25, tagsConverter.convertToDatabaseValue(tags));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TinyCourse readEntity(Cursor cursor, int offset) {
        TinyCourse entity = new TinyCourse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TinyCourse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setElementId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHomework(cursor.getShort(offset + 3) != 0);
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsRequire(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTemplateId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFromSessionId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAudioUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpareAudioUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAudioDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTextPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSegmentPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTextResourceId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTextFileSize(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSegmentResourceId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSegmentFileSize(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStudentIds(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCommentIds(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPhotoIds(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTinyImgUrls(cursor.isNull(offset + 21) ? null : tinyImgUrlsConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setMp3Segments(cursor.isNull(offset + 22) ? null : mp3SegmentsConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setActions(cursor.isNull(offset + 23) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setTags(cursor.isNull(offset + 24) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 24)));
     }

    @Override
    protected final Long updateKeyAfterInsert(TinyCourse entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TinyCourse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TinyCourse entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
