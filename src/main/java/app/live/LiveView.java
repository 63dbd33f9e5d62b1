/*
 * Callbacks LivePresenter uses to draw a live element: info once both show and summary arrive,
 * then a show refresh, courseware, and live or replay student lists with a total count.
 */
package app.live;

import app.mvp.ActivityView;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.LiveSummary;
import com.melsanor.bean.ResourceInfoBean;

import java.util.ArrayList;

/**
 * @desc: 显示接口
 *
 */
public interface LiveView extends ActivityView {

    void resetLoadingView();

    /**
     * 展示直播课件
     */
    void showResource(ResourceInfoBean vo);

    /**
     * 展示直播学员
     */
    void showStudents(boolean isReplay, int totalNum, ArrayList list);

    /**
     * 刷新直播数据: master/child
     */
    void refreshLiveShow();

    /**
     * 展示直播基础信息
     */
    void showLiveInfo(ElementDataBean liveShow, LiveSummary summary);

}
