/*
 * Stores training records in a local greenDAO database and reads them back, always filtered by the
 * current version type and user id. A single static DaoSession is built by initSession, on the
 * first getInstance call, and every instance shares it; getInstance returns a new wrapper object
 * each time. The lookups filter by cache id, by template id, or by template id and training mode.
 * saveData first looks up an existing row with the same cache id so that insertOrReplace
 * overwrites that row instead of adding a duplicate. Database exceptions are printed and the
 * methods return null or do nothing instead of throwing.
 */
package app.evbeto;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.VersionTypeHelper;
import com.melsanor.business.gsa.gsadao.DaoMaster;
import com.melsanor.business.gsa.gsadao.DaoSession;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.business.gsa.gsadao.GsaTrainDataDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import account.AccountStore;
import gsa.db.GsaDbOpenHelper;
import org.greenrobot.greendao.database.Database;

/**
 * Description：GSA训练缓存数据
 */
public class GsaTrainDataCache {

    /**
     * Shared by all instances and null until initSession runs; the methods check for null and
     * return early or return null. It is volatile so a session set on one thread is visible to the
     * others.
     */
    public volatile static DaoSession daoSession;

    /**
     * Locks on the class, so two threads cannot both build a session on the first call. Each call
     * returns a new object, but all of them use the same static session.
     */
    public static synchronized GsaTrainDataCache getInstance(Context context) {
        if (daoSession == null) {
            initSession(context);
        }
        return new GsaTrainDataCache();
    }

    /**
     * Opens the database for writing and replaces the shared session, so calling this directly a
     * second time discards the earlier session.
     */
    public static void initSession(Context context) {
        GsaDbOpenHelper gsaOpenHelper = new GsaDbOpenHelper(context);
        Database db = gsaOpenHelper.getWritableDb();
        DaoMaster master = new DaoMaster(db);
        daoSession = master.newSession();
    }

