/*
 * Screen operations the video create presenter calls for binding, subtitle state, upload progress
 * and save dialogs, plus canSubmit and shouldNotifyUpdate, which gate the subtitle task and
 * ElementHolder event.
 */
package element.session;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.subtitle.SubtitleRes;

import app.mvp.ActivityView;

public interface VideoCreateView extends ActivityView {

    void loadVideo(boolean checkFlag);

    boolean canSubmit();

    void bindElementData(ElementDataBean elementDataBean);

    boolean shouldNotifyUpdate();

    void showSaveFailed();

    void updateSubtitleState(SubtitleRes subtitleRes);

    void hideProgressDialog();

    void showSaving();

    void showProgressDialog();

    void showUploadProgress(int uploadProgress);
}
