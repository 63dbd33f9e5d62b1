package app.guide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.util.FeedbackUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.dialog.launch.base.DialogReadType;
import com.melsanor.util.dialog.launch.base.DialogUnRead;
import com.melsanor.util.dialog.launch.base.LaunchDialog;
import com.melsanor.util.dialog.launch.base.ReadDialogService;

import app.analytics.LogEvent;
import app.analytics.LogReporter;
import app.callback3.VoidCallback;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import app.storage.GuideUserStore;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗启动器
 * 分三步：
 * <p>
 * 1.获取 A 列表
 * <p>
 * a.需要显示的弹窗
 * b.不需要弹窗
 * <p>
 * 2.弹出 aX
 * <p>
 * a.显示 aX
 * b.标记 aX 已经弹出
 * <p>
 * 3.提交状态A
 */

public abstract class DialogLauncher {

    /**
     * Queue of unread dialogs. null means not loaded yet; empty means loaded with nothing left. It
     * is shared by all activities until clearState.
     */
    public static List<DialogUnRead> pendingDialogs;
    /**
     * Keyed by activity.toString(). true while a dialog shows for that activity, which blocks a
     * second one.
     */
    public static Map<String, Boolean> shownStates;

    /**
     * Removes the item from the queue, then reports it read only when the dialog can show.
     */
    public static void onDialogDismissed(DialogUnRead dialogUnRead, LaunchDialog launchDialog) {
        if (pendingDialogs != null && !pendingDialogs.isEmpty()) {
            pendingDialogs.remove(dialogUnRead);
        }
        if (launchDialog.canShow()) {
            reportRead(dialogUnRead, launchDialog);
        }
    }

