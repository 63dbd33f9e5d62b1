package com.melsanor.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig teacherDaoConfig;
    private final DaoConfig groupColorListDaoConfig;
    private final DaoConfig groupColorUrlDaoConfig;
    private final DaoConfig mivoViaDataDaoConfig;
    private final DaoConfig tinyCourseDaoConfig;
    private final DaoConfig videoElementDaoConfig;
    private final DaoConfig imgtxtDaoConfig;
    private final DaoConfig groupRemindDaoConfig;
    private final DaoConfig tinyPlayActionDaoConfig;
    private final DaoConfig msgDraftDaoConfig;
    private final DaoConfig msgFailDaoConfig;
    private final DaoConfig tinyAIAudioPreEditDaoConfig;
    private final DaoConfig tinyAIAudioEffectSetTableDaoConfig;
    private final DaoConfig attitudeDaoConfig;

    private final TeacherDao teacherDao;
    private final GroupColorListDao groupColorListDao;
    private final GroupColorUrlDao groupColorUrlDao;
    private final MivoViaDataDao mivoViaDataDao;
    private final TinyCourseDao tinyCourseDao;
    private final VideoElementDao videoElementDao;
    private final ImgtxtDao imgtxtDao;
    private final GroupRemindDao groupRemindDao;
    private final TinyPlayActionDao tinyPlayActionDao;
    private final MsgDraftDao msgDraftDao;
    private final MsgFailDao msgFailDao;
    private final TinyAIAudioPreEditDao tinyAIAudioPreEditDao;
    private final TinyAIAudioEffectSetTableDao tinyAIAudioEffectSetTableDao;
    private final AttitudeDao attitudeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        teacherDaoConfig = daoConfigMap.get(TeacherDao.class).clone();
        teacherDaoConfig.initIdentityScope(type);

        groupColorListDaoConfig = daoConfigMap.get(GroupColorListDao.class).clone();
        groupColorListDaoConfig.initIdentityScope(type);

        groupColorUrlDaoConfig = daoConfigMap.get(GroupColorUrlDao.class).clone();
        groupColorUrlDaoConfig.initIdentityScope(type);

        mivoViaDataDaoConfig = daoConfigMap.get(MivoViaDataDao.class).clone();
        mivoViaDataDaoConfig.initIdentityScope(type);

        tinyCourseDaoConfig = daoConfigMap.get(TinyCourseDao.class).clone();
        tinyCourseDaoConfig.initIdentityScope(type);

        videoElementDaoConfig = daoConfigMap.get(VideoElementDao.class).clone();
        videoElementDaoConfig.initIdentityScope(type);

        imgtxtDaoConfig = daoConfigMap.get(ImgtxtDao.class).clone();
        imgtxtDaoConfig.initIdentityScope(type);

        groupRemindDaoConfig = daoConfigMap.get(GroupRemindDao.class).clone();
        groupRemindDaoConfig.initIdentityScope(type);

        tinyPlayActionDaoConfig = daoConfigMap.get(TinyPlayActionDao.class).clone();
        tinyPlayActionDaoConfig.initIdentityScope(type);

        msgDraftDaoConfig = daoConfigMap.get(MsgDraftDao.class).clone();
        msgDraftDaoConfig.initIdentityScope(type);

        msgFailDaoConfig = daoConfigMap.get(MsgFailDao.class).clone();
        msgFailDaoConfig.initIdentityScope(type);

        tinyAIAudioPreEditDaoConfig = daoConfigMap.get(TinyAIAudioPreEditDao.class).clone();
        tinyAIAudioPreEditDaoConfig.initIdentityScope(type);

        tinyAIAudioEffectSetTableDaoConfig = daoConfigMap.get(TinyAIAudioEffectSetTableDao.class).clone();
        tinyAIAudioEffectSetTableDaoConfig.initIdentityScope(type);

        attitudeDaoConfig = daoConfigMap.get(AttitudeDao.class).clone();
        attitudeDaoConfig.initIdentityScope(type);


        teacherDao = new TeacherDao(teacherDaoConfig, this);
        groupColorListDao = new GroupColorListDao(groupColorListDaoConfig, this);
        groupColorUrlDao = new GroupColorUrlDao(groupColorUrlDaoConfig, this);
        mivoViaDataDao = new MivoViaDataDao(mivoViaDataDaoConfig, this);
        tinyCourseDao = new TinyCourseDao(tinyCourseDaoConfig, this);
        videoElementDao = new VideoElementDao(videoElementDaoConfig, this);
        imgtxtDao = new ImgtxtDao(imgtxtDaoConfig, this);
        groupRemindDao = new GroupRemindDao(groupRemindDaoConfig, this);
        tinyPlayActionDao = new TinyPlayActionDao(tinyPlayActionDaoConfig, this);
        msgDraftDao = new MsgDraftDao(msgDraftDaoConfig, this);
        msgFailDao = new MsgFailDao(msgFailDaoConfig, this);
        tinyAIAudioPreEditDao = new TinyAIAudioPreEditDao(tinyAIAudioPreEditDaoConfig, this);
        tinyAIAudioEffectSetTableDao = new TinyAIAudioEffectSetTableDao(tinyAIAudioEffectSetTableDaoConfig, this);
        attitudeDao = new AttitudeDao(attitudeDaoConfig, this);

        registerDao(Teacher.class, teacherDao);
        registerDao(GroupColorList.class, groupColorListDao);
        registerDao(GroupColorUrl.class, groupColorUrlDao);
        registerDao(MivoViaData.class, mivoViaDataDao);
        registerDao(TinyCourse.class, tinyCourseDao);
        registerDao(VideoElement.class, videoElementDao);
        registerDao(Imgtxt.class, imgtxtDao);
        registerDao(GroupRemind.class, groupRemindDao);
        registerDao(TinyPlayAction.class, tinyPlayActionDao);
        registerDao(MsgDraft.class, msgDraftDao);
        registerDao(MsgFail.class, msgFailDao);
        registerDao(TinyAIAudioPreEdit.class, tinyAIAudioPreEditDao);
        registerDao(TinyAIAudioEffectSetTable.class, tinyAIAudioEffectSetTableDao);
        registerDao(Attitude.class, attitudeDao);
    }

    public void clear() {
        teacherDaoConfig.clearIdentityScope();
        groupColorListDaoConfig.clearIdentityScope();
        groupColorUrlDaoConfig.clearIdentityScope();
        mivoViaDataDaoConfig.clearIdentityScope();
        tinyCourseDaoConfig.clearIdentityScope();
        videoElementDaoConfig.clearIdentityScope();
        imgtxtDaoConfig.clearIdentityScope();
        groupRemindDaoConfig.clearIdentityScope();
        tinyPlayActionDaoConfig.clearIdentityScope();
        msgDraftDaoConfig.clearIdentityScope();
        msgFailDaoConfig.clearIdentityScope();
        tinyAIAudioPreEditDaoConfig.clearIdentityScope();
        tinyAIAudioEffectSetTableDaoConfig.clearIdentityScope();
        attitudeDaoConfig.clearIdentityScope();
    }

    public TeacherDao getTeacherDao() {
        return teacherDao;
    }

    public GroupColorListDao getGroupColorListDao() {
        return groupColorListDao;
    }

    public GroupColorUrlDao getGroupColorUrlDao() {
        return groupColorUrlDao;
    }

    public MivoViaDataDao getMivoViaDataDao() {
        return mivoViaDataDao;
    }

    public TinyCourseDao getTinyCourseDao() {
        return tinyCourseDao;
    }

    public VideoElementDao getVideoElementDao() {
        return videoElementDao;
    }

    public ImgtxtDao getImgtxtDao() {
        return imgtxtDao;
    }

    public GroupRemindDao getGroupRemindDao() {
        return groupRemindDao;
    }

    public TinyPlayActionDao getTinyPlayActionDao() {
        return tinyPlayActionDao;
    }

    public MsgDraftDao getMsgDraftDao() {
        return msgDraftDao;
    }

    public MsgFailDao getMsgFailDao() {
        return msgFailDao;
    }

    public TinyAIAudioPreEditDao getTinyAIAudioPreEditDao() {
        return tinyAIAudioPreEditDao;
    }

    public TinyAIAudioEffectSetTableDao getTinyAIAudioEffectSetTableDao() {
        return tinyAIAudioEffectSetTableDao;
    }

    public AttitudeDao getAttitudeDao() {
        return attitudeDao;
    }

}
