/*
 * Turns the photo screen's needs into ApiAgent requests. Each method fills a request object and
 * sends it, and its callbacks read the response fields back from that same object before handing
 * them to a SuccessCallback2 or a view interface. Session loading fans out into a photo number
 * request and an element request, which share one LoadTracker created for three pending steps.
 * Static helpers act on a single photo's ElementPhotoCartBean: they load comments and like users,
 * toggle likes, and run the top, un_top, shield and del menu actions, all of which go through
 * setPhotoTop. Several methods deliver from end() rather than success(), so those callbacks are
 * not tied to the request succeeding.
 */
package app.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import app.dialog3.DialogHelper;
import app.mvp.SuccessCallback2;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;
import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoLikeBean;
import com.melsanor.activity.session.normal.show.photo.bean.PhotoCommentItemBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.constants.GroupDataListener;
import com.melsanor.constants.GroupSessionHelper;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiNewBannerInfo;
import com.melsanor.http.api.body.comment.ApiCommentListNew;
import com.melsanor.http.api.body.photo.ApiElementPhotoListGet;
import com.melsanor.http.api.body.photo.ApiElementPhotoSet;
import com.melsanor.http.api.body.photo.ApiElementPhotoSettingGet;
import com.melsanor.http.api.body.photo.ApiElementPhotoSettingSave;
import com.melsanor.http.api.body.photo.ApiPhotoLike;
import com.melsanor.http.api.body.photo.ApiPhotoLikeDetailGet;
import com.melsanor.http.api.body.photo.ApiPhotoNumberGet;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.List;

import tracking.LoadTracker;

public class PhotoDataSourceImpl implements PhotoDataSource {

