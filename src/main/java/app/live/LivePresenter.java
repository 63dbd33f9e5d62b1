/*
 * Loads a live element's screen by issuing the show-data and summary requests without waiting for
 * either; the second to arrive finds both fields set and lets refreshView draw, clear loading and
 * request both student lists. The loading flag blocks overlapping loads, and finished marks a load
 * ended by error or null result so late callbacks are dropped.
 */
package app.live;

import app.mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.LiveShowBean;
import com.melsanor.bean.LiveSummary;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.http.api.body.ApiLiveStudentList;

import java.util.List;

/**
 * @desc: 衔接数据和 View
 */
public class LivePresenter extends BasePresenter {

    public final String elementId;

    /**
     * loading holds from loadData until the view is drawn or the load ends; finished stays true
     * after an error or null result until the next loadData.
     */
    public boolean loading, finished;
    public LiveShowBean liveShow;// 直播 master/child
    public LiveSummary summary;// 直播信息

    public LivePresenter(String elementId) {
        this.elementId = elementId;
    }

    @Override
    public LiveDataSource getData() {
        return new LiveRemoteDataSource();
    }

    private void resetLoading() {
        loading = false;
        if (null != view) {
            ((LiveView) view).resetLoadingView();
        }
    }

    /**
     * Ends the current load: later show, summary and courseware callbacks see finished and skip
     * the view, and clearing loading lets loadData run again.
     */
    public final void setFinished() {
        this.finished = true;
        this.resetLoading();
    }

    @Override
    public void onStart() {

    }

    /**
     * Does nothing until both liveShow and summary are set, so only the second of the two
     * responses draws; student lists then load for live (false) and replay (true).
     */
    public final void refreshView() {
        if (null != view && null != liveShow && null != summary) {
            ((LiveView) view).showLiveInfo(liveShow, summary);
            ((LiveView) view).refreshLiveShow();
            this.resetLoading();
            this.loadStudents(false);
            this.loadStudents(true);
        }
    }

    /**
     * 请求课件数据
     */
    public void loadResource(boolean showLoading, ElementDataBean liveShow) {
        List<ResourceBaseBean> resArr = liveShow.resource_arr;
        // Only the first resource is requested; a null or empty list, or a null first entry, loads
        // nothing.
        if (null == resArr || resArr.isEmpty()) return;
        ResourceBaseBean bean = resArr.get(0);
        if (null != bean) {
            if (showLoading)
                CallbackUtils.showLoading(view);
            ((LiveDataSource) data).requestResource(bean.resource_id, new SuccessCallback2() {

                private void handle(ResourceInfoBean bean) {

                    // Drops the result if the view is gone or the load ended meanwhile.
                    if (view == null || finished) return;
                    if (bean != null) {
                        ((LiveView) view).showResource(bean);
                    }
                }

                @Override
                public void success(Object object) {
                    handle((ResourceInfoBean) object);
                }

                @Override
                public void end() {
                    // The indicator is hidden only if this call showed it, keeping show and hide
                    // paired.
                    if (showLoading)
                        CallbackUtils.hideLoading(view);
                }

                @Override
                public void onError(String code, String msg) {
                }
            });
        }
    }

    /**
     * 查询直播学员列表
     */
    public final void loadStudents(boolean isReplay) {
        ((LiveDataSource) data).requestStudents(elementId, isReplay, new SuccessCallback2() {
            @Override
            public void onError(String msg, String msg1) {

            }

            // isReplay from the enclosing call tells the view which list this result fills.
            private void handle(ApiLiveStudentList vo) {
                if (view != null) {
                    ((LiveView) view).showStudents(isReplay, vo.totalNum, vo.liveStudents);
                }
            }

            @Override
            public void success(Object object) {
                handle((ApiLiveStudentList) object);
            }

            @Override
            public void end() {
            }
        });

    }

    /**
     * 查询直播数据
     */
    public void loadData() {
        // A call while a load runs is ignored; otherwise both results are cleared so refreshView
        // waits for fresh data.
        if (this.loading) return;
        this.loading = true;
        this.finished = false;
        this.liveShow = null;
        this.summary = null;

        // master/child element data
        ((LiveDataSource) data).requestLiveShow(elementId, new SuccessCallback2() {

            @Override
            public void onError(String code, String msg) {
                // Either request failing ends the whole load, so the other's later result is
                // dropped.
                setFinished();
            }

            @Override
            public void success(Object object) {
                handle((LiveShowBean) object);
            }

            private void handle(LiveShowBean vo) {

                // A null result ends the load like a failure. The resource loads as soon as the show
                // data arrives, even before the summary.
                if (vo == null) {
                    setFinished();
                } else if (view != null && !finished) {
                    liveShow = vo;
                    refreshView();

                    // 加载课件
                    loadResource(false, vo);
                }
            }

            @Override
            public void end() {

            }
        });

        // summary 直播信息
        ((LiveDataSource) data).requestSummary(elementId, new SuccessCallback2() {

            @Override
            public void onError(String code, String msg) {
                setFinished();
            }

            @Override
            public void success(Object object) {
                handle((LiveSummary) object);
            }

            private void handle(LiveSummary info) {

                // The summary triggers no further request; it only fills summary and retries
                // refreshView.
                if (info == null) {
                    setFinished();
                } else if (view != null && !finished) {
                    summary = info;
                    refreshView();
                }
            }

            @Override
            public void end() {

            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
