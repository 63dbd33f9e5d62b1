/*
 * Declares what a subtitle editing page offers its presenter: submit button state, the progress
 * dialog, toasts, subtitle state and list refresh, filling the input with a subtitle's text, ID
 * and start time, binding element data, and reporting whether editing is in progress.
 */
package element.session;

import app.mvp.ActivityView;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.subtitle.SubtitleRes;

public interface SubtitleView extends ActivityView {

    /** 设置提交按钮状态 */
    void setSubmitEnabled(boolean isEnabled);

    /** 显示加载框 */
    void showProgressDialog();

    /** 隐藏加载框 */
    void hideProgressDialog();

    /** 创建任务成功 */
    void onSubtitleSaved();

    /** 更新字幕状态 */
    void updateSubtitleState(SubtitleRes subtitleRes);

    /** 展示toast */
    void showToast(String message);

    /** 刷新字幕数据列表 */
    void refreshSubtitleView();

    /** 更新字幕输入框内容 */
    void updateSubtitleText(String text, String subtitleId, String startTime);

    /** 绑定在线数据结构 */
    void bindElementData(ElementDataBean dataBean);

    /** 字幕正在编辑 */
    boolean isSubtitleEditing();
}