    @Override
    public void loadSessionData(final String elementId, final SuccessCallback2 callback) {
        // The three pending steps are the photo number request's end(), the element request's
        // success() or failure(), and its end(). The listener passes the whole tracker, so the
        // caller reads session, group and dataMap from it.
        final LoadTracker tracker = new LoadTracker(3 /* photoNumber end + element result + element end */);
        tracker.setListener(new LoadTracker.OnFinishedListener() {
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.success(tracker);
                }
            }
        });

        // The two requests fill different tracker fields, dataMap on one side and session and
        // group on the other, so neither depends on the other's result.
        loadPhotoNumber(elementId, tracker);
        loadElement(elementId, tracker);
    }

    /**
     * Sends one page request and reads the list back from listGet.list in end(). So
     * callback.success runs from end(), not from success(), with whatever the request object holds
     * at that point. The callback is used without a null check.
     */
    @Override
    public void loadPhotoList(String elementId, String sortType, int page, int size, final SuccessCallback2 callback) {
        final ApiElementPhotoListGet listGet = new ApiElementPhotoListGet();
        listGet.elementId = elementId;
        listGet.sortType = sortType;
        listGet.page = page;
        listGet.size = size;
        ApiAgent.request(listGet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String moduleId, String subModuleId, ApiObj obj) {

            }

            @Override
            public void failure(String moduleId, String subModuleId, String code) {

            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                callback.success(listGet.list);
            }
        });
    }

    /**
     * Reads the saved sort and show settings and hands them back as the two-element array
     * {sortType, showType}. Gaps are filled with defaults in end(), so an incomplete reply still
     * yields two values.
     */
    @Override
    public void loadPhotoSetting(String elementId, final SuccessCallback2 callback) {
        final ApiElementPhotoSettingGet settingGet = new ApiElementPhotoSettingGet();
        settingGet.elementId = elementId;
        ApiAgent.request(settingGet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String moduleId, String subModuleId, ApiObj obj) {

            }

            @Override
            public void failure(String moduleId, String subModuleId, String code) {

            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                if (callback != null) {
                    // Example: an empty reply gives {"1", "2"}, and a reply carrying only sortType
                    // "3" gives {"3", "2"}. PhotoPresenter parses index 0 as the sort type and
                    // index 1 as the show type.
                    if (TextUtils.isEmpty(settingGet.sortType)) {
                        settingGet.sortType = String.valueOf(1);
                    }
                    if (TextUtils.isEmpty(settingGet.showType)) {
                        settingGet.showType = String.valueOf(2);
                    }
                    callback.success(new String[]{settingGet.sortType, settingGet.showType});
                }
            }
        });
    }

    /**
     * The interface calls the third parameter value; here it is the show type. In end() the
     * callback receives the request's isSucceed flag and then end(), in that order, and only when
     * the callback is not null.
     */
    @Override
    public void savePhotoSetting(final String elementId, final String sortType, final String showType, final SuccessCallback2 callback) {
        final ApiElementPhotoSettingSave saveRequest = new ApiElementPhotoSettingSave();
        saveRequest.elementId = elementId;
        saveRequest.sortType = sortType;
        saveRequest.showType = showType;
        ApiAgent.request(saveRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String moduleId, String subModuleId, ApiObj obj) {

            }

            @Override
            public void failure(String moduleId, String subModuleId, String code) {

            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                if (callback != null) {
                    callback.success(saveRequest.isSucceed);
                    callback.end();
                }
            }
        });
    }

    /**
     * Fills tracker.dataMap from the statistical data in success(). The single decrement sits in
     * end(), so this step counts once no matter what success() did.
     */
    public final void loadPhotoNumber(String elementId, final LoadTracker tracker) {
        final ApiPhotoNumberGet numberGet = new ApiPhotoNumberGet();
        numberGet.elementId = elementId;
        ApiAgent.request(numberGet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String moduleId, String subModuleId, ApiObj obj) {
                tracker.dataMap = numberGet.statisticalData;
            }

            @Override
            public void failure(String moduleId, String subModuleId, String code) {

            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                tracker.decrementPending();
            }
        });
    }

    /**
     * Covers two of the tracker's three steps: one from success() or failure(), and one from
     * end().
     */
    public final void loadElement(String elementId, final LoadTracker tracker) {
        ApiElementGet elementGet = new ApiElementGet();
        elementGet.element.elementId = elementId;
        ApiAgent.request(elementGet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String moduleId, String subModuleId, ApiObj obj) {
                ElementDataBean dataResult = elementGet.dataResult;
                if (dataResult != null) {
                    SessionData session = dataResult.toSession();
                    tracker.session = session;
                }
                // When a group id is known, the success step is counted only inside the
                // GroupSessionHelper listener. So the last pending step cannot be counted before
                // tracker.group is set.
                if (tracker.session != null && tracker.session.sessionInfo != null) {
                    GroupSessionHelper.loadGroup(tracker.session.sessionInfo.groupId, new GroupDataListener() {
                        @Override
                        public void onGroupData(GroupData groupData) {
                            tracker.group = groupData;
                            tracker.decrementPending();
                        }
                    });
                } else {
                    // With no session or no session info, the step is counted at once and
                    // tracker.group stays unset.
                    tracker.decrementPending();
                }
            }

            @Override
            public void failure(String moduleId, String subModuleId, String code) {
                // Failure counts the same step success would have, which keeps the total at three.
                tracker.decrementPending();
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                tracker.decrementPending();
            }
        });
    }

    /**
     * Click handler that toggles the user's like on one photo. Once the server accepts the toggle,
     * it flips the cart's like flag and count locally and hands the cart to the view to redraw.
     */
    public static class PhotoLikeClickListener implements View.OnClickListener {

        public String elementId;
        public String photoId;
        public ElementPhotoCartBean photoCart;
        public PhotoLikeView listener;

        public PhotoLikeClickListener(String elementId, String photoId, ElementPhotoCartBean photoCart,
                                      PhotoLikeView listener) {
            this.elementId = elementId;
            this.photoId = photoId;
            this.photoCart = photoCart;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // With no cart there is nothing to update. A missing likeBean is created and attached
            // to the cart so the result has a place to live.
            if (photoCart == null) {
                return;
            }
            if (photoCart.likeBean == null) {
                photoCart.likeBean = new ElementPhotoLikeBean();
            }
            final ElementPhotoLikeBean likeBean = photoCart.likeBean;
            ApiPhotoLike apiPhotoLike = new ApiPhotoLike();
            apiPhotoLike.elementId = elementId;
            apiPhotoLike.photoId = photoId;
            // A like value of "1" means the photo is currently liked, so likeType 2 is sent to
            // undo it. Any other value, including null, sends 1.
            apiPhotoLike.likeType = String.valueOf("1".equals(likeBean.like) ? 2 : 1);
            ApiAgent.request(apiPhotoLike.buildApiObj(), new ApiCallback() {
                @Override
                public void success(String moduleId, String subModuleId, ApiObj obj) {
                    // Example: like "1" with like_num "5" becomes like "2" with like_num "4", and
                    // the next toggle brings it back to "1" with "5". Local state changes only
                    // here in success(); failure leaves it as it was.
                    if ("1".equals(likeBean.like)) {
                        likeBean.like = String.valueOf(2);
                        likeBean.like_num =
                                String.valueOf(NumberUtil.parseInt(likeBean.like_num) - 1);
                    } else {
                        likeBean.like = String.valueOf(1);
                        likeBean.like_num =
                                String.valueOf(NumberUtil.parseInt(likeBean.like_num) + 1);
                    }
                    listener.onPhotoUpdated(photoCart);
                }

                @Override
                public void failure(String moduleId, String subModuleId, String code) {

                }

                @Override
                public void start() {
                    // The view's progress bar brackets the request: it is shown in start() and
                    // hidden in end().
                    listener.showProgressBar();
                }

                @Override
                public void end() {
                    listener.hideProgressBar();
                }
            });
        }

        public interface PhotoLikeView {

            void onPhotoUpdated(ElementPhotoCartBean photoCart);

            void hideProgressBar();

            void showProgressBar();
        }
    }

    /**
     * What onPhotoMenuAction needs from its host: the cart and photo id to act on, an Activity for
     * the confirmation dialogs, progress bar control, and onActionDone to report a finished action
     * together with its action string.
     */
    public interface PhotoActionView {

        ElementPhotoCartBean getPhotoCart();

        void onActionDone(String action, ElementPhotoCartBean photoCart);

        String getPhotoId();

        Activity getActivity();

        void hideProgressBar();

        void showProgressBar();
    }

    /**
     * Sends two requests as one batch through ApiAgent.requestList. Banner info supplies
     * total_normal_count, and a comment list request for page 1 with size 1 supplies the comments.
     * On success both go into a new PhotoCommentItemBean that replaces any earlier one on the
     * cart, and then callback.success receives the cart. Failure forwards its first two arguments
     * to onError, and end() forwards to callback.end().
     */
    public static void loadCommentList(String elementId, String photoId,
                                       final ElementPhotoCartBean photoCart,
                                       final SuccessCallback2 callback) {

        final ApiNewBannerInfo bannerInfo = new ApiNewBannerInfo();
        bannerInfo.parent_id = elementId;
        bannerInfo.parent_type = "4";
        bannerInfo.subject_id = photoId;
        bannerInfo.subject_type = "1";

        // The comment request names the same parent and subject as the banner request, so the
        // total and the comments describe the same photo.
        final ApiCommentListNew commentList = new ApiCommentListNew();
        commentList.depth = "1";
        commentList.sort_type = "1";
        commentList.parent_id = elementId;
        commentList.parent_type = "4";
        commentList.subject_id = photoId;
        commentList.subject_type = "1";
        commentList.page = 1;
        commentList.size = 1;

        List<ApiObj> list = new ArrayList<>();
        list.add(bannerInfo.buildApiObj());
        list.add(commentList.buildApiObj());
        ApiAgent.requestList(list, new ApiCallback() {
            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                photoCart.photoCommentItemBean = new PhotoCommentItemBean(NumberUtil.parseInt(bannerInfo.total_normal_count));
                photoCart.photoCommentItemBean.setLevelCommentData(commentList.comments);
                callback.success(photoCart);
            }

            @Override
            public void failure(String s, String moduleId, String subModuleId) {
                callback.onError(s, moduleId);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                callback.end();
            }
        });
    }

    /**
     * Loads the users who liked a photo into photoCart.likeBean.likeUserList. A list that is
     * already present counts as loaded, so a repeat call does no request.
     */
    public static void loadLikeDetail(String elementId, ElementPhotoCartBean photoCart,
                                SuccessCallback2 callback) {
        // Each early return skips the callback entirely, so the caller gets neither success nor
        // end(). The request uses photoInfoBean.id, which must be non-empty.
        if (photoCart == null || photoCart.likeBean == null
                || photoCart.likeBean.likeUserList != null
                || photoCart.photoInfoBean == null
                || TextUtils.isEmpty(photoCart.photoInfoBean.id)) {
            return;
        }
        ApiPhotoLikeDetailGet likeDetail = new ApiPhotoLikeDetailGet();
        likeDetail.elementId = elementId;
        likeDetail.photoId = photoCart.photoInfoBean.id;
        ApiAgent.request(likeDetail.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                photoCart.likeBean.likeUserList = likeDetail.likeUserList;
                callback.success(photoCart);
            }

            @Override
            public void failure(String s, String moduleId, String subModuleId) {
                callback.onError(s, moduleId);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                callback.end();
            }
        });
    }

    /**
     * Sends one ApiElementPhotoSet carrying the given action type; onPhotoMenuAction uses it for
     * shield and del as well as for top and un_top. Only top and un_top show a toast, and
     * success() passes true to the callback every time. actionType is switched on as a String, so
     * a null value would throw there.
     */
    public static void setPhotoTop(String elementId, String photoId, final String actionType,
                                    final SuccessCallback2 callback) {
        final ApiElementPhotoSet elementSet = new ApiElementPhotoSet();
        elementSet.actionType = actionType;
        elementSet.elementId = elementId;
        elementSet.photoId = photoId;
        ApiAgent.request(elementSet.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String moduleId, String subModuleId, ApiObj obj) {
                switch (actionType) {
                    case "top":
                        ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_photo_top));
                        break;
                    case "un_top":
                        ToastUtil.showText(XApplication.getTopContext().getString(R.string.toast_photo_top_un));
                        break;
                    default:
                        break;
                }
                callback.success(true);
            }

            @Override
            public void failure(String moduleId, String subModuleId, String code) {
                // Failure forwards moduleId and subModuleId as the error code and message. end()
                // then forwards callback.end(), and the menu callbacks hide the progress bar from
                // there.
                callback.onError(moduleId, subModuleId);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {
                callback.end();
            }
        });
    }

    /**
     * Runs a menu action, chosen by its string, on the photo the view currently shows. Nothing
     * happens without a view, without a cart that has photoInfoBean, or without a non-empty photo
     * id, and unknown action strings are ignored.
     */
    public static void onPhotoMenuAction(String action, final PhotoActionView actionView) {
        if (actionView == null) {
            return;
        }
        final ElementPhotoCartBean photoCart = actionView.getPhotoCart();
        final String photoId = actionView.getPhotoId();
        if (photoCart == null || photoCart.photoInfoBean == null || TextUtils.isEmpty(photoId)) {
            return;
        }
        final ElementPhotoInfoBean photoInfoBean = photoCart.photoInfoBean;
        // top and un_top send at once, while shield and del ask for confirmation first. Each path
        // that sends a request shows the progress bar just before it, and each callback hides it
        // again from end().
        switch (action) {
            case "top":
            case "un_top":
                actionView.showProgressBar();
                // Any success result counts as done. onError does nothing, so on failure the view
                // only sees the progress bar hidden.
                setPhotoTop(photoId, photoInfoBean.id, action, new SuccessCallback2() {
                    @Override
                    public void success(Object result) {
                        onTopSet((Boolean) result);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void end() {
                        actionView.hideProgressBar();
                    }

                    private void onTopSet(Boolean isOk) {
                        actionView.onActionDone(action, photoCart);
                    }
                });
                break;
            case "shield":
                DialogHelper.showTwoButtonDialog(actionView.getActivity(), XApplication.getTopContext().getString(R.string.dialog_photo_shield_title),
                        XApplication.getTopContext().getString(R.string.dialog_photo_shield_content),
                        XApplication.getTopContext().getString(R.string.Cancel), XApplication.getTopContext().getString(R.string.Block),
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For shield, the empty-id check runs after the dialog, so the
                                // user is asked even when no request will follow. The action is
                                // then reported done without any server call.
                                if (TextUtils.isEmpty(photoInfoBean.id)) {
                                    actionView.onActionDone(action, photoCart);
                                    return;
                                }
                                actionView.showProgressBar();
                                // PhotoShieldCallback reports the action and hides the progress
                                // bar, just like the top and un_top callback above.
                                setPhotoTop(photoId, photoInfoBean.id, action, new PhotoShieldCallback(actionView, action, photoCart));
                            }
                        });
                break;
            case "del":
                // For del, the same check runs before the dialog, so an empty id reports the
                // action done at once, with no dialog and no request.
                if (TextUtils.isEmpty(photoInfoBean.id)) {
                    actionView.onActionDone(action, photoCart);
                    return;
                }
                DialogHelper.showTwoButtonDialog(actionView.getActivity(), XApplication.getTopContext().getString(R.string.photo_delete),
                        XApplication.getTopContext().getString(R.string.dialog_photo_delete_content),
                        XApplication.getTopContext().getString(R.string.Cancel), XApplication.getTopContext().getString(R.string.del),
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                actionView.showProgressBar();
                                setPhotoTop(photoId, photoInfoBean.id, action, new PhotoDeleteCallback(actionView, action, photoCart));
                            }
                        });
                break;
            default:
                break;
        }
    }
}
