/*
 * View contract for the element edit page: it exposes the edited title, description, type name and
 * resource ids, and it shows loaded values and toggles the save button.
 */
package app.element;

import app.mvp.ActivityView;

import com.melsanor.bean.ResourceInfoBean;

public interface ElementView extends ActivityView {

    /**
     * 获取页面上的标题
     * @return 标题
     */
    String getSessionTitle();

    String getDescription();

    void refreshView();

    boolean isRequire();

    /**
     * The bind and unbind ids are single strings that the repository puts into one-element lists.
     */
    String getUnbindResourceIds();

    void showResource(ResourceInfoBean resourceInfo);

    String getBindResourceIds();

    void setSaveEnabled(boolean enabled);

    void notifyRequireChanged();

    void setTypeName(String name4Show);

    void setTitle4(String title);

    String getTypeName();

    void setDescription(String desc);

}
