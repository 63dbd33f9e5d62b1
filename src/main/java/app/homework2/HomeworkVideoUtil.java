/*
 * Saves a student's homework video to the device, shares the homework, and opens report and
 * scoring dialogs. Saving runs saveVideoWithPermission, then downloadOrSaveVideo, which requests a
 * download URL when the item has none, then downloadVideo, which skips an already saved file, logs
 * the download, shows progress on a BaseActivity and writes to the path from buildVideoFilePath.
 * The report dialogs open the score dialog, whose result is written back onto the HomeworkItemBean
 * and, when positive, posted on EventBus.
 */
package app.homework2;

import android.app.Activity;
import android.text.TextUtils;

import app.callbacks.DownloadCallbacks;
import app.common.TimeFormat;
import app.download.DownloadSegment;
import app.event.HomeworkScoreEvent;
import app.http.callback.ResponseHandler;
import imageload.ImageUrlRules;
import app.share4.ShareClazz;
import app.share4.ShareQrCode;
import app.sharemenu.ShareSheet;
import app.source.AuthGatewayFactory;
import app.util.screen.ScreenUtil;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.MiscUtil;
import com.melsanor.view.customdialog.full.AIReportFullScreenDialog;
import com.melsanor.view.customdialog.full.GestureReportDialog;
import com.melsanor.view.customdialog.full.SubmitScoreFullScreenDialog;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.progress.ProgressIndicator;

/**
 * 作业视频下载、分享及报告弹框工具
 */
public abstract class HomeworkVideoUtil {

    /**
     * Goes straight to downloadVideo with no permission request and no URL lookup.
     */
    public static void saveVideo(Activity activity, ResourceLog.ResourceOriginType type, HomeworkItemBean bean) {
        downloadVideo(activity, type, bean);
    }

    public static String getVideoFilePath(Activity activity, HomeworkItemBean bean) {
        return buildVideoFilePath(activity, bean);
    }

    public static void saveVideoWithPermission(Activity activity, ResourceLog.ResourceOriginType type, HomeworkItemBean bean) {
        // Saving runs inside the callback passed to MiscUtil.requestAlbumWrite.
        MiscUtil.requestAlbumWrite(activity, false, () -> {
            downloadOrSaveVideo(activity, type, bean);
        });
    }

