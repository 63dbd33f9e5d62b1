package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and reports whether all of them are granted. Permissions already
 * held are not asked again; an empty or null list counts as granted. The request runs through a
 * headless fragment of the activity (a platform fragment where it is no FragmentActivity).
 */
public abstract class PermissionRequester {
    private static final String TAG = "permission.PermissionRequester";

    public interface Callback {
        void onResult(boolean granted);
    }

    public static void request(Activity activity, String[] permissions, Callback callback) {
        requestPermissions(activity, permissions, callback);
    }

    public static void requestPermission(Activity activity, String permission) {
        requestPermissions(activity, new String[]{permission}, null);
    }

    public static void requestPermissions(Activity activity, String[] permissions, Callback callback) {
        List<String> missing = new ArrayList<>();
        if (permissions != null && activity != null) {
            for (String permission : permissions) {
                if (permission != null && ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            PlatformRequestFragment fragment = new PlatformRequestFragment();
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), 1);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /** Tells the user that the permission is off and that it is turned on in the system settings. */
    public static void showPermissionTip(Activity activity, String permission) {
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, activity.getString(com.melsanor.R.string.permission_denied_tip),
                Toast.LENGTH_LONG).show();
    }

    /** The request for any other activity (a Flutter container is a plain Activity), through the platform's fragments. */
    @SuppressWarnings("deprecation")
    public static class PlatformRequestFragment extends android.app.Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        Callback callback;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            boolean granted = !result.isEmpty() && !result.containsValue(Boolean.FALSE);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
