/*
 * Drives the element edit screen between its ElementEditView and an ElementEditModelImpl returned
 * by getData. Loading shows a spinner, fetches and shows the element, then looks for the last
 * type-6 resource with a non-empty id. If one is found it fetches that image and hides the spinner
 * in the image request's end. Otherwise it shows no image and hides the spinner at once. Saving
 * either exits straight away or sends the element and setup and exits on success; exiting hides
 * loading, asks TeacherUtil to reload the element and finishes the activity.
 */
package app.element.edit;

import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.constants.TeacherUtil;

import java.util.List;

public class ElementEditPresenter extends BasePresenter {

    /**
     * Fixed at construction; parentId is used only when saving, elementId for loading, the image
     * lookup, saving and the reload on exit.
     */
    public final String parentId;
    public final String elementId;

    public ElementEditPresenter(String parentId, String elementId) {
        this.parentId = parentId;
        this.elementId = elementId;
    }

    public void loadElementData() {

        CallbackUtils.showLoading(view);

        ((ElementEditModel) data).getElement(elementId, new SuccessCallback2() {
            @Override
            public void success(Object o) {
                // A null result only hides loading; no image lookup follows.
                handleElement((ElementDataBean) o);
            }

            @Override
            public void end() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Load failure hides the spinner before switching the view to its error state.
                CallbackUtils.hideLoading(view);
                if (view != null) {
                    ((ElementEditView) view).showLoadError();
                }
            }

            public void handleElement(ElementDataBean element) {

                // If the view is gone, return without hiding loading or starting the image
                // request.
                if (view == null) {
                    return;
                }

                if (null == element) {
                    CallbackUtils.hideLoading(view);
                    return;
                } else {
                    //显示element内容
                    ((ElementEditView) view).showElement(element);
                }

                String resourceId = null;

                //如果有图片资源，则进行图片加载
                List<ResourceBaseBean> resourceArr = element.resource_arr;
                if (null != resourceArr) {
                    // Scans from the end for a type-6 resource; an entry with an empty id does not
                    // stop the loop, e.g. [6:"a", 6:""] picks "a", while [6:""] alone leaves the
                    // id empty and no image is requested.
                    for (int i = resourceArr.size() - 1; i >= 0; i--) {
                        ResourceBaseBean resourceBaseBean = resourceArr.get(i);
                        if (resourceBaseBean.resource_type == 6) {
                            resourceId = resourceBaseBean.resource_id;
                            if (!TextUtils.isEmpty(resourceId)) {
                                break;
                            }
                        }
                    }
                }

                // On this path the spinner is hidden by the image request's end callback, not
                // here.
                if (!TextUtils.isEmpty(resourceId)) {
                    ((ElementEditModel) data).getResourceImage(elementId, resourceId, new SuccessCallback2() {
                        @Override
                        public void success(Object o) {
                            showImage((String) o);
                        }

                        @Override
                        public void end() {
                            CallbackUtils.hideLoading(view);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        public void showImage(String url) {

                            if (view == null) {
                                return;
                            }

                            ((ElementEditView) view).showResourceImage(url);

                        }
                    });
                } else {
                    // No usable image id: clear the image with null and hide the spinner
                    // immediately.
                    if (view != null) {
                        ((ElementEditView) view).showResourceImage(null);
                    }
                    CallbackUtils.hideLoading(view);
                }
            }
        });

    }

    @Override
    public ElementEditModel getData() {
        // Returns a new ElementEditModelImpl on each call.
        return new ElementEditModelImpl();
    }

    @Override
    public void onStart() {

    }

    public final void finishEdit() {
        // Shared exit: hides loading, requests a reload of elementId through TeacherUtil before
        // the activity is finished.
        CallbackUtils.hideLoading(view);
        //更新
        TeacherUtil.loadElementAndPost(elementId);

        CallbackUtils.finishActivity(view);
    }

    public void saveElement(boolean clickSaveBtn, ElementDataBean bean) {

        // Leaving without pressing save skips the request and exits immediately, discarding bean.
        if (!clickSaveBtn) {
            exit();
            return;
        }

        CallbackUtils.showLoading(view);

        ((ElementEditModel) data).saveElementAndSetup(parentId, elementId, bean, new SuccessCallback2() {
            @Override
            public void success(Object o) {
                onSaved((String) o);
            }

            @Override
            public void end() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On save failure only the spinner is hidden; the screen stays open.
                CallbackUtils.hideLoading(view);
            }

            public void onSaved(String elementId) {

                // Exit only while the view still exists; exit itself hides the spinner.
                if (null == view) {
                    return;
                }

                exit();
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Single exit path used both when leaving without saving and after a successful save.
     */
    public final void exit() {
        finishEdit();
    }
}