    public static void downloadOrSaveVideo(Activity activity, ResourceLog.ResourceOriginType type, HomeworkItemBean bean) {
        if (bean == null) return;
        // A known URL skips the request and downloads at once.
        if (!TextUtils.isEmpty(bean.download_url)) {
            downloadVideo(activity, type, bean);
            return;
        }

        // 获取到 download url 再进行下载
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onStart() {
                if (activity instanceof ProgressIndicator) {
                    ((ProgressIndicator) activity).showProgressBar();
                }
            }

            @Override
            public void sendSuccess(boolean isSuccess, String msg, String resultObj) {
                try {
                    JSONObject resultOut = new JSONObject(resultObj);
                    // Statuses 1 and 3 only show a toast; 2 stores the returned URL and optional
                    // file name on the bean and starts the save; other values do nothing.
                    int downloadStatus = NumberUtil.parseInt(resultOut.opt("download_status"));// 下载状态
                    switch (downloadStatus) {
                        case 1:
                            ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_download_homework_single, bean.getName()));
                            break;
                        case 2: //可下载
                            String downloadUrl = resultOut.optString("download_url");
                            String fileName = resultOut.optString("file_name");
                            // An empty URL under status 2 ends quietly, with no toast.
                            if (!TextUtils.isEmpty(downloadUrl)) {
                                bean.download_url = downloadUrl;
                                if (!TextUtils.isEmpty(fileName)) bean.fileName = fileName;
                                saveVideo(activity, type, bean);
                            }
                            break;
                        case 3: //已下载
                            ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_download_homework_single_has, bean.getName(), ConstantDisplayUtil.getWebsiteDomain()));
                            break;
                    }
                } catch (Exception e) {
                    // Any parse error is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(boolean isSuccess, String msg, String resultCode, String resultObj) {

            }

            @Override
            public void onEnd() {
                // Hides the bar shown in onStart, on activities that implement ProgressIndicator.
                if (activity instanceof ProgressIndicator) {
                    ((ProgressIndicator) activity).hideProgressBar();
                }
            }
        };

        // Looks up by homework_id; the bean itself changes only on status 2.
        HttpRequestData.downloadStudentHomework(bean.homework_id, handler);
    }


    public static void downloadVideo(Activity activity, ResourceLog.ResourceOriginType type, HomeworkItemBean bean) {
        // Requires a non-null bean, unlike downloadOrSaveVideo, which checks for null.
        String url = bean.download_url;
        if (TextUtils.isEmpty(url)) return;
        String path = buildVideoFilePath(activity, bean);
        File file = new File(path);
        // A file at the built path counts as already saved; as the path holds name, title and
        // submit time, the same submission always maps to the same file.
        if (file.exists()) {
            // 提示已保存，不再下载
            ToastUtil.showText(activity.getString(R.string.video_save));
            return;
        }

        List<ResourceBaseBean> resourceList = bean.resource_arr;
        if (resourceList != null) {
            // Logs only the first resource of type 1 or 9, with its type and id; nothing is logged
            // when the list is null or has neither type.
            for (ResourceBaseBean item : resourceList) {
                if (item.resource_type == 1) {
                    ResourceLog.logDownload(type, 1, item.resource_id, url);
                    break;
                } else if (item.resource_type == 9) {
                    ResourceLog.logDownload(type, 9, item.resource_id, url);
                    break;
                }
            }
        }

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.showProgressDialog();
            // Starts the dialog text at 0 percent through the saving string.
            baseActivity.getProgressDialog().setContent(activity.getString(R.string.saving, 0));
        }
        // 下载视频到本地
        AuthGatewayFactory.create().download(url, path, new DownloadCallbacks.DownloadObserver() {

            @Override
            public void fileUpdate(String path, long progress, long total) {
                // Progress reaching total ends the save: the dialog closes, a toast shows, and the
                // file is passed to MiscUtil.scanFile.
                if (progress >= total) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressDialog();
                    }
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.video_save));
                    MiscUtil.scanFile(activity, getVideoFilePath(activity, bean));
                } else {
                    if (activity instanceof BaseActivity) {
                        // Percentage by float division, truncated: 3 of 8 bytes gives 37. A total
                        // of zero never gets here, since any progress is at least zero.
                        int rate = (int) (progress * 1f / total * 100);
                        ((BaseActivity) activity).getProgressDialog().setContent(XApplication.getTopContext().getString(R.string.saving, rate));
                    }
                }
            }

            @Override
            public void onDownFail(Object downloadSegment) {
                // 下载失败: 删除未下完的文件, 以免下次误报已保存
                OS.runOnUiThread(() -> {
                    file.delete();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressDialog();
                    }
                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.ushow_save_fail));
                });
            }

            @Override
            public void onDownloadSuccess(Object downloadSegment) {

            }

            @Override
            public DownloadCallbacks.DownloadVisitor injectVisitor() {
                return null;
            }
        });
    }

    public static String buildVideoFilePath(Activity activity, HomeworkItemBean bean) {
        // Builds video dir/name_title_submittime.mp4; separators inside name and title become
        // underscores so they add no folders, String.valueOf turns a null into the text "null",
        // and submit_ts is read as seconds, so 10 becomes 10000 ms.
        return MediaPathUtils.getVideoPath(activity) + File.separator +
                String.valueOf(bean.getName()).replace(File.separator, "_") + "_" +
                String.valueOf(bean.homework_title).replace(File.separator, "_") + "_" +
                TimeFormat.formatFileTimestamp(NumberUtil.parseLong(bean.submit_ts) * 1000l) + // 提交时间
                ".mp4";
    }

    public static void shareHomework(Activity activity, String imgUrl, HomeworkItemBean bean) {
        // Does nothing without a bean or an image URL, since the title and the QR card both use
        // that URL.
        if (bean == null || TextUtils.isEmpty(imgUrl)) return;
        String title = activity.getString(R.string.share_title_single_homework, bean.getName(), imgUrl);
        String desc = activity.getString(R.string.share_content_single_homework);
        int homeworkType = NumberUtil.parseInt(bean.homework_type);
        // Homework types 7 and 11 use the cover image for the share picture; all others use the
        // bean's avatar.
        String shareTagUrl = (homeworkType == 7 || homeworkType == 11)
                ? bean.cover_img_url
                : bean.getAvatar();

        new ShareSheet.ShareSheetBuilder(activity)
                .cnOnly(true)
                .sourceType(112)
                .shareId(bean.homework_id)
                .title(title)
                .description(desc)
                .url(bean.share_url)
                .shareScene(ImageUrlRules.appendWidthUrl(shareTagUrl, ScreenUtil.getScreenWidth(activity)))
                .shareTag(ImageUrlRules.appendWidthUrl(shareTagUrl, 100))
                .scene(16)
                .itemHandler((dialog, type, item) -> {
                    // Fills type-specific items: 8 gets the homework type, 4 gets the QR code URL,
                    // image and a link label; every item returns false to the sheet.
                    switch (type) {
                        case 8:
                            ((ShareClazz) item).setSectionType(homeworkType);
                            break;

                        case 4:
                            ((ShareQrCode) item).setDesc3(bean.qrc_url)
                                    .setImageUrl2(imgUrl)
                                    .setLink(activity.getString(R.string.somebody_homework, bean.getName()));
                            break;
                    }

                    return false;
                }).build();
    }

    /**
     * 显示手势检测报告弹框或 AI 报告弹框
     */
    public static void showReportDialog(Activity activity, boolean canSee, boolean canScore, HomeworkItemBean bean,
                                        ElementSetupBean elementSetup) {

        if (bean == null || elementSetup == null) return;
        // Homework type 5 opens the gesture report, which is not given canScore; every other type
        // opens the AI report with it. Both send their score click to showSubmitScoreDialog.
        if (NumberUtil.parseInt(elementSetup.homeworkType) == 5) {
            // 手势检测
            GestureReportDialog dialog = new GestureReportDialog(activity);
            dialog.setScoreClickListener(() -> showSubmitScoreDialog(activity, bean));
            dialog.bindReport(bean, canSee, elementSetup);
        } else {
            // 普通作业
            AIReportFullScreenDialog dialog = new AIReportFullScreenDialog(activity);
            dialog.setScoreClickListener(() -> showSubmitScoreDialog(activity, bean));
            dialog.bindReport(bean, canSee, canScore, elementSetup);
        }
    }


    public static void showSubmitScoreDialog(Activity activity, HomeworkItemBean bean) {
        // Needs a non-null bean, as its fields are read before the dialog is built.
        SubmitScoreFullScreenDialog dialog = new SubmitScoreFullScreenDialog(activity, bean.homework_id, bean.isPractice);
        dialog.setScoreSubmitListener((score, realScore, comment) -> {
            if (bean != null) {
                bean.setScore(String.valueOf(realScore));
                // A real score above zero marks the bean scored and posts a HomeworkScoreEvent;
                // zero still records that a score or comment was given, with no event.
                bean.setIsScore(realScore > 0f);
                bean.setHasScoreOrComment(true);
                if (realScore > 0f) {
                    EventBus.getDefault().post(new HomeworkScoreEvent(false, bean.homework_id, String.valueOf(realScore), comment));
                }
            }
        });
        // Loads the bean's eval_url for this homework.
        dialog.showWithUrl(bean.eval_url, bean.homework_id);
    }


}
