/*
 * Declares what a view must offer for course actions: a family of dialogs, each given prompt text
 * and sometimes a mode flag, that report back through a SuccessCallback2 listener, plus two
 * queries on whether items may be edited or selected and a switch for the loading state.
 */
package app.group.detail;

import app.model.BaseModel2;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.Chapter;

public interface CourseActionView extends BaseModel2 {
    boolean isEditable();

    /**
     * Takes two flags besides the text, the only dialog here that does.
     */
    void showConfirmDialog(String tips1, boolean isConfirmViewShow, boolean pinGuide, SuccessCallback2 listener);

    void showDeleteDialog(String tips1, SuccessCallback2 listener);

    void showCancelDialog(String tips1, SuccessCallback2 listener);

    void showMoveDialog(String tips1, String tips2, SuccessCallback2 listener);

    void showEditDialog(String tips1, SuccessCallback2 listener);

    /**
     * Unlike the other dialogs, this one is given a Chapter rather than text.
     */
    void showChapterDialog(Chapter tips1, SuccessCallback2 listener);

    void showSortDialog(String tips1, SuccessCallback2 listener);

    void showCopyDialog(String tips1, String tips2, SuccessCallback2 listener);

    void showPublishDialog(String tips1, boolean isConfirmMode, SuccessCallback2 listener);

    void showRenameDialog(String tips1, SuccessCallback2 listener);

    boolean isSelectable();

    void showArchiveDialog(String tips1, boolean isArchive, SuccessCallback2 listener);

    void showSaveDialog(String tips1, boolean isDraft, SuccessCallback2 listener);

    void showNoticeDialog(String tips1, String tips2, SuccessCallback2 listener);

    void showSwitchDialog(String tips1, boolean isConfirmMode, SuccessCallback2 listener);

    void showLockDialog(String tips1, SuccessCallback2 listener);

    void setLoadingState(boolean pinGuideTop);

    void showShareDialog(String tips1, SuccessCallback2 listener);
}
