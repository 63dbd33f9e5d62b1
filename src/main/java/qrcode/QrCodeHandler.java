package qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.callback3.ObjectCallback;
import app.chatbot.ChatbotAccessChecker;
import app.http.callback.ResponseHandler;
import app.router3.RouterHelper;
import app.web.ShowChecker;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.constants.UserConfig;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.support.imagehandler.cropper.ImageCropper;
import com.melsanor.util.NavigationUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns a scanned QR URL into an in-app action. handleQrScan opens URLs that fail the user-config
 * CDN check straight in the web activity. For the others it fetches a JSON payload, and
 * handleQrJson dispatches on its qr_type field to a private handler. If no handler consumes the
 * payload, the URL opens in the web activity. loadBitmapFromUri is a separate helper that decodes
 * an image from a content URI, retrying at a smaller size if the first decode fails.
 */
public abstract class QrCodeHandler {

    public static boolean handleQrCode(String json, Activity activity, String url) {

        return handleQrJson(json, activity, url);
    }

    public static Bitmap loadBitmapFromUri(Uri uri) {
        // A null uri returns null without touching the content resolver.
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        // Throwable is caught, so errors such as OutOfMemoryError from a full-size decode also
        // lead to the smaller retry.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(XApplication.getInstance().getContentResolver(), uri);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // 加载失败时按屏幕密度缩小尺寸后重新解码
            DisplayMetrics dm = XApplication.getInstance().getResources().getDisplayMetrics();
            // Example: a 1080x2340 screen at density 3 requests a 360x780 decode. At density 1 or
            // below the full screen size is used.
            double scale = 1;
            if (dm.density > 1) {
                scale = 1 / dm.density;
            }
            int reqWidth = (int) (dm.widthPixels * scale);
            int reqHeight = (int) (dm.heightPixels * scale);
            bitmap = ImageCropper.decodeSampled(XApplication.getInstance(), uri, reqWidth, reqHeight).bitmap;
        }
        return bitmap;

    }


    public static boolean handleQrJson(String json, final Activity activity, final String url) {
        JSONObject jAction = null;
        try {
            // Any parse failure leaves jAction null, and the method returns false.
            jAction = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jAction == null) {
            return false;
        }
        // optString gives an empty string when the key is missing, so a payload without qr_type
        // returns false.
        String qrType = jAction.optString("qr_type");
        if (TextUtils.isEmpty(qrType)) {
            return false;
        }
        boolean isHandle = false;
        // Unknown types keep isHandle false, so handleQrScan falls back to the web activity.
        switch (qrType) {
            case "app_router":
                isHandle = openAppRouter(jAction, activity);
                break;
            case "groupresult":
                isHandle = checkGroupResult(jAction, activity, url);
                break;
            case "ushow_template":
                isHandle = checkUshowTemplateAuth(jAction, activity);
                break;
            case "assistsign":
                isHandle = checkAssistSignAuth(jAction, activity);
                break;
            case "session":
                isHandle = checkSessionAuth(jAction, activity);
                break;
            default:
                break;
        }

        return isHandle;
    }

    /**
     * 用户通过扫描二维码打开 app
     */
    public static void handleQrScan(final Activity activity, final String url, final ObjectCallback<String> callback) {
        // An empty URL only notifies the callback with null and opens nothing.
        if (TextUtils.isEmpty(url)) {
            if (null != callback) {
                callback.callback(null);
            }
            return;
        }

        if (UserConfig.isUmuCdnUrl(url)) {
            // 平台链接先获取二维码信息，再按返回内容处理
            HttpRequestData.fetchQrCode(url, new ResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {
                    if (null != callback) {
                        callback.callback(null);
                    }
                }

                @Override
                public void sendSuccess(boolean toast, String msg, String jsonResponse) {
                    // A finishing activity or an empty response stops here, with no web fallback.
                    if (activity.isFinishing() || TextUtils.isEmpty(jsonResponse)) {
                        return;
                    }

                    // When no handler consumes the payload, the scanned URL opens as a web page.
                    if (!handleQrCode(jsonResponse, activity, url)) {
                        // 其他 打开webview
                        new UmuWebActivity.WebActivityBuilder(activity, url).open();
                    }
                }

                // A failed fetch shows nothing and opens nothing here.
                @Override
                public void sendFailure(boolean toast, String msg, String errorCode, String json) {
                }

            });
        } else {
            // 传统的web页面 或者 其他的场景
            new UmuWebActivity.WebActivityBuilder(activity, url).open();
            // In this branch the callback fires right after the web activity is launched.
            if (null != callback) {
                callback.callback(null);
            }
        }
    }

    private static boolean openAppRouter(JSONObject dataObj, Activity activity) {
        boolean isHandled = false;
        // optInt gives 0 for a missing key, so an absent error_code takes the success branch.
        int errorCode = dataObj.optInt("error_code");
        String errorUrl = dataObj.optString("url");
        // On success the result depends only on whether the ShowChecker service can show the url
        // field.
        if (errorCode == 0) {
            // 0 为正确的状态码
            isHandled = Router.getService(ShowChecker.class).canShow(activity, errorUrl);
        } else {
            // Error code 40004 opens the chatbot access-denied route only when the checker reports
            // the URL as denied. Other codes fall to the message branch.
            if (errorCode == 40004 && ChatbotAccessChecker.isAccessDenied(errorUrl)) {
                RouterHelper.openUri(activity, "umu://chatbot/access-denied");
                isHandled = true;
            } else {
                // Other errors count as handled only when error_message is non-empty and can be
                // shown as a toast.
                String DefaultMsg = dataObj.optString("error_message");
                if (!TextUtils.isEmpty(DefaultMsg)) {
                    ToastUtil.showText(DefaultMsg);
                    isHandled = true;
                }
            }

        }
        return isHandled;
    }

    private static boolean checkGroupResult(JSONObject dataObj, Activity activity, String url) {
        String groupId = dataObj.optString("group_id");
        // A missing group_id returns false, so the scan falls back to the web activity.
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        // The group id and the original scanned URL are passed to the group auth check.
        GroupSessionHelper.checkGroupAuth(activity, groupId, url);
        return true;
    }


    /**
     * 扫码打开学员未签到名单
     */
    private static boolean checkAssistSignAuth(JSONObject dataObj, Activity activity) {
        String studentId = dataObj.optString("student_id");
        // A missing student_id returns false.
        if (TextUtils.isEmpty(studentId)) {
            return false;
        }
        NavigationUtil.goGroupUnAttendanceList(activity, studentId);
        return true;
    }

    private static boolean checkUshowTemplateAuth(JSONObject dataObj, Activity activity) {
        String permission = dataObj.optString("access_permission");
        // Permission "1" opens the template detail with the template id as the "id" parameter,
        // even if that id is empty. Every other value shows a no-access toast. Both branches
        // return true, so this type never reaches the web fallback.
        if ("1".equals(permission)) {
            String templateId = dataObj.optString("template_id");
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", templateId);
            RouterHelper.openUriWithParams(activity, "umu://gsa/template/detail", params);
        } else {
            ToastUtil.showText(XApplication.getTopContext().getString(R.string.no_access_right_now));
        }
        return true;
    }

    private static boolean checkSessionAuth(JSONObject dataObj, Activity activity) {
        String permission = dataObj.optString("access_permission");
        // Only permission "1" together with a session_type that parses to 16 opens the student
        // view. Every other combination returns false, so the scan opens the web activity instead.
        if ("1".equals(permission)) {
            String sessionType = dataObj.optString("session_type");
            String sessionId = dataObj.optString("session_id");
            int type = NumberUtil.parseInt(sessionType);
            if (type != 16) {
                return false;
            }
            NavigationUtil.goHomeworkStudentShow(activity, sessionId);
        } else {
            return false;
        }
        return true;
    }


}