    public static Observable fetchUnreadDialogs() {
        // 获取所有未读的弹窗消息列表
        return RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_API)
                .getService(ReadDialogService.class).getUnreadDialogs()
                .subscribeOn(Schedulers.io()));
    }

    public static void postReadStatus(String type, String id) {
        RxSchedulers.applySchedulersCompat(
                        RetrofitClient.getInstance(HostUtil.HOST_API)
                                .getService(ReadDialogService.class).reportDialogRead(type, id)
                                .subscribeOn(Schedulers.io()))
                .subscribe(read -> { }, Throwable::printStackTrace);
    }

    /**
     * Nothing is reported for an item without data. The type comes from the item, the id from the
     * dialog.
     */
    public static void reportRead(final DialogUnRead defaultData, final LaunchDialog dialog) {
        if (defaultData.data != null) {
            String type = defaultData.type;
            String dialogId = dialog.getId();
            // 提交已读
            postReadStatus(type, dialogId);
        }
    }

    /**
     * Back to not-loaded, so the next loadAndShowDialogs fetches again.
     */
    public static void clearState() {
        if (pendingDialogs != null) {
            pendingDialogs.clear();
            pendingDialogs = null;
        }
        if (shownStates != null) {
            shownStates.clear();
            shownStates = null;
        }
    }

    public static void showNextDialog(Activity activity) {
        // 防崩溃，必须依附页面弹出
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Order: queued server dialogs first, then the one-time home guide, otherwise the rating
        // prompt.
        if (pendingDialogs != null && !pendingDialogs.isEmpty()) {
            // 显示弹窗
            DialogUnRead data = pendingDialogs.get(0);
            // The head stays queued until showDialog dequeues it through onDialogDismissed.
            showDialog(activity, data);
        } else if (GuideUserStore.getInstance().isGuideHome()) {
            // 是否需要引导
            GuideUserStore.getInstance().setGuideHome(false);

            // The guide flag is already off here, so the guide shows once. Its action opens course
            // editing.
            NewUserGuideDialog dialog = new NewUserGuideDialog(activity);
            dialog.setListener(() -> ActivityNavigator.goCourseEdit(activity));
            dialog.showDialog();
        } else {
            FeedbackUtil.promptRating(activity);
        }
    }

    public static void showAfterRegister(Activity activity) {
        // One-shot flag, cleared before the success dialog. Unread dialogs load only after that
        // dialog is dismissed.
        if (MemoryStore.getInstance().getBoolean("showRegisterSuccessDialog", false)) {
            MemoryStore.getInstance().put("showRegisterSuccessDialog", Boolean.FALSE);
            showRegisterSuccessDialog(activity, () -> loadAndShowDialogs(activity));
        } else {
            loadAndShowDialogs(activity);
        }
    }

    public static void showDialog(Activity activity, DialogUnRead dialogUnRead) {
        if (dialogUnRead == null) {
            return;
        }
        // Unknown types, or types with no dialog, return without showing anything.
        DialogReadType readType = DialogReadType.of(dialogUnRead.type);
        if (readType == null) {
            return;
        }

        LaunchDialog launchDialog = readType.toDialog(activity);
        // Needs shownStates to be set, which loadAndShowDialogs does before the first
        // showNextDialog.
        String key = activity.toString();
        if (launchDialog == null || Boolean.TRUE.equals(shownStates.get(key))) {
            return;
        }

        // 弹窗关闭后继续展示下一个弹窗
        launchDialog.setOnCancelListener(dialog -> {
            // Clearing the flag first lets showNextDialog show the next item for the same
            // activity.
            shownStates.put(key, false);
            showNextDialog(activity);
        });

        // 绑定数据
        launchDialog.bind(dialogUnRead);

        // 设置展示中的标记
        shownStates.put(key, true);

        // Dequeues the item and reports it read once it is bound.
        onDialogDismissed(dialogUnRead, launchDialog);
    }

    public static void showRegisterSuccessDialog(Activity activity, VoidCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_register_success, null);
        MaterialDialog dialog = new MaterialDialog.Builder(activity).customView(view, false).cancelable(false).build();
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.bt_submit).setOnClickListener(v -> dialog.dismiss());
        // Any dismissal runs the callback, whether by the close icon, the submit button or
        // otherwise.
        dialog.setOnDismissListener(dialogInterface -> callback.callback());
        dialog.show();
    }

    public static void loadAndShowDialogs(Activity activity) {
        // 从缓存读，防频闪弹窗
        if (pendingDialogs != null) {
            showNextDialog(activity);
            return;
        }

        // 发起网络请求获取弹窗数据
        fetchUnreadDialogs().subscribe(o -> {
            // 判断 Activity 是否存活
            if (activity.isFinishing()) {
                // The result is dropped and the queue stays null, so a later call fetches again.
                return;
            }

            String response = ((ResponseBody) o).string();

            // 存储到 pendingDialogs 队列
            pendingDialogs = new ArrayList<>();
            shownStates = new HashMap<>();
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dialogList = jsonObject.optJSONArray("data");
                    if (dialogList == null) {
                        return;
                    } else if (dialogList.length() > 0) {
                        for (int i = 0; i < dialogList.length(); i++) {
                            JSONObject jsonItem = dialogList.getJSONObject(i);
                            // template_type wins; type is the fallback when it is empty or absent.
                            String type = jsonItem.optString("template_type");
                            if (TextUtils.isEmpty(type)) {
                                type = jsonItem.optString("type");
                            }
                            DialogReadType[] readTypes = DialogReadType.values();
                            // Items whose type matches no DialogReadType value are dropped.
                            for (DialogReadType readType : readTypes) {
                                if (readType.value.equals(type)) {
                                    // data may be an array or a single object; an object is
                                    // wrapped into a one-element array. A missing data gives a
                                    // null entry, skipped below.
                                    JSONArray typeArray = jsonItem.optJSONArray("data");
                                    if (typeArray == null) {
                                        typeArray = new JSONArray();
                                        typeArray.put(jsonItem.optJSONObject("data"));
                                    }
                                    if (typeArray.length() > 0) {
                                        for (int position = 0; position < typeArray.length(); position++) {
                                            JSONObject item = typeArray.optJSONObject(position);
                                            if (item != null) {
                                                DialogUnRead data = new DialogUnRead();
                                                data.type = type;
                                                // A nested data object is unwrapped; otherwise the
                                                // whole item is kept as its JSON string.
                                                JSONObject data0 = item.optJSONObject("data");
                                                data.data = (data0 == null ? item : data0).toString();
                                                pendingDialogs.add(data);
                                            }
                                        }
                                    }
                                    // Stop at the first matching type.
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 弹出首个待显示的弹窗
            showNextDialog(activity);
        }, throwable -> {
            // Request errors are only logged; the queue stays null, so the next call retries.
            LogReporter.reportLog(new LogEvent.Builder().message(((Throwable) throwable).getMessage()).build());
        });
    }
}
