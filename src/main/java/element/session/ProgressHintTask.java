/*
 * Delayed follow-up of ImageUploadResultTask that, while the view exists, passes the upload's
 * paths to the view's subtitle text tagged "img" or "audio".
 */
package element.session;

public class ProgressHintTask implements Runnable {

    public final ImageUploadResultTask task;

    public ProgressHintTask(ImageUploadResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.presenter.view == null) {
            return;
        }
        ((SubtitleView) task.presenter.view).updateSubtitleText(task.videoLocalPath, task.localUrl,
                task.isImg ? "img" : "audio");
    }
}
