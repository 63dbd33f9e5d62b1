/*
 * Wraps a task section model for the home page and exposes its fields by casting the inherited
 * model. Whether evaluation tasks are shown decides both which uncompleted count is reported and
 * which default title resource is used. This keeps getDisplayTitle and getUnCompleteCount in step.
 * TaskClickHandler calls markDirty before it opens pages from this section.
 */
package app.homepage.task;

import android.text.TextUtils;

import com.library.base.XApplication;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskSectionModel;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskStyle;
import com.melsanor.i18n.R;

import homepage.HomePageSectionItem;

import java.util.List;

public class TaskSection extends HomePageSectionItem {

    public TaskSection(HomePageTaskSectionModel model) {
        // Every getter below casts model to HomePageTaskSectionModel, relying on the model passed
        // here being that type.
        super(model, 4);
    }

    public int getUnCompleteCount() {
        // The evaluation view counts all uncompleted tasks; otherwise only unCompleteNum is
        // reported.
        return isEvaluationTaskShown() ? ((HomePageTaskSectionModel) model).unCompleteAllNum : ((HomePageTaskSectionModel) model).unCompleteNum;
    }

    public HomePageTaskStyle getStyle() {
        return ((HomePageTaskSectionModel) model).style;
    }

    public String getTaskUrl() {
        return ((HomePageTaskSectionModel) model).taskUrl;
    }

    public List<HomePageTask> getTasks() {
        return ((HomePageTaskSectionModel) model).tasks;
    }

    public void markDirty(boolean isDirty) {
        ((HomePageTaskSectionModel) model).setDirty(isDirty);
    }

    public boolean isCoverShown() {
        return ((HomePageTaskSectionModel) model).style.showCover();
    }

    public boolean isEvaluationTaskShown() {
        // Requires both the assessment permission and the style flag; if either is false,
        // evaluation tasks are hidden.
        return ((HomePageTaskSectionModel) model).hasAssessmentPermission && ((HomePageTaskSectionModel) model).style.showEvaluationTask();
    }

    /**
     * Return the style title followed by the uncompleted count, or a default title containing the count
     * when the style title is empty.
     */
    public String getDisplayTitle() {
        String title = getStyle().title;
        // Example: style title "Tasks" with 3 uncompleted tasks gives "Tasks" followed by the
        // parentheses string formatted with "3". An empty title instead uses a default resource
        // that takes the count.
        return TextUtils.isEmpty(title) ? XApplication.getTopContext().getString(isEvaluationTaskShown() ? R.string.my_assign_count : R.string.title_state_assign, String.valueOf(getUnCompleteCount())) : title + XApplication.getTopContext().getString(R.string.parentheses, String.valueOf(getUnCompleteCount()));
    }

    /**
     * Return the style title, or the default title when the style title is empty.
     */
    public String getDefaultTitle() {
        return TextUtils.isEmpty(getStyle().title) ? XApplication.getTopContext().getString(R.string.state_assign) : getStyle().title;
    }
}
