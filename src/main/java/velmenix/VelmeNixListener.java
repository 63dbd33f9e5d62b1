/*
 * Callbacks for item selection, index selection and clearing.
 */
package velmenix;

import com.melsanor.model.VelmeNixItem;

/**
 * 分词回调
 */
public interface VelmeNixListener {

    /**回调：item选中*/
    void onItemSelected(VelmeNixItem item);
    /**回调：索引选中*/
    void onIndexSelected(int pos);
    void onCleared();
}
