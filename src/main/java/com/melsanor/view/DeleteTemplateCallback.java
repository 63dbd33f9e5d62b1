/*
 * Handles the result of a template delete request for a HomeworkAiFeedbackView, reading and
 * changing the view's state through its static accessors. start and end show and hide the progress
 * bar when the view's activity is a BaseActivity. success removes the deleted template from the
 * view's templates list and from the tag adapter, and failure does nothing.
 */
package com.melsanor.view;

import com.library.base.BaseActivity;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplate;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class DeleteTemplateCallback extends ApiCallback {
    public final HomeworkAiFeedbackView view;
    public final AiFeedbackTemplate template;

    public DeleteTemplateCallback(HomeworkAiFeedbackView parent, AiFeedbackTemplate t) {
        view = parent;
        template = t;
    }

    @Override
    public void start() {
        if (HomeworkAiFeedbackView.getActivity(view) instanceof BaseActivity) {
            ((BaseActivity) HomeworkAiFeedbackView.getActivity(view)).showProgressBar();
        }
    }

    @Override
    public void end() {
        if (HomeworkAiFeedbackView.getActivity(view) instanceof BaseActivity) {
            ((BaseActivity) HomeworkAiFeedbackView.getActivity(view)).hideProgressBar();
        }
    }

    @Override
    public void success(String code, String what, ApiObj obj) {
        // If the deleted template is the selected one, the custom tag is applied first, so the
        // form and the selection move off it before it leaves the adapter.
        if (template.id.equals(HomeworkAiFeedbackView.getSelectedId(view))) {
            //删除当前选中标签 就将tag切换 为自定义
            AiFeedbackTemplate template1 = HomeworkAiFeedbackView.findTemplateById(view, HomeworkAiFeedbackView.CUSTOM_ID);
            HomeworkAiFeedbackView.applyTemplate(view, template1);
        }
        //更新视图
        if (HomeworkAiFeedbackView.getTemplates(view) != null) {
            // The templates list stays null until loadTemplates has run with a non-null list.
            if (HomeworkAiFeedbackView.getTemplates(view).contains(template)) {
                HomeworkAiFeedbackView.getTemplates(view).remove(template);
            }
        }
        HomeworkAiFeedbackView.getTagAdapter(view).remove(template);
    }

    @Override
    public void failure(String code, String what, String detail) {
        // not used
    }
}
