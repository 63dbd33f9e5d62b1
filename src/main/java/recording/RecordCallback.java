/*
 * View contract that is told through onDataReady once the recording data has been prepared.
 */
package recording;

import app.mvp.ActivityView;

/**
 * 数据处理完成，视图层根据实际情况配置控件展示；
 */
public interface RecordCallback extends ActivityView {
    void onDataReady();

}
