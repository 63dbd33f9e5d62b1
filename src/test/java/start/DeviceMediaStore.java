package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;

/**
 * Stand-in for the device's media store (authority "media"): Robolectric's FakeMediaProvider keeps the rows, but it
 * stores each file under its name with a random number added; a device keeps the display name, so a file inserted with
 * RELATIVE_PATH and DISPLAY_NAME is at external storage / relative path / display name, where the app looks for it
 * (its camera page's photo, BaseRecordActivity.onPhotoCaptured).
 */
public class DeviceMediaStore extends ContentProvider {

    private final ContentProvider rows = Robolectric.setupContentProvider(FakeMediaProvider.class, "media");

    /** Puts this store in place of Robolectric's for the app. */
    public static void install() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return rows.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return rows.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return rows.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return rows.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = rows.query(uri, new String[]{MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            if (row == null || !row.moveToFirst()) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            File file = new File(new File(Environment.getExternalStorageDirectory(), row.getString(0)), row.getString(1));
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }
}
