package com.melsanor.business.gsa.gsadao;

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

    private final DaoConfig gsaTrainDataDaoConfig;

    private final GsaTrainDataDao gsaTrainDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        gsaTrainDataDaoConfig = daoConfigMap.get(GsaTrainDataDao.class).clone();
        gsaTrainDataDaoConfig.initIdentityScope(type);

        gsaTrainDataDao = new GsaTrainDataDao(gsaTrainDataDaoConfig, this);

        registerDao(GsaTrainData.class, gsaTrainDataDao);
    }

    public void clear() {
        gsaTrainDataDaoConfig.clearIdentityScope();
    }

    public GsaTrainDataDao getGsaTrainDataDao() {
        return gsaTrainDataDao;
    }

}
