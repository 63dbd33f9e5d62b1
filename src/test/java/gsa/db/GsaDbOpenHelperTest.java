package gsa.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.base.XApplication;
import com.melsanor.business.gsa.gsadao.DaoMaster;
import com.melsanor.business.gsa.gsadao.GsaTrainData;
import com.melsanor.business.gsa.gsadao.GsaTrainDataDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A GSA database of schema 1 (before training modes) is upgraded in place and keeps its trainings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class GsaDbOpenHelperTest {

    @Test
    public void aVersionOneDatabaseGetsTheTrainingModeColumnAndKeepsItsTrainings() {
        Context context = RuntimeEnvironment.getApplication();
        // Schema 1's table: today's without the TRAINING_MODE column, holding one training.
        SQLiteDatabase old = context.openOrCreateDatabase("gsa_main", Context.MODE_PRIVATE, null);
        GsaTrainDataDao.createTable(new StandardDatabase(old), false);
        String sql;
        try (Cursor c = old.rawQuery("SELECT sql FROM sqlite_master WHERE name = ?", new String[]{"GSA_TRAIN_DATA"})) {
            c.moveToFirst();
            sql = c.getString(0);
        }
        old.execSQL("DROP TABLE GSA_TRAIN_DATA");
        old.execSQL(sql.replace(",\"TRAINING_MODE\" TEXT", ""));
        old.execSQL("INSERT INTO GSA_TRAIN_DATA (CACHE_ID, TEMPLATE_ID, DURATION, UPLOAD_STATE, BIND_VIDEO,"
                + " BIND_COVER, BIND_FILE) VALUES (?, ?, 5, 1, 0, 0, 0)", new Object[]{"c1", "t1"});
        old.setVersion(1);
        old.close();

        Database db = new GsaDbOpenHelper(context).getWritableDb();
        GsaTrainDataDao dao = new DaoMaster(db).newSession().getGsaTrainDataDao();
        GsaTrainData kept = dao.queryBuilder().where(GsaTrainDataDao.Properties.Cache_id.eq("c1")).unique();
        assertEquals("t1", kept.template_id);
        assertNull(kept.training_mode);

        kept.training_mode = "2";
        dao.update(kept);
        dao.detachAll();
        assertEquals("2", dao.load(kept.id).training_mode);
    }
}
