package contract;

import app.aiaudio.Summarizable;
import app.mvp.ActivityView;

/**
 * The AI audio-slides create page (AIAudioCreatePageFragment) as its presenter
 * (AiBelbeLorEditPresenter) drives it.
 */
public interface AIAudioCreateContract extends ActivityView {

    /** After a save: an existing session closes the page, a new one goes on to its editor. */
    void navigateToEdit(String elementId, String parentId);

    /** "onFinish" when the page may be saved, "" when not. */
    void setPresenterState(String presenterState);

    int getMaxInputLength();

    void onLoadFailed();

    void onLoadSucceeded();

    void setToolbarTitle(String title);

    void showErrorDialog(String msg);

    void onCoverUrlReady(String coverUrl);

    /** Hides the cover upload's progress tip. */
    void hideProgress();

    /** The loaded session may now be edited. */
    void onEditable();

    /** Shows the script's count text. */
    void onContentUpdated(String content);

    void onCoverTextUpdated(Summarizable bean);
}
