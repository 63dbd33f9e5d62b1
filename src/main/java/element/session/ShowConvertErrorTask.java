/*
 * Posted when MP3 conversion fails; it only hides the loading indicator on the presenter's view.
 */
package element.session;

import app.mvp.CallbackUtils;

public class ShowConvertErrorTask implements Runnable {

    public final AudioConvertCallback callback;

    public ShowConvertErrorTask(AudioConvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CallbackUtils.hideLoading(callback.presenter.view);
    }
}
