/*
 * Declares a task model's operations: requesting subtitle info for an element, loading and saving
 * element data, and clearing state. All of them except clear report back through a callback.
 */
package element.session;

import app.model.BaseModel2;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementDataBean;

public interface ElementTaskApi extends BaseModel2 {
    /** 请求字幕信息 */
    void requestSubtitle(String elementId, int type, boolean isOpenAiSubtitle, StatsCallback iCallback);

    /**
     * Loads the element for the given task element ID and hands its ElementDataBean to the
     * callback.
     */
    void loadElement(String taskElementId, SuccessCallback2<ElementDataBean> isSuccess2);

    /** 清理数据 */
    void clear();

    /** 保存元素数据 */
    void saveElement(String taskElementId, String audioDuration, ElementDataBean dataBean, String imgUrlString, String actString, SuccessCallback2<String> iCallback);
}
