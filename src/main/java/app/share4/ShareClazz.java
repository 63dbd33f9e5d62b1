/*
 * Shares a class by opening the class share page in an in-app web screen, with the share details
 * added to the URL as encoded query parameters. For shareType 2 the page needs an image URL. If
 * imageUrl is empty, the bitmap is first saved to a file and uploaded; the upload success handler
 * stores the returned path in imageUrl and calls share() again. That second pass takes the image
 * branch and appends pic_url. Every other shareType sends id, title, type and an optional banner
 * instead. showProgress and hideProgress bracket the upload only when the activity is a
 * BaseActivity.
 */
package app.share4;

import android.app.Activity;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.FileUtils;
import com.library.util.StableUrl;
import com.melsanor.activity.web.activity.UmuSecondWebActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.MiscUtil;

import app.source.AuthGatewayFactory;
import tr.UploadListener;

/** 分享班级 */
public class ShareClazz extends ShareAction {

    /**
     * Used in place of objType, and to pick the banner parameter name, only when source is 112.
     */
    public int sectionType;

    @Override
    public void share() {

        String shareUrl = StableUrl.getClazzShareUrl();
        // share_type always carries source, whichever branch runs below.
        shareUrl = TeacherUtil.appendParam(shareUrl, "share_type", MiscUtil.urlEncode(String.valueOf(source)));

        if (shareType == 2) {

            // An empty imageUrl means the image has not been uploaded yet. This path returns at
            // once, and the URL is built later by the recursive share() call after the upload.
            if (TextUtils.isEmpty(imageUrl)) {
                // 保存图片到本地
                // 上传图片并分享
                showProgress();

                // Saving the bitmap runs on a new thread. The upload is then moved back to the UI
                // thread through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final String path = MediaPathUtils.newPictureFilePath(activity);
                        FileUtils.savePic(bitmap, path, new FileUtils.HandlerCallback() {
                            @Override
                            public void onFailure() {
                                // A failed save only hides the progress bar; nothing is shared and
                                // the callback is not told.
                                hideProgress();
                            }

                            @Override
                            public void onSuccess() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Uploads the saved file under the current teacher id. The
                                        // leading 1 is passed to FileTypeUploadObj as given.
                                        final FileTypeUploadObj obj = new FileTypeUploadObj(1, path, TeacherUtil.getTeacherId());
                                        obj.uploadListener = new UploadListener() {
                                            @Override
                                            public void onResourceUploaded(UploadObj uploadObj, String resourceName, String fileHash, ResourceObj resourcePath) {

                                            }

                                            @Override
                                            public void onProgress(int position, String resourceName, int progress) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                // Runs when the upload ends, so the progress shown
                                                // before the save is hidden here.
                                                hideProgress();
                                            }

                                            @Override
                                            public void onStart(int sendTotal, String filePath, long total) {

                                            }

                                            @Override
                                            public void onSuccess(String uid, String fileKey) {
                                                // Stores the uploaded resource path in this object's
                                                // imageUrl. The share() call below then finds it
                                                // non-empty and does not upload again.
                                                imageUrl = obj.getRequestUploadObj().getResourcePath();

                                                share();
                                            }

                                            @Override
                                            public void onFailure(int code, String resourceName, String errorMessage) {

                                            }
                                        };
                                        AuthGatewayFactory.create().upload(obj);
                                    }
                                });
                            }
                        });
                    }
                }).start();
                return;
            }

            // Reached only when imageUrl already holds a value, either passed in by the caller or
            // set by the upload above.
            shareUrl = TeacherUtil.appendParam(shareUrl, "pic_url", MiscUtil.urlEncode(imageUrl));
        } else {

            if (!TextUtils.isEmpty(typeName)) {
                shareUrl = TeacherUtil.appendParam(shareUrl, "type_name", MiscUtil.urlEncode(typeName));
            }
            shareUrl = TeacherUtil.appendParam(shareUrl, "share_id", MiscUtil.urlEncode(shareId));
            shareUrl = TeacherUtil.appendParam(shareUrl, "obj_title", MiscUtil.urlEncode(title));
            // Source 112 sends sectionType as obj_type; any other source sends objType.
            shareUrl = TeacherUtil.appendParam(shareUrl, "obj_type",
                    MiscUtil.urlEncode(
                            String.valueOf(source == 112
                                    ? sectionType
                                    : objType)));
            if (!TextUtils.isEmpty(bannerUrl)) {
                final String encode = MiscUtil.urlEncode(bannerUrl);
                // Picks the parameter name for the banner. With source 112, sectionType 7 or 11
                // uses obj_banner and any other sectionType uses obj_user_avatar; other sources
                // always use obj_banner. For example, source 112 with sectionType 3 sends
                // obj_user_avatar.
                shareUrl = source == 112
                        ? sectionType == 7
                        || sectionType == 11
                        ? TeacherUtil.appendParam(shareUrl, "obj_banner", encode)
                        : TeacherUtil.appendParam(shareUrl, "obj_user_avatar", encode)
                        : TeacherUtil.appendParam(shareUrl, "obj_banner", encode);
            }
        }

        final UmuWebActivity.WebActivityBuilder builder = new UmuSecondWebActivity
                .UmuSecondWebActivityBuilder(activity, shareUrl)
                .setCanShare(false);

        Activity topActivity = XApplication.getInstance().getTopActivity();
        // A fixed "share class" title is set only when the top screen is not already a
        // UmuWebActivity; otherwise the builder keeps its default title.
        if (!(topActivity instanceof UmuWebActivity)) {

            builder.setTitle(XApplication.getTopContext().getString(R.string.share_clazz)).setFixTitle(true);
        }
        builder.open();
    }

    /**
     * Does nothing when the activity is not a BaseActivity. The same rule applies to showProgress.
     */
    public void hideProgress() {

        if (activity instanceof BaseActivity) {

            ((BaseActivity) activity).hideProgressBar();
        }
    }

    public ShareClazz setSectionType(int sectionType) {
        this.sectionType = sectionType;
        return this;
    }

    public void showProgress() {

        if (activity instanceof BaseActivity) {

            ((BaseActivity) activity).showProgressBar();
        }
    }
}
