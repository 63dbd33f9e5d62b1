/*
 * Builds and drives an item-list popup menu for a session inside a group, turning menu labels into
 * share, result-download, preview and ranking actions. The constructors and bindSession load the
 * activity, anchor view, group and session into public fields. createPopup then wires the popup to
 * this object. onItemSelected refreshes sessionInfo and sessionType from session before
 * dispatching on the tapped label and the popup's current category. Each share path can first
 * refetch the element by session id when needsSessionFetch is set, swap the result into session,
 * sessionInfo and sessionType, and then open a share sheet built from those fields.
 */
package popup3;

import android.app.Activity;
import android.view.View;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.constants.ShareHelper;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.ui.popup.PopupItem;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.ElementClickHelper;

import app.share4.ShareQrCode;
import app.sharemenu.ShareSheet;

import popup2.ItemListPopup;

public abstract class BaseSessionPopup implements ItemListPopup.OnItemSelectListener {
    /**
     * These instance constants have literal initializers, so they count as constant expressions,
     * which is what lets onItemSelected use them as switch case labels; they name the popup
     * categories that act as menu levels.
     */
    public final String mainCategory = "popupCategoryMain";
    public final String shareQuestionnaireCategory = "popup_category_share_questionnaire";
    public final String shareExamCategory = "popup_category_share_exam";
    public final String downloadQuestionnaireCategory = "popupCategoryDownloadQuestionnaire";
    public final String downloadExamCategory = "popupCategoryDownloadExam";
    public final String shareCategory = "popupCategoryShare";
    public final String hideCategory = "popupCategoryHide";
    public final String esignatureCategory = "popupCategoryEsignature";
    /**
     * the Activity, and PopupMenu will be showed in this Activity
     */
    public Activity activity;
    /**
     * the group's info
     */
    public GroupData group;
    /**
     * the session's info
     */
    public SessionData session;
    /**
     * the session's top status
     */
    public boolean isTop = false;
    /**
     * the session's favorite status
     */
    public boolean isFavorite = false;
    /**
     * the anchor view the popup is shown at
     */
    public View view;
    /**
     * Built only by createPopup; every method that dismisses, finds items or changes category
     * needs it to exist first.
     */
    public ItemListPopup popupMenu;
    public GroupInfo groupInfo;
    /**
     * sessionInfo and sessionType are copied from session at the start of each onItemSelected call
     * and again whenever a fetched element replaces the session, so until the first selection they
     * stay unset.
     */
    public SessionInfo sessionInfo;
    public String groupId;
    public int sessionType;
    public ElementDataBean elementBean;
    /**
     * share directly or need select share type
     */
    public boolean shareDirectly;
    /**
     * When true, every share path refetches the element by session id before sharing instead of
     * using the session already held; set through setNeedsSessionFetch.
     */
    public boolean needsSessionFetch;

    /**
     * Converts the element to a session with toSession, passing null when no element is given, and
     * keeps the element itself as elementBean.
     */
    public BaseSessionPopup(Activity activity,
                            View view,
                            GroupData group,
                            ElementDataBean elementBean, boolean shareDirectly) {
        bindSession(activity, view, group, null == elementBean ? null : elementBean.toSession(), shareDirectly);
        this.elementBean = elementBean;
    }

    /**
     * Takes the session directly and derives elementBean from its sessionInfo; elementBean stays
     * null when the session or its sessionInfo is missing.
     */
    public BaseSessionPopup(Activity activity, View view,
                            GroupData group,
                            SessionData session, boolean shareDirectly) {
        bindSession(activity, view, group, session, shareDirectly);
        if (null != session && session.sessionInfo != null) {
            this.elementBean = session.sessionInfo.toElementDataBean();
        }
    }

    /**
     * Stores the given values and copies isTop and isFavorite from the session. groupInfo and
     * groupId are only assigned when the group, and then its groupInfo, are present, so a null
     * group leaves both with whatever they held before this call.
     */
    public void bindSession(Activity activity, View view,
                            GroupData group,
                            SessionData session, boolean shareDirectly) {
        this.activity = activity;
        this.view = view;
        this.group = group;
        this.session = session;
        this.shareDirectly = shareDirectly;
        if (group != null) {
            groupInfo = group.groupInfo;
        }
        if (groupInfo != null) {
            groupId = groupInfo.groupId;
        }
        if (session != null) {
            isTop = session.isTop();
            isFavorite = session.isFavorite();
        }
    }

