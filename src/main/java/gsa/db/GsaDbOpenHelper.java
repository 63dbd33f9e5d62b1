/*
 * greenDAO open helper for the "gsa_main" database. On first creation it builds the GSA
 * training-data table, and on upgrade it adds the TRAINING_MODE column to databases created at
 * version 1.
 */
package gsa.db;

import android.content.Context;
import android.util.Log;

import com.melsanor.business.gsa.gsadao.DaoMaster;
import com.melsanor.business.gsa.gsadao.GsaTrainDataDao;

import org.greenrobot.greendao.database.Database;

public class GsaDbOpenHelper extends DaoMaster.OpenHelper {

  public GsaDbOpenHelper(Context context) {
    super(context, "gsa_main");
    Log.d("GsaDbOpenHelper", "Create GsaDbOpenHelper");
  }

  public static void createPublicTables(Database db, boolean ifNotExists) {
    GsaTrainDataDao.createTable(db, ifNotExists);
  }

  //首次创建表
  @Override
  public void onCreate(Database db) {
    Log.i("GsaDbOpenHelper", "Creating " + " GSA tables for schema version " + 2);
    // false makes greenDAO issue a plain CREATE TABLE without IF NOT EXISTS, so it fails if the
    // table already exists.
    createPublicTables(db, false);
  }

  //通过变更版本增加字段
  @Override
  public void onUpgrade(Database db, int oldVersion, int newVersion) {
    Log.i("gsa_version",
        "onUpgrade " + " GSA tables for oldVersion: " + " " + oldVersion + "newVersion: "
            + newVersion);
    // Only oldVersion is checked: 1 gets the new column, while 2 and any other value leave the
    // schema unchanged.
    switch (oldVersion) {
      case 1:
        Log.i("gsa_version", "ALTER TABLE");
        // Existing rows get NULL in the added TEXT column.
        db.execSQL("ALTER TABLE " + "\"GSA_TRAIN_DATA\"" + " ADD " + "\"TRAINING_MODE\"" + " TEXT");
        break;
      case 2:
        break;
    }
  }
}
