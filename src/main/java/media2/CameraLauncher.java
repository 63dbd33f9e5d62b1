/*
 * Opens the system camera activity for a result once the storage and camera permissions are
 * granted. Calls made within one second of an accepted call are ignored.
 */
package media2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.melsanor.support.media.camera.system.CameraSystemActivity;

import app.dialog3.ClickThrottle;

import permission.PermissionGroups;
import permission.PermissionRequester;

public abstract class CameraLauncher {

    /**
     * 申请权限后打开相机页面
     */
    public static void openCamera(Activity activity, int rqCode) {
        if (!ClickThrottle.canClick(CameraLauncher.class, 1000)) {
            return;
        }
        PermissionRequester.request(activity, new String[]{
                PermissionGroups.storage(),
                Manifest.permission.CAMERA
        }, hasPermission -> {
            // If permission is denied, nothing happens.
            if (hasPermission) {
                activity.startActivityForResult(new Intent(activity, CameraSystemActivity.class), rqCode);
                // Passing zero for both animations disables the transition.
                activity.overridePendingTransition(0, 0);
            }
        });
    }
}
