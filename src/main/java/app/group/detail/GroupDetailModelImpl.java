/*
 * Backs a course or group detail screen with network calls. Each CourseActionView method sends one
 * request, either through RetrofitClient with RxJava, through ApiAgent with an ApiCallback, or
 * through HttpRequestData with a ResponseHandler, and reports to a SuccessCallback2 through its
 * success, onError and end methods. The static helpers load extra data for single list elements
 * and hand it back to a GroupElementBaseItem. Before each such request the item's view is tagged
 * with the element's tag, and the result is bound only if the view still carries that tag when the
 * reply arrives. fetchResourcesForElements gathers resource requests by element type, sends them
 * as one batch through fetchResources, and writes the returned beans into each element's extend.
 * Instance state is limited to the forceOn flag and the nullable override set through
 * setLoadingState.
 */
package app.group.detail;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.data.ActivityData;
import app.callback3.PairCallback;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import app.json.JsonUtil2;
import app.mvp.SuccessCallback2;
import app.rx.UiSchedulers;
import app.subtitle3.SubmissionManager;

import certificate.CourseApi;
import certificate.CourseScore;

import com.library.util.HostUtil;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.adapter.item.group.GroupElementBaseItem;
import com.melsanor.bean.AllRemind;
import com.melsanor.bean.Chapter;
import com.melsanor.bean.ChapterEdit;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.GroupNextLearningElement;
import com.melsanor.bean.RequestResource;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.http.api.body.ApiEnrollGet;
import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.http.api.body.ApiGroupRoleGet;
import com.melsanor.http.api.body.ApiGroupStudentRankList;
import com.melsanor.http.api.body.chapter.ApiChapterBindSession;
import com.melsanor.http.api.body.chapter.ApiChapterDelete;
import com.melsanor.http.api.body.chapter.ApiChapterSave;
import com.melsanor.http.api.body.group.ApiGroupNoticeSet;
import com.melsanor.http.api.body.resource.ApiMultiResourceList;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.model.GroupData;
import com.melsanor.model.MyIntegral;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CourseActionView. The show... methods here only fetch or send data and report through
 * the given callback; none of them opens a dialog in the code shown.
 */
public class GroupDetailModelImpl implements CourseActionView {

    /**
     * Fixed at construction. When true, isEditable returns true whatever override holds.
     */
    public final boolean forceOn;
    /**
     * Tri-state: null until setLoadingState is first called, then the last value passed.
     * isSelectable reads it and counts null as false.
     */
    public Boolean override;

    public GroupDetailModelImpl(boolean forceOn) {
        this.forceOn = forceOn;
    }

    @Override
    public boolean isSelectable() {
        // Null-safe unboxing: a null override gives false instead of a NullPointerException, so a
        // fresh instance reports false.
        return override != null && override;
    }

    @Override
    public void setLoadingState(boolean state) {
        // Autoboxes into override, so after this call isSelectable returns exactly state.
        override = state;
    }

    @Override
    public boolean isEditable() {
        // True when either source allows it. Example: forceOn false and override null gives false,
        // and after setLoadingState(true) it gives true. With forceOn true the result is true
        // whatever override holds.
        return isSelectable() || forceOn;
    }

