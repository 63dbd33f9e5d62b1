/*
 * Persists upload records as JSON strings in one private SharedPreferences file, with one entry
 * per key built by makeUniqueKey. saveRecord writes a fresh record holding the MD5 and upload
 * object. saveTransferId later rewrites that same entry with the transfer id and stamps the save
 * time. loadRecord reads the entry back and expires it after seven days. Each storage call
 * swallows its errors, so a failure shows up only as a missing or unchanged record.
 */
package aws.upload;

import android.content.Context;
import android.content.SharedPreferences;

import app.json.JsonUtil2;
import com.library.util.VersionTypeHelper;
import com.melsanor.support.log.UMULog;

import java.io.File;

import org.json.JSONObject;

import tr.UploadObject;

/**
 * SharedPreferences-backed persistence for upload records,
 * keyed by {@link #makeUniqueKey} — the combination of version type and the
 * absolute local file path.
 */
public abstract class UploadRecordStore {

    private static final String PREFS_NAME = "aws_transfer_prefs";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void removeRecord(Context appContext, String uniqueKey) {
        UMULog.d("AwsUpload", "clear, uniqueKey = " + uniqueKey);
        try {
            getPreferences(appContext).edit().remove(uniqueKey).apply();
        } catch (Throwable ignore) {
            // ignore
        }
    }

    /** Loads the record, dropping it once its last save is more than 7 days old. */
    public static UploadRecord loadRecord(Context appContext, String uniqueKey) {
        try {
            String json = getPreferences(appContext).getString(uniqueKey, null);
            if (json != null) {
                UploadRecord record = JsonUtil2.parseObject(
                        new JSONObject(json), UploadRecord.class);
                if (record != null) {
                    // A zero lastUploadTime means saveTransferId never stamped this entry, so such
                    // records never expire. 604800000 ms is 7 × 24 × 3600 × 1000, which is seven
                    // days.
                    if (record.lastUploadTime != 0
                            && (System.currentTimeMillis() - record.lastUploadTime) > 604800000L) {
                        removeRecord(appContext, uniqueKey);
                        return null;
                    }
                    return record;
                }
            }
        } catch (Throwable ignore) {
            // ignore
        }
        return null;
    }

    public static void saveRecord(Context appContext, String uniqueKey, String fileMd5, UploadObject uploadObject) {
        try {
            // Overwrites any existing entry for the key, so transferId and lastUploadTime go back
            // to 0 until saveTransferId runs again.
            UploadRecord record = new UploadRecord();
            record.fileMd5 = fileMd5;
            record.uploadObj = uploadObject;
            getPreferences(appContext).edit()
                    .putString(uniqueKey, record.toJsonString())
                    .apply();
        } catch (Throwable ignore) {
            // ignore
        }
    }

    public static void saveTransferId(Context appContext, String uniqueKey, int transferId) {
        try {
            SharedPreferences pres = getPreferences(appContext);
            String json = pres.getString(uniqueKey, null);
            // Only updates an entry that already exists. If saveRecord has not run for this key,
            // the transfer id is not stored.
            if (json == null) {
                return;
            }
            UploadRecord record = JsonUtil2.parseObject(
                    new JSONObject(json), UploadRecord.class);
            if (record == null) {
                return;
            }
            record.transferId = transferId;
            record.lastUploadTime = System.currentTimeMillis();
            pres.edit().putString(uniqueKey, record.toJsonString()).apply();
        } catch (Throwable ignore) {
            // ignore
        }
        // Sits outside the try, so this line is logged even when nothing was saved.
        UMULog.d("AwsUpload", "saveTransferId, uniqueKey = " + uniqueKey + ", id = " + transferId);
    }

    public static String makeUniqueKey(String filePath) {
        String canonicalPath;
        try {
            // getAbsolutePath does not resolve symlinks or "..", so two spellings of one file can
            // give different keys. If it throws, the raw path is used instead, or "null" for a
            // null path.
            canonicalPath = new File(filePath).getAbsolutePath();
        } catch (Throwable ignore) {
            canonicalPath = String.valueOf(filePath);
        }
        // For example, version type V and path /sdcard/a.mp4 give "V|/sdcard/a.mp4". The same file
        // under another version type therefore keeps a separate record.
        String uniqueKey = VersionTypeHelper.getVersionType() + "|" + canonicalPath;
        UMULog.d("AwsUpload", "makeUniqueKey = " + uniqueKey);
        return uniqueKey;
    }

    /** Drops every stored record. */
    public static void clearAll(Context appContext) {
        UMULog.d("AwsUpload", "clear");
        try {
            // Removes every entry in this preferences file, including records for other files and
            // version types.
            getPreferences(appContext).edit().clear().apply();
        } catch (Throwable ignore) {
            // ignore
        }
    }
}
