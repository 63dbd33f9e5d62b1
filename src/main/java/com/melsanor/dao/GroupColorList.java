package com.melsanor.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * An enterprise's course colour set: its banners and illustrations (GroupColorUrl rows), loaded
 * lazily through the session that attached it.
 */
public class GroupColorList {

    public Long id;
    public List<GroupColorUrl> banner;
    public List<GroupColorUrl> illustration;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupColorListDao myDao;

    public GroupColorList() {
    }

    public GroupColorList(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<GroupColorUrl> getBanner() {
        if (banner == null) {
            DaoSession session = requireSession();
            List<GroupColorUrl> newBanner = session.getGroupColorUrlDao()._queryGroupColorList_Banner(id);
            synchronized (this) {
                if (banner == null) {
                    banner = newBanner;
                }
            }
        }
        return banner;
    }

    public synchronized void resetBanner() {
        banner = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<GroupColorUrl> getIllustration() {
        if (illustration == null) {
            DaoSession session = requireSession();
            List<GroupColorUrl> newIllustration = session.getGroupColorUrlDao()._queryGroupColorList_Illustration(id);
            synchronized (this) {
                if (illustration == null) {
                    illustration = newIllustration;
                }
            }
        }
        return illustration;
    }

    public synchronized void resetIllustration() {
        illustration = null;
    }

    private DaoSession requireSession() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupColorListDao() : null;
    }
}