    @Override
    public void showEditDialog(String groupId, SuccessCallback2 successCallback2) {

        // An empty or null groupId returns before any request, so no callback method runs, not
        // even end().
        if (TextUtils.isEmpty(groupId)) return;
        // The request is subscribed on the io scheduler and its results are observed on the
        // scheduler from UiSchedulers.mainThread(), so all three handlers run there.
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CourseApi.class)
                .getUserScore(groupId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new NoOpConsumer<CourseScore>() {
                    @Override
                    public void accept(CourseScore courseScore) {
                        // Only the value of getScore() is handed on, not the whole CourseScore.
                        successCallback2.success(courseScore.getScore());
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorBeanInfo) {
                        // This error path reports onError but not end(). end() comes only from the
                        // third argument, the completion action, which RxJava runs after a normal
                        // completion and never after an error.
                        successCallback2.onError(errorBeanInfo.getErrorCode(), errorBeanInfo.getErrorMessage());
                        return false;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                        successCallback2.end();
                    }
                });
    }

    @Override
    public void showRenameDialog(String courseId, SuccessCallback2 successCallback2) {

        // Unlike showEditDialog, the id is not checked, so an empty courseId is still sent. There
        // is no completion action, so each handler calls end() itself right after success or
        // onError.
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CourseApi.class)
                .getCompleteRate(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new NoOpConsumer<String>() {
                    @Override
                    public void accept(String data) {
                        successCallback2.success(data);
                        successCallback2.end();
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        successCallback2.onError(errorInfoBean.getErrorCode(), errorInfoBean.getErrorMessage());
                        successCallback2.end();
                        // Returns whatever the base FailureConsumer returns for this error, where
                        // showEditDialog returns false.
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    @Override
    public void showConfirmDialog(String groupId, boolean needCount, boolean needDetail, SuccessCallback2 successCallback2) {

        // The third and fourth flags are fixed at true and false; only needCount and needDetail
        // come from the caller. Every callback use is null-guarded, so a null successCallback2
        // turns this into a request with no reporting.
        ApiGroupGetWrap.getGroup(groupId, needCount, true, false, needDetail, new ApiCallback2<GroupData>() {
            // isCache is not looked at, so a cached GroupData and a fresh one are reported the
            // same way.
            @Override
            public void onSuccess(boolean isCache, GroupData data) {

                if (null != successCallback2) {
                    successCallback2.success(data);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (null != successCallback2) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void onStart() {

            }

            // end() comes from onFinish here; onStart does nothing.
            @Override
            public void onFinish() {
                if (null != successCallback2) {
                    successCallback2.end();
                }

            }
        });
    }


    @Override
    public void showDeleteDialog(String groupId, SuccessCallback2 successCallback2) {

        // Failures are turned into success(null), so callers of this method never receive onError
        // and must treat a null GroupNextLearningElement as no result.
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CourseApi.class)
                .getNextLearningElement(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new NoOpConsumer<GroupNextLearningElement>() {
                    @Override
                    public void accept(GroupNextLearningElement data) {
                        // success and end() both run here because this subscribe has no completion
                        // action.
                        successCallback2.success(data);
                        successCallback2.end();
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        successCallback2.success(null);
                        successCallback2.end();
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    @Override
    public void showShareDialog(String groupId, SuccessCallback2 successCallback2) {

        // As in showEditDialog, an empty groupId ends the call with no callback at all.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        // Threading comes from RxSchedulers.applySchedulers wrapped around the observable, not
        // from an explicit subscribeOn and observeOn pair.
        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CourseApi.class)
                .getActivityList(groupId))
                .subscribe(new NoOpConsumer<ActivityData>() {
                    @Override
                    public void accept(ActivityData activityData) {
                        successCallback2.success(activityData);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorBeanInfo) {
                        successCallback2.onError(errorBeanInfo.getErrorCode(), errorBeanInfo.getErrorMessage());
                        return false;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                        // As in showEditDialog, end() arrives only through this completion action,
                        // so a failed request reports onError without end().
                        successCallback2.end();
                    }
                });
    }

    @Override
    public void showCopyDialog(String sessionId, String chapterId, SuccessCallback2 successCallback2) {
        // The bind request carries only the session and chapter ids.
        ApiChapterBindSession request = new ApiChapterBindSession();
        request.session_id = sessionId;
        request.chapter_id = chapterId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {
                if (successCallback2 != null) {
                    // The value handed on is the request's session_index field, read after
                    // success; jsonStr itself is not parsed here.
                    successCallback2.success(request.session_index);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {
                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }

            // The empty override replaces ApiCallback's own onToast, so none of what the base
            // method does runs for this request. showMoveDialog does not override it and keeps the
            // base behaviour.
            @Override
            public void onToast(int type, String jsonStr) {
            }
        });
    }

    @Override
    public void showMoveDialog(String groupId, String chapterId, SuccessCallback2 successCallback2) {

        // Only the two ids are sent. Success carries no server data, just true.
        ApiChapterDelete request = new ApiChapterDelete();
        request.group_id = groupId;
        request.chapter_id = chapterId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {

                if (successCallback2 != null) {
                    successCallback2.success(true);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {

                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }
        });
    }

    @Override
    public void showChapterDialog(Chapter data, SuccessCallback2 successCallback2) {
        // data must be non-null, since its fields are read right away. Four Chapter fields are
        // copied into a new ChapterEdit that goes out as chapter_data, while the group and chapter
        // ids travel on the request itself.
        ApiChapterSave request = new ApiChapterSave();
        request.group_id = data.groupId;
        request.chapter_id = data.chapterId;
        ChapterEdit chapterEdit = new ChapterEdit();
        chapterEdit.title = data.title;
        chapterEdit.describe = data.describe;
        chapterEdit.status = data.status;
        chapterEdit.syncSessionStatus = data.syncSessionStatus;
        request.chapter_data = chapterEdit;

        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {

                if (successCallback2 != null) {
                    // The whole request object is handed to success, so the caller reads whatever
                    // it needs from its fields.
                    successCallback2.success(request);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {

                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }
        });
    }

    @Override
    public void showSwitchDialog(String enrollId, boolean needToast, SuccessCallback2 successCallback2) {

        ApiEnrollGet request = new ApiEnrollGet();
        request.enrollId = enrollId;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {

                if (successCallback2 != null) {
                    // The result is the request's enroll field, read after the call succeeds
                    // rather than parsed from jsonStr.
                    successCallback2.success(request.enroll);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {

                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }

            @Override
            public void onToast(int type, String jsonStr) {
                // needToast gates the base toast. false suppresses it, and true runs ApiCallback's
                // default onToast.
                if (needToast) {
                    super.onToast(type, jsonStr);
                }
            }
        });
    }

    @Override
    public void showSortDialog(String groupId, SuccessCallback2 successCallback2) {

        // Uses the ResponseHandler style, where the outcome and the finish arrive as sendSuccess,
        // sendFailure and onEnd.
        HttpRequestData.getGroupNotificationCount(groupId, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean toast, String statusCode, String object) {

                if (null != successCallback2) {
                    // Parsing happens only when a callback exists. If object is not valid JSON or
                    // parseObject throws, the exception is printed and neither success nor onError
                    // runs. onEnd still calls end(), so the caller sees an end with no result.
                    try {
                        JSONObject json = new JSONObject(object);
                        // parseObject returns a plain object, and the cast relies on it yielding
                        // an AllRemind for the class passed.
                        AllRemind notify = (AllRemind) JsonUtil2.parseObject(json, AllRemind.class);
                        successCallback2.success(notify);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void sendFailure(boolean toast, String status, String statusDetail, String object) {
                if (null != successCallback2) {
                    successCallback2.onError(status, statusDetail);
                }
            }

            // The empty body skips the base onToast handling for this request.
            @Override
            public void onToast(int type, String jsonStr) {
            }

            @Override
            public void onEnd() {
                if (null != successCallback2) {
                    successCallback2.end();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void showSaveDialog(String groupId, boolean needToast, SuccessCallback2 successCallback2) {
        // The raw response string is passed to success unparsed.
        HttpRequestData.checkAccessPermissionGroup(groupId, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean toast, String statusCode, String object) {

                if (null != successCallback2) {
                    successCallback2.success(object);
                }
            }

            @Override
            public void sendFailure(boolean toast, String status, String statusDetail, String object) {
                if (null != successCallback2) {
                    successCallback2.onError(status, statusDetail);
                }
            }

            @Override
            public void onToast(int type, String jsonStr) {
                // Same needToast gate as showSwitchDialog.
                if (needToast) {
                    super.onToast(type, jsonStr);
                }
            }

            @Override
            public void onEnd() {
                if (null != successCallback2) {
                    successCallback2.end();
                }

            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void showPublishDialog(String groupId, boolean publish, SuccessCallback2 successCallback2) {

        // publish maps directly onto openNotice, and objType is sent as the fixed string "1".
        ApiGroupNoticeSet request = new ApiGroupNoticeSet();
        request.openNotice = publish;
        request.objId = groupId;
        request.objType = "1";
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {

                if (successCallback2 != null) {
                    successCallback2.success(true);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {

                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }
        });
    }

    @Override
    public void showNoticeDialog(String groupId, String type, SuccessCallback2 successCallback2) {
        // type is already a String, so String.valueOf changes only a null type, which becomes the
        // text "null" instead of a null argument. The first argument is the fixed string "3".
        HttpRequestData.updateUserSetup("3", groupId, String.valueOf(type), new ResponseHandler() {
            @Override
            public void sendSuccess(boolean toast, String statusCode, String object) {
                if (null != successCallback2) {
                    successCallback2.success(object);
                }
            }

            @Override
            public void sendFailure(boolean toast, String status, String statusDetail, String object) {
                if (null != successCallback2) {
                    successCallback2.onError(status, statusDetail);
                }
            }

            // There is no onToast override here, so ResponseHandler's default toast handling
            // applies.
            @Override
            public void onEnd() {
                if (null != successCallback2) {
                    successCallback2.end();
                }
            }

            @Override
            public void onStart() {
            }
        });

    }

    @Override
    public void showArchiveDialog(String groupId, boolean needToast, SuccessCallback2 successCallback2) {

        // Declared final and captured by the callback, which hands this same request object to
        // success.
        final ApiGroupRoleGet refreshRequest = new ApiGroupRoleGet();
        refreshRequest.id = groupId;
        ApiAgent.request(refreshRequest.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {

                if (successCallback2 != null) {
                    successCallback2.success(refreshRequest);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {

                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }

            @Override
            public void onToast(int type, String jsonStr) {
                if (needToast) {
                    super.onToast(type, jsonStr);
                }
            }
        });
    }

    @Override
    public void showCancelDialog(String groupId, SuccessCallback2 successCallback2) {
        // rank_type, page and size are fixed: the request asks for page "1" with size "3". Only
        // group_id varies.
        ApiGroupStudentRankList request = new ApiGroupStudentRankList();
        request.group_id = groupId;
        request.rank_type = 1;
        request.page = "1";
        request.size = "3";
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {

                if (successCallback2 != null) {
                    // As with the other ApiAgent calls, the request object itself is the result,
                    // and the caller reads the list from its fields.
                    successCallback2.success(request);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String data) {

                if (successCallback2 != null) {
                    successCallback2.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {

                if (successCallback2 != null) {
                    successCallback2.end();
                }
            }
        });
    }


    @Override
    public void showLockDialog(String courseId, SuccessCallback2 successCallback2) {
        // The literal 1 passed here is also the key, String.valueOf(1) or "1", looked up in
        // rank_arr below.
        HttpRequestData.getMyPointsRank(1, courseId, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean toast, String statusCode, String data) {

                // The MyIntegral is built before parsing and passed to success even when parsing
                // fails, so some fields may be set and others left unset.
                MyIntegral myIntegral = new MyIntegral();
                try {
                    JSONObject json = new JSONObject(data);
                    myIntegral.avatar = json.optString("avatar");
                    myIntegral.name = json.optString("name");
                    JSONObject rankArr = json.optJSONObject("rank_arr");
                    if (rankArr != null) {
                        JSONObject rankJson = rankArr.optJSONObject(String.valueOf(1));
                        if (rankJson != null) {
                            // String.valueOf turns a missing rank into the text "null". Example:
                            // {"rank_arr":{"1":{"rank":5,"total_points":120}}} gives rank "5" and
                            // total_points "120".
                            myIntegral.rank = String.valueOf(rankJson.opt("rank"));
                            // If total_points is missing, opt returns null and toString() throws.
                            // The catch below absorbs it, leaving rank set and total_points unset.
                            myIntegral.total_points = rankJson.opt("total_points").toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != successCallback2) {
                    successCallback2.success(myIntegral);
                }
            }

            @Override
            public void sendFailure(boolean toast, String status, String statusDetail, String object) {

                if (null != successCallback2) {
                    successCallback2.onError(status, statusDetail);
                }
            }

            @Override
            public void onEnd() {

                if (null != successCallback2) {
                    successCallback2.end();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Sends one batch for every RequestResource in resource and reports request.resourceItems
     * through callback. The add...Requests helpers fill resource with RequestResource objects, and
     * a null callback is allowed because every hook checks it first.
     */
    public static void fetchResources(final ArrayList resource, final SuccessCallback2 callback) {
        final ApiMultiResourceList request = new ApiMultiResourceList();
        request.resource = resource;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {
                if (callback != null) {
                    callback.success(request.resourceItems);
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String detail) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
                if (callback != null) {
                    callback.end();
                }
            }
        });

    }


    /**
     * Loads the ResourceInfoBean for one element, stores it in extend.resourceInfoBean, and
     * rebinds item if its view still shows this element.
     */
    public static void loadVideoResource(final ElementDataBean elementBean, final int position, final GroupElementBaseItem item) {
        if (item != null && item.itemView != null) {
            // The tag is set before any early return. Even a null elementBean therefore tags the
            // view with "", and no older pending reply can match it any more.
            item.itemView.setTag(getElementTag(elementBean));
        }
        // Without extend there is nowhere to store the result, so no request is made.
        if (elementBean == null || elementBean.extend == null) {
            return;
        }
        final ElementExtendBean extend = elementBean.extend;
        final ApiResourceGet resourceGet = new ApiResourceGet();
        // resource_type comes from the element type via ConstantDisplayUtil.getLevelCode and is
        // separate from the resource_type values compared below.
        resourceGet.resource_type = ConstantDisplayUtil.getLevelCode(elementBean.type);

        List<ResourceBaseBean> resource_arr = elementBean.resource_arr;
        if (resource_arr != null) {
            // Scanning from the end picks the last entry whose resource_type is 2 and stops there;
            // null entries are skipped. Example: types [2 with id a, 6, 2 with id b] give
            // resource_id b.
            for (int k = resource_arr.size() - 1; k >= 0; k--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(k);
                if (resourceBaseBean != null) {
                    if (resourceBaseBean.resource_type == 2) {
                        resourceGet.resource_id = resourceBaseBean.resource_id;
                        break;
                    }
                }
            }
        }
        // element_id is set only when no type-2 entry supplied a non-empty id.
        if (TextUtils.isEmpty(resourceGet.resource_id)) {
            resourceGet.element_id = elementBean.elementId;
        }

        ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {

            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {
                // The result is read from resourceGet.resourceInfo, not parsed from jsonStr. A
                // null resourceInfo leaves both extend and the view as they were.
                final ResourceInfoBean resourceInfo = resourceGet.resourceInfo;
                if (resourceInfo != null) {
                    // extend is written before the tag check, so the data stays on the bean even
                    // when the view now shows another element and nothing is drawn.
                    extend.resourceInfoBean = resourceInfo;
                    if (item != null && item.itemView != null) {
                        // Rebinds only if the view's tag still equals this element's tag. If the
                        // view has been tagged for another element since the request started,
                        // binding now would draw this element's data into it.
                        if (!TextUtils.isEmpty(getElementTag(elementBean)) && getElementTag(elementBean).equals(item.itemView.getTag())) {
                            item.bind(position, elementBean);
                        }
                    }
                }
            }

            // Failures are dropped with no callback, so the item keeps whatever it showed before.
            @Override
            public void failure(String errCode, String errMsg, String detail) {

            }

            @Override
            public void end() {
            }

            @Override
            public void start() {
            }

            @Override
            public void onToast(int type, String jsonStr) {

            }
        });
    }

    /**
     * Loads meeting status and duration for an element by its elementId and stores them in a new
     * ResourceVideoBean on extend.
     */
    public static void loadMeetingInfo(final ElementDataBean elementBean, final int position, final GroupElementBaseItem item) {
        if (item != null && item.itemView != null) {
            item.itemView.setTag(getElementTag(elementBean));
        }
        // Unlike the resource loaders, a null extend does not stop the request; it only skips
        // storing the values.
        if (elementBean == null) {
            return;
        }
        HttpRequestData.meetingInfo(elementBean.elementId, new ResponseHandler() {
            @Override
            public void sendSuccess(boolean toast, String statusCode, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString returns "" for missing keys, so absent fields become empty
                    // strings, not null.
                    String status = jsonObject.optString("status");
                    String duration_format = jsonObject.optString("duration_format");
                    ElementExtendBean extend = elementBean.extend;
                    if (extend != null) {
                        ResourceVideoBean resourceVideoBean = new ResourceVideoBean();
                        // A fresh ResourceVideoBean replaces any earlier videoResourceInfoE, so
                        // fields that bean held before are not kept.
                        extend.videoResourceInfoE = resourceVideoBean;
                        resourceVideoBean.meetingState = status;
                        resourceVideoBean.meetingDuration = duration_format;
                    }
                    if (item != null && item.itemView != null) {
                        // elementBean is non-null here, so getElementTag returns a non-empty "e_"
                        // string to compare with the view's tag.
                        if (getElementTag(elementBean).equals(item.itemView.getTag())) {
                            item.bind(position, elementBean);
                        }
                    }
                } catch (JSONException e) {
                    // Only new JSONObject can throw here. A reply that is not JSON leaves extend
                    // unchanged and triggers no rebind.
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailure(boolean toast, String status, String statusDetail, String object) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onToast(int type, String jsonStr) {

            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * Same flow as loadVideoResource, but it picks the last entry with resource_type 3.
     */
    public static void loadAudioResource(final ElementDataBean elementBean, final int position, final GroupElementBaseItem item) {
        if (item != null && item.itemView != null) {
            item.itemView.setTag(getElementTag(elementBean));
        }
        if (elementBean == null || elementBean.extend == null) {
            return;
        }
        final ApiResourceGet resourceGet = new ApiResourceGet();
        resourceGet.resource_type = ConstantDisplayUtil.getLevelCode(elementBean.type);
        final List<ResourceBaseBean> resource_arr = elementBean.resource_arr;
        if (resource_arr != null) {
            for (int k = resource_arr.size() - 1; k >= 0; k--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(k);
                if (resourceBaseBean != null) {
                    if (resourceBaseBean.resource_type == 3) {
                        resourceGet.resource_id = resourceBaseBean.resource_id;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(resourceGet.resource_id)) {
            resourceGet.element_id = elementBean.elementId;
        }

        // extend is captured after the null check above, so the callback can write into it without
        // checking again.
        final ElementExtendBean extend = elementBean.extend;
        ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {

            @Override
            public void success(String jsonStr, String msg, ApiObj obj) {
                // As in loadVideoResource, a null resourceInfo changes nothing and triggers no
                // rebind.
                final ResourceInfoBean resourceInfo = resourceGet.resourceInfo;
                if (resourceInfo != null) {
                    extend.resourceInfoBean = resourceInfo;
                    if (item != null && item.itemView != null) {
                        if (!TextUtils.isEmpty(getElementTag(elementBean)) && getElementTag(elementBean).equals(item.itemView.getTag())) {

                            item.bind(position, elementBean);
                        }
                    }
                }
            }

            @Override
            public void failure(String errCode, String errMsg, String detail) {

            }

            @Override
            public void end() {
            }

            @Override
            public void start() {
            }

            @Override
            public void onToast(int type, String jsonStr) {

            }
        });
    }

    /**
     * Tags the view without starting a request. Any reply still pending for a different element
     * then fails its tag check.
     */
    public static void bindItemTag(final ElementDataBean elementBean, final int position, final GroupElementBaseItem item) {
        if (item != null && item.itemView != null) {
            item.itemView.setTag(getElementTag(elementBean));
        }
    }


    /**
     * Fetches the submission time for the element through a new SubmissionManager and hands it to
     * the element's own submissionTimeBean.
     */
    public static void loadParticipateStatus(final ElementDataBean elementBean, final int position, final GroupElementBaseItem item) {
        if (item != null && item.itemView != null) {
            item.itemView.setTag(getElementTag(elementBean));
            // Logs the tag at error level on every call that has a view.
            UMULog.e("GroupDetailModelImpl", "httpGetParticipateStatus : " + getElementTag(elementBean));
        }
        if (elementBean == null) {
            return;
        }
        SubmissionManager submissionManager = new SubmissionManager();
        submissionManager.requestSubmissionTime(elementBean.elementId, submissionTimeBean -> {
            // If the bean has no submissionTimeBean, the reply is dropped and nothing is rebound.
            if (elementBean != null && elementBean.submissionTimeBean != null) {
                // The bean folds the reply in itself through responseParticipateStatus; this code
                // only decides whether to rebind.
                elementBean.submissionTimeBean.responseParticipateStatus(submissionTimeBean);
                if (item != null && item.itemView != null) {
                    UMULog.e("GroupDetailModelImpl", "httpGetParticipateStatus getTag: " + getElementTag(elementBean) + ", item.itemView.getTag(): " + item.itemView.getTag());
                    if (!TextUtils.isEmpty(getElementTag(elementBean)) && getElementTag(elementBean).equals(item.itemView.getTag())) {
                        item.bind(position, elementBean);
                    }
                }

            }
        });
    }

    /**
     * Loads the batch resources for one element through fetchResourcesForElements and rebinds once
     * the field its type depends on is filled.
     */
    public static void loadTinyOrVideoInfo(final ElementDataBean elementBean, final int position, final GroupElementBaseItem item) {
        if (item != null && item.itemView != null) {
            item.itemView.setTag(getElementTag(elementBean));
            UMULog.e("GroupDetailModelImpl", "httpGetTinyOrVideoInfo : " + getElementTag(elementBean));
        }
        if (elementBean == null || elementBean.extend == null) {
            return;
        }
        // A one-element list reuses the batch path, whose helpers choose their requests by element
        // type.
        ArrayList<ElementDataBean> list = new ArrayList<>();
        list.add(elementBean);
        fetchResourcesForElements(list, (loaded, data) -> {
            // Boolean.TRUE.equals is null-safe. FALSE from a failed batch means no rebind.
            if (Boolean.TRUE.equals(loaded)) {
                if (elementBean.extend != null) {
                    // Type 7 waits for videoResourceInfoVoice, which applyAudioAndCoverResources
                    // fills, and type 11 waits for videoResourceInfoE from
                    // applyVideoAndCoverResources. If a type-7 element has no ids to fetch, the
                    // batch reports TRUE at once and the rebind happens only if the field was
                    // filled earlier.
                    if (elementBean.type == 7) {
                        if (elementBean.extend.videoResourceInfoVoice != null) {
                            if (item != null && item.itemView != null) {
                                UMULog.e("GroupDetailModelImpl", "httpGetTinyOrVideoInfo getTag: " + getElementTag(elementBean) + ", item.itemView.getTag(): " + item.itemView.getTag());
                                if (!TextUtils.isEmpty(getElementTag(elementBean)) && getElementTag(elementBean).equals(item.itemView.getTag())) {
                                    item.bind(position, elementBean);
                                }
                            }
                        }
                    } else if (elementBean.type == 11) {
                        if (elementBean.extend.videoResourceInfoE != null) {
                            if (item != null && item.itemView != null) {
                                UMULog.e("GroupDetailModelImpl", "httpGetTinyOrVideoInfo getTag: " + getElementTag(elementBean) + ", item.itemView.getTag(): " + item.itemView.getTag());
                                if (!TextUtils.isEmpty(getElementTag(elementBean)) && getElementTag(elementBean).equals(item.itemView.getTag())) {
                                    item.bind(position, elementBean);
                                }
                            }
                        }
                    } else {
                        // only AI audio slides need a loaded resource; other types rebind right away
                        if (elementBean.type != 19 || elementBean.extend.resourceAIAudioInfo != null) {
                            if (item != null && item.itemView != null) {
                                UMULog.e("GroupDetailModelImpl", "httpGetTinyOrVideoInfo getTag: " + getElementTag(elementBean) + ", item.itemView.getTag(): " + item.itemView.getTag());
                                if (!TextUtils.isEmpty(getElementTag(elementBean)) && getElementTag(elementBean).equals(item.itemView.getTag())) {
                                    item.bind(position, elementBean);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Alias for buildElementTag; both return the same string.
     */
    public static String getElementTag(ElementDataBean elementBean) {
        return buildElementTag(elementBean);
    }

    /**
     * Null gives "", otherwise "e_" plus elementId. For example, elementId "42" gives "e_42" and a
     * null elementId gives "e_null", so a non-null bean never yields an empty tag.
     */
    public static String buildElementTag(ElementDataBean elementBean) {
        if (elementBean == null) {
            return "";
        }
        return "e_" + elementBean.elementId;
    }

    /**
     * Makes two passes over the same list. The first builds requests by element type; after one
     * batch call, the second writes the returned beans back by type. Each entry must be a non-null
     * ElementDataBean, since it is cast and its type read. callback gets TRUE and the same list on
     * success or when nothing needs loading, and FALSE on failure.
     */
    public static void fetchResourcesForElements(List elements, PairCallback callback) {
        ArrayList resource = new ArrayList();
        if (elements != null) {
            for (Object data : elements) {
                final ElementDataBean element = (ElementDataBean) data;
                // Types 7, 11, 15 and 19 add requests. Any other type adds none and is left
                // unchanged.
                switch (element.type) {
                    case 7:
                        addAudioAndCoverRequests(resource, element);
                        break;
                    case 11:
                        addVideoAndCoverRequests(resource, element);
                        break;
                    case 15:
                        addCoverRequest(resource, element);
                        break;
                    case 19:
                        addAiBelbeLorRequests(resource, element);
                        break;
                    default:
                        break;
                }
            }
        }

        // With nothing to fetch, the callback runs at once on the calling thread with TRUE and no
        // network call, even when elements is null.
        if (resource.isEmpty()) {
            if (callback != null) {
                callback.accept(Boolean.TRUE, elements);
            }
        } else {
            // All requests gathered above go out as one fetchResources call.
            fetchResources(resource, new SuccessCallback2() {
                @Override
                public void success(Object data) {
                    // The success value is cast to a List. A null list skips applying but still
                    // reports TRUE.
                    applyResources((List) data);
                }

                // Each element searches the whole returned list, so results are matched by
                // resource id and type, not by position.
                private void applyResources(List resourceList) {
                    if (resourceList != null) {
                        // elements is non-null here, because resource can only be non-empty when
                        // the first loop ran over it.
                        for (Object data : elements) {
                            final ElementDataBean element = (ElementDataBean) data;
                            switch (element.type) {
                                case 7:
                                    applyAudioAndCoverResources(element, resourceList);
                                    break;
                                case 11:
                                    applyVideoAndCoverResources(element, resourceList);
                                    break;
                                case 15:
                                    applyCoverResources(element, resourceList);
                                    break;
                                case 19:
                                    applyAiBelbeLorResources(element, resourceList);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // TRUE is reported even if no returned bean matched any element, so callers
                    // check the filled fields, as loadTinyOrVideoInfo does.
                    if (callback != null) {
                        callback.accept(Boolean.TRUE, elements);
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    // On error the same list is passed back with FALSE, untouched.
                    if (callback != null) {
                        callback.accept(Boolean.FALSE, elements);
                    }
                }

                @Override
                public void end() {

                }
            });
        }
    }

    /**
     * Scanning from the end picks the last type-5 id and the last type-6 id; once a slot is
     * filled, later matches for it are ignored. Example: [5:a1, 6:c1, 5:a2] gives audio a2 and
     * cover c1, with the cover request added first and then the audio one. Entries must be
     * non-null, since resource_type is read without a check.
     */
    public static void addAudioAndCoverRequests(ArrayList resource, ElementDataBean element) {
        String cover = null;
        String audio = null;
        List<ResourceBaseBean> resource_arr = element.resource_arr;
        if (resource_arr != null) {
            for (int k = resource_arr.size() - 1; k >= 0; k--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(k);
                if (TextUtils.isEmpty(audio) && resourceBaseBean.resource_type == 5) {
                    audio = resourceBaseBean.resource_id;
                } else if (TextUtils.isEmpty(cover) && resourceBaseBean.resource_type == 6) {
                    cover = resourceBaseBean.resource_id;
                }
            }
        }

        if (!TextUtils.isEmpty(cover)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            // Every request built here uses parent_type "4" and the element id as parent_id.
            requestResource.parent_type = "4";
            requestResource.resource_id = cover;
            requestResource.resource_type = 6;
            resource.add(requestResource);
        }
        if (!TextUtils.isEmpty(audio)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            requestResource.parent_type = "4";
            requestResource.resource_id = audio;
            requestResource.resource_type = 5;
            resource.add(requestResource);
        }
    }

    /**
     * Same as addAudioAndCoverRequests, with resource_type 1 in place of 5.
     */
    public static void addVideoAndCoverRequests(ArrayList resource, ElementDataBean element) {
        String cover = null;
        String video = null;
        List<ResourceBaseBean> resource_arr = element.resource_arr;
        if (resource_arr != null) {
            for (int k = resource_arr.size() - 1; k >= 0; k--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(k);
                if (TextUtils.isEmpty(video) && resourceBaseBean.resource_type == 1) {
                    video = resourceBaseBean.resource_id;
                } else if (TextUtils.isEmpty(cover) && resourceBaseBean.resource_type == 6) {
                    cover = resourceBaseBean.resource_id;
                }
            }
        }

        if (!TextUtils.isEmpty(cover)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            requestResource.parent_type = "4";
            requestResource.resource_id = cover;
            requestResource.resource_type = 6;
            resource.add(requestResource);
        }
        if (!TextUtils.isEmpty(video)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            requestResource.parent_type = "4";
            requestResource.resource_id = video;
            requestResource.resource_type = 1;
            resource.add(requestResource);
        }
    }

    /**
     * The loop runs down to index 0, but the isEmpty guard keeps the first id found from the end,
     * which is the last type-6 entry.
     */
    public static void addCoverRequest(ArrayList resource, ElementDataBean element) {
        String cover = null;
        List<ResourceBaseBean> resource_arr = element.resource_arr;
        if (resource_arr != null) {
            for (int k = resource_arr.size() - 1; k >= 0; k--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(k);
                if (TextUtils.isEmpty(cover) && resourceBaseBean.resource_type == 6) {
                    cover = resourceBaseBean.resource_id;
                }
            }
        }

        if (!TextUtils.isEmpty(cover)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            requestResource.parent_type = "4";
            requestResource.resource_id = cover;
            requestResource.resource_type = 6;
            resource.add(requestResource);
        }
    }

    /**
     * Same scan for types 16 and 6, but here the type-16 request is added before the cover
     * request.
     */
    public static void addAiBelbeLorRequests(ArrayList resource, ElementDataBean element) {
        String audioResourceId = null;
        String coverResourceId = null;
        List<ResourceBaseBean> resourceList = element.resource_arr;
        if (resourceList != null) {
            for (int k = resourceList.size() - 1; k >= 0; k--) {
                ResourceBaseBean resourceBaseBean = resourceList.get(k);
                // Example: [6:c1, 16:x1, 16:x2] gives audioResourceId x2 and coverResourceId c1.
                if (TextUtils.isEmpty(audioResourceId) && resourceBaseBean.resource_type == 16) {
                    audioResourceId = resourceBaseBean.resource_id;
                    UMULog.d("addRequestResourceAIBelbeLor: " + audioResourceId);
                } else if (TextUtils.isEmpty(coverResourceId) && resourceBaseBean.resource_type == 6) {
                    coverResourceId = resourceBaseBean.resource_id;
                    UMULog.d("addRequestResourceCover: " + coverResourceId);
                }
            }
        }

        if (!TextUtils.isEmpty(audioResourceId)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            requestResource.parent_type = "4";
            requestResource.resource_id = audioResourceId;
            requestResource.resource_type = 16;
            resource.add(requestResource);
            UMULog.d("addRequestResourceAIBelbeLor requestResources.add(requestResource) " + audioResourceId);
        }

        if (!TextUtils.isEmpty(coverResourceId)) {
            RequestResource requestResource = new RequestResource();
            requestResource.parent_id = element.elementId;
            requestResource.parent_type = "4";
            requestResource.resource_id = coverResourceId;
            requestResource.resource_type = 6;
            resource.add(requestResource);
            UMULog.d("addRequestResourceCover requestResources.add(requestResource) " + coverResourceId);
        }
    }

    /**
     * Walks every entry from last to first. For each type-5 or type-6 id it builds a probe bean
     * with that type and id and looks it up in the returned list. Later-visited, lower-index
     * entries overwrite earlier assignments, so the earliest matching entry in resource_arr wins.
     * A match only counts if the found item is the expected subclass.
     */
    public static void applyAudioAndCoverResources(ElementDataBean element, List resourceList) {
        List<ResourceBaseBean> subResourceList = element.resource_arr;
        if (subResourceList != null) {
            for (int j = subResourceList.size() - 1; j >= 0; j--) {
                ResourceBaseBean resourceBaseBean = subResourceList.get(j);
                if (resourceBaseBean.resource_type == 5) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceAudioBean();
                        subResource.resource_type = 5;
                        subResource.resource_id = resourceId;
                        // indexOf compares with equals, so whether this new probe finds a returned
                        // bean depends on how ResourceBaseBean and its subclasses define equals.
                        // With no match, index is -1 and nothing is stored.
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            // extend is created lazily and only once a match is found, so an
                            // element with no matches keeps a null extend.
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            // The instanceof check skips an item that compares equal but is of
                            // another class.
                            if (mSubResource instanceof ResourceAudioBean) {
                                element.extend.videoResourceInfoVoice = (ResourceAudioBean) mSubResource;
                            }
                        }
                    }
                } else if (resourceBaseBean.resource_type == 6) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceImageBean();
                        subResource.resource_type = 6;
                        subResource.resource_id = resourceId;
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            if (mSubResource instanceof ResourceImageBean) {
                                element.extend.resourceImageCoverBean = (ResourceImageBean) mSubResource;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same matching as applyAudioAndCoverResources, with type-1 matches stored as
     * videoResourceInfoE.
     */
    public static void applyVideoAndCoverResources(ElementDataBean element, List resourceList) {
        List<ResourceBaseBean> resource_arr = element.resource_arr;
        if (resource_arr != null) {
            for (int j = resource_arr.size() - 1; j >= 0; j--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(j);
                if (resourceBaseBean.resource_type == 1) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceVideoBean();
                        subResource.resource_type = 1;
                        subResource.resource_id = resourceId;
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            if (mSubResource instanceof ResourceVideoBean) {
                                element.extend.videoResourceInfoE = (ResourceVideoBean) mSubResource;
                            }
                        }
                    }
                } else if (resourceBaseBean.resource_type == 6) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceImageBean();
                        subResource.resource_type = 6;
                        subResource.resource_id = resourceId;
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            if (mSubResource instanceof ResourceImageBean) {
                                element.extend.resourceImageCoverBean = (ResourceImageBean) mSubResource;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only type-6 entries are matched, and each match is stored as resourceImageCoverBean.
     */
    public static void applyCoverResources(ElementDataBean element, List resourceList) {
        List<ResourceBaseBean> resource_arr = element.resource_arr;
        if (resource_arr != null) {
            for (int j = resource_arr.size() - 1; j >= 0; j--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(j);
                if (resourceBaseBean.resource_type == 6) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceImageBean();
                        subResource.resource_type = 6;
                        subResource.resource_id = resourceId;
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            if (mSubResource instanceof ResourceImageBean) {
                                element.extend.resourceImageCoverBean = (ResourceImageBean) mSubResource;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Type-16 matches go to resourceAIAudioInfo, which loadTinyOrVideoInfo waits for on type-19
     * elements. Type 6 goes to the cover as in the other apply methods.
     */
    public static void applyAiBelbeLorResources(ElementDataBean element, List resourceList) {
        UMULog.d("setResourceDataAIBelbeLor");
        List<ResourceBaseBean> resource_arr = element.resource_arr;
        if (resource_arr != null) {
            for (int j = resource_arr.size() - 1; j >= 0; j--) {
                ResourceBaseBean resourceBaseBean = resource_arr.get(j);
                if (resourceBaseBean.resource_type == 16) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceAIAudioInfo();
                        subResource.resource_type = 16;
                        subResource.resource_id = resourceId;
                        UMULog.d("resourceAudioBean.resource_id: " + subResource.resource_id);
                        UMULog.d("resourceAudioBean.resource_type: " + subResource.resource_type);
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            if (mSubResource instanceof ResourceAIAudioInfo) {
                                element.extend.resourceAIAudioInfo = (ResourceAIAudioInfo) mSubResource;
                                UMULog.d("element.extend.resourceAIAudioInfo");
                            }
                        }
                    }
                } else if (resourceBaseBean.resource_type == 6) {
                    String resourceId = resourceBaseBean.resource_id;
                    if (!TextUtils.isEmpty(resourceId)) {
                        ResourceBaseBean subResource = new ResourceImageBean();
                        subResource.resource_type = 6;
                        subResource.resource_id = resourceId;
                        int index = resourceList.indexOf(subResource);
                        if (index != -1) {
                            if (element.extend == null) {
                                element.extend = new ElementExtendBean();
                            }
                            ResourceBaseBean mSubResource = (ResourceBaseBean) resourceList.get(index);
                            if (mSubResource instanceof ResourceImageBean) {
                                element.extend.resourceImageCoverBean = (ResourceImageBean) mSubResource;
                            }
                        }
                    }
                }
            }
        }
    }
}