    /**
     * 删除缓存 根据 cache_id 删除
     *
     * @param cacheId 缓存id
     */
    public synchronized void deleteByCacheId(String cacheId) {
        // An empty or null id does nothing.
        if (TextUtils.isEmpty(cacheId)) {
            return;
        }
        // The lookup uses the version and user filter, so only the current user's record can be
        // found and deleted.
        GsaTrainData trainData = queryByCacheId(cacheId);
        if (trainData == null) {
            return;
        }
        final DaoSession session = daoSession;
        if (session == null) {
            return;
        }
        try {
            session.getGsaTrainDataDao().delete(trainData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存  根据 cache_id
     *
     * @param cacheId 缓存id
     * @return 缓存对象
     */
    public synchronized GsaTrainData queryByCacheId(String cacheId) {
        final DaoSession session = daoSession;
        if (session == null || TextUtils.isEmpty(cacheId)) {
            return null;
        }
        GsaTrainDataDao trainDataDao = daoSession.getGsaTrainDataDao();
        GsaTrainData trainData = null;
        try {
            // greenDAO's unique() throws if more than one row matches. The catch then leaves
            // trainData null, so duplicate cache ids read as not found.
            trainData = trainDataDao
                    .queryBuilder()
                    .where(GsaTrainDataDao.Properties.VersionType.eq(VersionTypeHelper.getVersionType()),
                            GsaTrainDataDao.Properties.UserId.eq(AccountStore.getUserId()),
                            GsaTrainDataDao.Properties.Cache_id.eq(cacheId))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trainData;
    }

    /**
     * 获取缓存  根据 template_id
     *
     * @param templateId 模版id
     */
    public List queryByTemplateId(String templateId) {
        // Returns null when there is no session or the template id is empty, and a possibly empty
        // list when the query runs.
        final DaoSession session = daoSession;
        if (session == null) {
            return null;
        }

        if (TextUtils.isEmpty(templateId)) {
            return null;
        }

        GsaTrainDataDao trainDataDao = daoSession.getGsaTrainDataDao();
        List<GsaTrainData> trainDataList = null;
        try {
            trainDataList = trainDataDao
                    .queryBuilder()
                    .where(GsaTrainDataDao.Properties.VersionType.eq(VersionTypeHelper.getVersionType()),
                            GsaTrainDataDao.Properties.UserId.eq(AccountStore.getUserId()),
                            GsaTrainDataDao.Properties.Template_id.eq(templateId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trainDataList;
    }

    /**
     * 查询条件 根据 template_id 和 training_mode
     *
     * @param templateId  模版id
     * @param trainingMode 训练模式
     */
    public List queryByTemplateAndMode(String templateId, String trainingMode) {
        final DaoSession session = daoSession;
        if (session == null) {
            return null;
        }
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }

        GsaTrainDataDao trainDataDao = daoSession.getGsaTrainDataDao();
        List<GsaTrainData> trainDataList = null;
        try {
            trainDataList = trainDataDao
                    .queryBuilder()
                    .where(GsaTrainDataDao.Properties.VersionType.eq(VersionTypeHelper.getVersionType()),
                            GsaTrainDataDao.Properties.UserId.eq(AccountStore.getUserId()),
                            GsaTrainDataDao.Properties.Template_id.eq(templateId),
                            GsaTrainDataDao.Properties.Training_mode.eq(trainingMode))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trainDataList;
    }


    /**
     * 查询可播放的历史记录：
     * 优先按 template_id 和 training_mode 查询，返回其中有 videoUrl 或本地视频文件存在的数据；
     * 没有数据时，若模式为空或为"1"，则只按 template_id 查询。
     */
    public synchronized List queryPlayableByTemplate(String templateId, String trainingMode) {
        // Only this first query's results are filtered for playability; the fallback paths below
        // return their rows unfiltered.
        List<GsaTrainData> trainDataList = queryByTemplateAndMode(templateId, trainingMode);
        if (trainDataList == null || trainDataList.isEmpty()) {
            // With no matches and no mode given, every record for the template is returned
            // whatever its mode.
            if (TextUtils.isEmpty(trainingMode)) {
                return queryByTemplateId(templateId);
            } else {
                // Example: mode "1" or "01" falls back to the template-only query; "2" returns the
                // empty or null first result. A non-numeric mode throws NumberFormatException
                // here, which is not caught.
                if (Integer.parseInt(trainingMode) == 1) {
                    return queryByTemplateId(templateId);
                } else {
                    return trainDataList;
                }
            }
        } else {
            // 再找是否有可播放的
            List<GsaTrainData> playList = new ArrayList<>();
            // A record with a URL is kept. One with only a local path is kept only while that file
            // still exists, so a deleted download is dropped.
            for (GsaTrainData gsaTrainData : trainDataList) {
                // 有链接肯定能直接播放
                if (!TextUtils.isEmpty(gsaTrainData.videoUrl)) {
                    playList.add(gsaTrainData);
                } else if (!TextUtils.isEmpty(gsaTrainData.videoLocalPath)) {
                    if (new File(gsaTrainData.videoLocalPath).exists()) {
                        playList.add(gsaTrainData);
                    }
                }
            }
            return playList;
        }
    }

    public synchronized void saveData(GsaTrainData trainData) {
        if (trainData == null) {
            return;
        }
        String cacheid = trainData.cache_id;
        if (!TextUtils.isEmpty(cacheid)) {
            // Copying the old row id makes insertOrReplace update that row.
            GsaTrainData oldData = queryByCacheId(cacheid);
            if (oldData != null) {
                trainData.id = oldData.id;
            }
        }
        final DaoSession session = daoSession;
        if (session == null) {
            return;
        }
        GsaTrainDataDao trainDataDao = daoSession.getGsaTrainDataDao();
        try {
            // Writes the returned row id back onto the object, so saving it again updates the same
            // row.
            trainData.id = trainDataDao.insertOrReplace(trainData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
