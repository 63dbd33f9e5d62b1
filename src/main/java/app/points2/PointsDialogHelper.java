/*
 * After fetching the user's points, decides whether to show a hint dialog first or to go straight
 * to the buy page. loadPointsAndPrompt requests the points asynchronously and shows a progress bar
 * while the request runs. If the activity is still alive, it turns a successful result into a
 * ZenvoRioInfo for the scene. Qualifying creators see a hint dialog whose callback leads to the
 * buy page. Other successes go to the buy page with that info, and failures or empty results go
 * there with null info. Navigation itself happens only for scene 1.
 */
package app.points2;

import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.melsanor.bean.UmuPointsBean;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.model.GroupData;
import com.melsanor.support.ui.R;
import com.melsanor.util.ActivityNavigator;

import app.points.PointsManager;

import app.dialog3.DialogHelper;

import app.zenvorio.ZenvoRioTextBuilder;

public abstract class PointsDialogHelper {

    public static void showBuyPage(BaseActivity activity, ZenvoRioInfo info, GroupData data, int scene, String source) {
        jumpToBuyPage(activity, info, data, scene, source);
    }

    public static void showBuyDialog(BaseActivity activity, ZenvoRioInfo info, GroupData data, int scene, String source) {
        showPointsHintDialog(activity, info, data, scene, source);
    }

    public static void jumpToBuyPage(BaseActivity activity, ZenvoRioInfo info, GroupData data, int scene, String source) {
        // Every scene other than 1 stops here, so for those scenes neither a direct call nor the
        // hint dialog's callback navigates anywhere.
        if (scene != 1) return;
        // 1000 is the request code
        ActivityNavigator.goHomework(activity, data, null, source, 1000, info);
    }

    public static void loadPointsAndPrompt(BaseActivity activity, GroupData data, final int scene, final String source) {
        PointsManager pointsManager = new PointsManager();
        pointsManager.setTag("PointRequestHelper")
                .requestPoints(null, new PointsManager.PointsCallback() {
                    @Override
                    public void start() {
                        activity.showProgressBar();
                    }

                    @Override
                    public void end() {
                        // A late callback must not touch an activity that is already finishing;
                        // the same guard appears in each callback below.
                        if (!activity.isFinishing()) {
                            activity.hideProgressBar();
                        }
                    }

                    @Override
                    public void onSuccess(UmuPointsBean bean) {
                        if (!activity.isFinishing()) {
                            ZenvoRioInfo info = bean.toFessPointInfo(scene);

                            boolean needBuyPage = info.isCreator && info.notBuyout;
                            // && binds tighter than ||, so a free item qualifies in any scene and
                            // a low balance only in scene 0. Example: scene 0, not free, balance 0
                            // gives true; scene 1, not free, balance 0 gives false.
                            boolean needBuyPoint = info.isFree || scene == 0 && info.balance < 1;
                            if (needBuyPage && needBuyPoint) {
                                showBuyDialog(activity, info, data, scene, source);
                                return;
                            }

                            showBuyPage(activity, info, data, scene, source);
                        }
                    }

                    @Override
                    public void failure() {
                        if (!activity.isFinishing()) {
                            // No points info exists on failure, so null is passed to the buy page.
                            showBuyPage(activity, null, data, scene, source);
                        }
                    }

                    @Override
                    public void empty() {
                        if (!activity.isFinishing()) {
                            showBuyPage(activity, null, data, scene, source);
                        }
                    }
                });
    }

    public static void showPointsHintDialog(BaseActivity activity, ZenvoRioInfo info, GroupData data, int scene, String source) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_content_text, null);
        TextView tvContent = view.findViewById(com.melsanor.R.id.tv_content);
        // Lets links in the built content text respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence content = ZenvoRioTextBuilder.buildContent(activity, info, scene);
        tvContent.setText(content);
        // The cast assumes DialogHelper returns a MaterialDialog. The callback passed here reuses
        // jumpToBuyPage, so it navigates only in scene 1.
        MaterialDialog dialog = (MaterialDialog) DialogHelper.buildDialog(activity,
            activity.getString(com.melsanor.i18n.R.string.pleasant_hint), "", "",
            activity.getString(com.melsanor.i18n.R.string.iknow),
                null, null, null, (dialog1, which) -> jumpToBuyPage(activity, info, data, scene, source), view);

        // The dimension resource is in pixels, hence COMPLEX_UNIT_PX; resizing is skipped when the
        // dialog has no title view.
        if (dialog.getTitleView() != null) {
            dialog.getTitleView().setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimension(R.dimen.font_size_20));
        }
        dialog.show();

    }
}