    /**
     * Turning off dismiss-on-click keeps the popup open after a tap, so a selection can swap the
     * shown category in place; actions that leave the menu call dismissPopup themselves.
     */
    public void createPopup() {
        popupMenu = new ItemListPopup(activity, true);
        popupMenu.setDismissOnClick(false);
        popupMenu.setListener(this);
    }

    @Override
    public void onItemSelected(PopupItem item, String str) {
        // Refreshed on every selection so the actions below, and setTop, see the current session's
        // info.
        sessionInfo = session.sessionInfo;
        sessionType = sessionInfo.sessionType;

        // For the share label, the popup's current category decides the step, and labels must
        // equal the activity's localized resource strings exactly. Taps in the questionnaire share
        // or share category share at once; from the main category the session type and use state
        // choose between opening a submenu and sharing.
        if (activity.getString(R.string.share).equals(str)) {
            switch ((String) item.getCategory()) {
                case mainCategory:
                    // Example: a type 1 session that is in use swaps the menu to the questionnaire
                    // share category and waits for the next tap.
                    if (sessionInfo.sessionType == 1 && sessionInfo.isSessionInUse()) {
                        popupMenu.setCategory(shareQuestionnaireCategory);
                        return;
                    }

                    // Example: sessionType 10 with shareDirectly false shows the exam share
                    // category; with shareDirectly true it shares immediately.
                    if (sessionInfo.sessionType == 10) {
                        if (shareDirectly) {
                            shareSession();
                            return;
                        }
                        popupMenu.setCategory(shareExamCategory);
                        return;
                    }
                // Reached both by direct taps in these categories and by fall-through from the
                // main category when neither check above returned, e.g. a type 1 session that is
                // not in use.
                case shareQuestionnaireCategory:
                case shareCategory:
                    shareSession();
                    return;
            }
        }

        // The remaining labels are checked regardless of category; each match returns, and a label
        // matching none of them does nothing.
        if (activity.getString(R.string.share_session_results).equals(str)) {
            shareResults();
            return;
        }

        // Closes the popup before opening the result preview for this session id.
        if (activity.getString(R.string.share_session_img).equals(str)) {
            dismissPopup();
            if (null != session
                    && null != session.sessionInfo) {
                ActivityNavigator.goQuestionaireResultPreview(activity, session.sessionInfo.sessionId);
            }
            return;
        }

        if (activity.getString(R.string.share_examination).equals(str)) {
            shareSession();
            return;
        }

        if (activity.getString(R.string.share_examination_answer).equals(str)) {
            shareExamAnswers();
            return;
        }

        if (activity.getString(R.string.share_examination_rank).equals(str)) {
            dismissPopup();
            ActivityNavigator.goExamRankShare(activity, sessionInfo.sessionId);
            return;
        }
    }

    public void dismissPopup() {
        popupMenu.dismiss();
    }

    public void setNeedsSessionFetch(boolean needsSessionFetch) {
        this.needsSessionFetch = needsSessionFetch;
    }

    /**
     * Updates the flag and, when a selection has already set sessionInfo, mirrors it into is_top
     * as the string "1" or "0".
     */
    public void setTop(boolean isTop) {
        this.isTop = isTop;
        SessionInfo sessionInfo = this.sessionInfo;
        if (null != sessionInfo) {
            sessionInfo.is_top = isTop ? "1" : "0";
        }
    }

    /**
     * Closes the popup, then shares either the current session through ShareHelper or, when
     * needsSessionFetch is set, the element fetched asynchronously by session id, handed to
     * shareElement in the callback.
     */
    public final void shareSession() {
        dismissPopup();
        if (needsSessionFetch) {
            ElementClickHelper.fetchElement(true, session.sessionInfo.sessionId, bean -> {
                shareElement(bean);
            });
        } else {
            ShareHelper.shareSession(activity, group, session);
        }
    }

    /**
     * A null bean keeps the session already held; otherwise the fetched element replaces session,
     * sessionInfo and sessionType before sharing.
     */
    public final void shareElement(ElementDataBean bean) {
        if (bean != null) {
            session = bean.toSession();
            sessionInfo = session.sessionInfo;
            sessionType = sessionInfo.sessionType;
        }
        ShareHelper.shareSession(activity, group, session);
    }

