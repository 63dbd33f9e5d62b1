package app.aiaudio.slides;

import com.melsanor.bean.ElementDataBean;

import java.util.List;

import app.mvp.ActivityView;

/**
 * The AI audio-slides session page (SessionCreateAIBelbeLorActivity) as its presenter
 * (AiBelbeLorPresenter) drives it: the loaded session, the background and speed choices, the save
 * progress and the failed-save prompt.
 */
public interface AiBelbeLorView extends ActivityView {

    /** The loaded session's title, description, tags and settings, which Done saves. */
    void bindElementData(ElementDataBean elementDataBean);

    void onElementLoaded(ElementDataBean elementDataBean);

    void setBgImageList(List bgImageList);

    void setSpeedList(List speedList);

    void showProgressDialog();

    /** Shows "submitting" on the progress dialog while the session is saved. */
    void showProgress();

    void hideProgressDialog();

    /** The save failed: offers to try again. */
    void showUploadFailDialog();
}
