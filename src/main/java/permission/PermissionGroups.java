package permission;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions asked for together: reading and writing shared storage, the photo album
 * and the camera with its microphone. From Android 13 on, media reads ask for the media
 * permissions instead of storage.
 */
public final class PermissionGroups {

    private PermissionGroups() {
    }

    /** The storage permission of this Android version for reading shared files. */
    public static String storage() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String[] readGroup() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Writing to shared storage needs a permission only before Android 10. */
    public static String[] writeGroup() {
        if (Build.VERSION.SDK_INT >= 29) {
            return readGroup();
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] readAlbum() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] mediaPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /** The storage permission a camera screen asks for before it saves a photo. */
    public static String photoPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /** The storage permission a camera screen asks for before it saves a video. */
    public static String videoPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }
}