    /**
     * Same fetch-or-use-current pattern as shareSession, ending in the exam result share sheet.
     */
    public final void shareExamAnswers() {
        dismissPopup();
        if (needsSessionFetch) {
            ElementClickHelper.fetchElement(true, session.sessionInfo.sessionId, bean -> {
                showShareDialogForElement(bean);
            });
        } else {
            showShareDialog();
        }
    }

    /**
     * Swaps in the fetched element's session as shareElement does, then opens the exam result
     * share sheet.
     */
    public final void showShareDialogForElement(ElementDataBean bean) {
        if (bean != null) {
            session = bean.toSession();
            sessionInfo = session.sessionInfo;
            sessionType = sessionInfo.sessionType;
        }
        showShareDialog();
    }

    /**
     * Builds a share sheet for exam results. Title and description come from ShareHelper's exam
     * result helpers using the group title and session, the link is the session share url, and
     * scene and page name come from the session type. The item handler reads the fields at tap
     * time, so it sees any session swapped in by a fetch.
     */
    public final void showShareDialog() {
        new ShareSheet
                .ShareSheetBuilder(activity)
                .cnOnly(true)
                .sourceType(108)
                .shareId(sessionInfo.sessionId)
                .title(ShareHelper.getExamResultShareTitle(activity, group.groupInfo.groupTitle, session))
                .description(ShareHelper.getExamResultShareDesc(activity, group.groupInfo.groupTitle, session))
                .url(ShareHelper.getSessionShareUrl(sessionInfo.sessionId))
                .scene(sessionInfo.sessionType)
                .pageName(sessionInfo.getTypeName())
                .itemHandler((sheet, type, shareAction) -> {

                    // Action type 4 is cast to ShareQrCode and filled with groupId, the result
                    // card view, the result QR value, the group title and the session title; type
                    // 8 only gets the session title; other types are left as built.
                    switch (type) {
                        case 4: {
                            // QR code share
                            ((ShareQrCode) shareAction)
                                    .setTitle6(groupId)
                                    .setUrl(sessionInfo.result_card_view)
                                    .setDesc3(sessionInfo.resultQrc)
                                    .setImageUrl2(group.groupInfo.groupTitle)
                                    .setLink(sessionInfo.sessionTitle);
                        }
                        break;
                        case 8: {
                            shareAction.setTitle(sessionInfo.sessionTitle);
                        }
                        break;
                    }
                    return false;
                })
                .build();
    }

    /**
     * Same fetch-or-use-current pattern, ending in the questionnaire result sheet.
     */
    public final void shareResults() {
        dismissPopup();
        if (needsSessionFetch) {
            ElementClickHelper.fetchElement(true, session.sessionInfo.sessionId, bean -> {
                showDownloadDialogForElement(bean);
            });
        } else {
            showDownloadDialog();
        }
    }

    public final void showDownloadDialogForElement(ElementDataBean bean) {
        if (bean != null) {
            session = bean.toSession();
            sessionInfo = session.sessionInfo;
            sessionType = sessionInfo.sessionType;
        }
        showDownloadDialog();
    }

    /**
     * Differs from showShareDialog only in its source type and in taking title and description
     * from the questionnaire result helpers, which get the whole group and sessionInfo rather than
     * the group title and session.
     */
    public final void showDownloadDialog() {
        new ShareSheet
                .ShareSheetBuilder(activity)
                .cnOnly(true)
                .sourceType(111)
                .shareId(sessionInfo.sessionId)
                .title(ShareHelper.getQuestionnaireResultTitle(activity, group, sessionInfo))
                .description(ShareHelper.getQuestionnaireResultDesc(activity, group, sessionInfo))
                .url(ShareHelper.getSessionShareUrl(sessionInfo.sessionId))
                .scene(sessionInfo.sessionType)
                .pageName(sessionInfo.getTypeName())
                .itemHandler((sheet, type, shareAction) -> {
                    // Same per-type filling as in showShareDialog.
                    switch (type) {
                        case 4: {
                            // QR code share
                            ((ShareQrCode) shareAction)
                                    .setTitle6(groupId)
                                    .setUrl(sessionInfo.result_card_view)
                                    .setDesc3(sessionInfo.resultQrc)
                                    .setImageUrl2(group.groupInfo.groupTitle)
                                    .setLink(sessionInfo.sessionTitle);
                        }
                        break;
                        case 8: {
                            shareAction.setTitle(sessionInfo.sessionTitle);
                        }
                        break;
                    }
                    return false;
                })
                .build();
    }
}
