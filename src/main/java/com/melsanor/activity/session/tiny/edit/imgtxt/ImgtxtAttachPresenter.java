/*
 * Loads one element for the attach screen and then fetches its cover URL, and saves the edited
 * element before closing the page. loadData shows the element first, then looks for the last
 * resource of type 6 that has an id and asks for its URL. The loading indicator stays up until
 * that cover request ends. Each success callback checks for a missing view, because results can
 * arrive after detachView. saveData sends nothing when the element is unedited; otherwise it
 * saves, and on success it hides loading, reloads and posts the element, closes the page and posts
 * EmptyRecordU.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import android.text.TextUtils;

import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import app.event.EmptyRecordU;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.constants.TeacherUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文绑定配置页 Presenter。<br>
 *
 * <p>对应 {@link ImgtxtAttachActivity}。包含图文元素的加载与保存。
 * 保存流程结束时会调用 {@link TeacherUtil#loadElementAndPost}、关闭页面
 * 并发布 {@link EmptyRecordU} 事件。<br>
 *
 * @see ImgtxtAttachActivity
 */
public class ImgtxtAttachPresenter extends BasePresenter {

    /**
     * Fixed at construction, so ids read from the intent afterwards do not reach this presenter.
     */
    public final String parentId;
    public final String elementId;

    public ImgtxtAttachPresenter(String parentId, String elementId) {
        this.parentId = parentId;
        this.elementId = elementId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public ImgtxtRemoteApi getData() {
        // loadData and saveData cast the inherited data field to ImgtxtRemoteApi, so it must hold
        // an object of this kind.
        return new ImgtxtRepository();
    }

    @Override
    public void onDestroy() {

    }

    public void loadData() {
        // Every path hides this indicator again: a null element, a load error, no cover, or the
        // end of the cover request.
        CallbackUtils.showLoading(view);
        ((ImgtxtRemoteApi) data).loadElement(elementId, new SuccessCallback2() {
            @Override
            public void success(Object data) {
                onElementLoaded((ElementDataBean) data);
            }

            public void onElementLoaded(ElementDataBean elementData) {
                // After detach, the callback returns without touching the view, including its
                // loading indicator.
                if (view == null) {
                    return;
                }
                // A null element only hides loading and shows no error page.
                if (null == elementData) {
                    CallbackUtils.hideLoading(view);
                } else {
                    ((ImgtxtAttachView) view).showElement(elementData);
                    String resourceId = null;
                    List<ResourceBaseBean> resourceBaseBeanList = elementData.resource_arr;
                    // 倒序查找类型为 6 且有 id 的资源
                    if (null != resourceBaseBeanList) {
                        // Searching from the end picks the last match: for [type 6 id a, type 3,
                        // type 6 id b] the result is b.
                        for (int index = resourceBaseBeanList.size() - 1; index >= 0; index--) {
                            ResourceBaseBean resourceBaseBean = resourceBaseBeanList.get(index);
                            if (resourceBaseBean.resource_type == 6 && !TextUtils.isEmpty(resourceBaseBean.resource_id)){
                                resourceId = resourceBaseBean.resource_id;
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(resourceId)) {
                        ((ImgtxtRemoteApi) data).fetchResourceUrl(elementId, resourceId, new SuccessCallback2() {
                            @Override
                            public void success(Object data) {
                                onCoverLoaded((String) data);
                            }

                            public void onCoverLoaded(String url) {
                                if (view == null) {
                                    return;
                                }
                                ((ImgtxtAttachView) view).showCover(url);
                            }

                            // A failed cover request leaves the cover empty and shows nothing,
                            // while end still hides loading.
                            @Override
                            public void onError(String code, String msg) {
                            }

                            @Override
                            public void end() {
                                // Runs after both success and error, so the indicator started in
                                // loadData is always cleared here.
                                CallbackUtils.hideLoading(view);
                            }
                        });
                    } else {
                        CallbackUtils.hideLoading(view);
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Loading is hidden before the view check, and the error page is shown only while
                // a view is attached.
                CallbackUtils.hideLoading(view);
                if (view == null) {
                    return;
                }
                ((ImgtxtAttachView) view).showError();
            }

            @Override
            public void end() {
            }
        });
    }

    /**
     * 保存图文配置。<br>
     *
     * @param edited      是否有编辑；false 时不请求保存，直接结束页面并发布事件。<br>
     * @param elementData 调用方拼装好的最终态，直接透传给保存接口。<br>
     */
    public void saveData(boolean edited, ElementDataBean elementData) {
        // With no edits, the page closes and the events are posted exactly as after a successful
        // save.
        if (!edited) {
            finishAndPostEvent();
            return;
        }

        CallbackUtils.showLoading(view);
        ((ImgtxtRemoteApi) data).saveElement(parentId, elementId, elementData, new SuccessCallback2() {
            @Override
            public void success(Object data) {
                // The save returns a string, which is not used beyond this cast.
                onSaved((String) data);
            }

            public void onSaved(String returnData) {
                if (view == null) {
                    return;
                }
                finishAfterSave();
            }

            @Override
            public void onError(String code, String msg) {
                // A failed save only hides loading, so the page stays open and the user can press
                // save again.
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void end() {

            }
        });
    }

    private void finishAfterSave() {
        finishAndPostEvent();
    }

    private void finishAndPostEvent() {
        postRefreshEvent();
    }

    /**
     * Order: hide loading, reload and post the element, close the page, then post EmptyRecordU.
     */
    private void postRefreshEvent() {
        CallbackUtils.hideLoading(view);
        TeacherUtil.loadElementAndPost(elementId);
        CallbackUtils.finishActivity(view);
        EventBus.getDefault().post(new EmptyRecordU());
    }
}
