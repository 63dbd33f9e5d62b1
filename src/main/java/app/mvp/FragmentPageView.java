/*
 * Paged list view that adds the host Fragment and operations to show or clear items to
 * ActivityView.
 */
package app.mvp;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface FragmentPageView extends ActivityView {

    Fragment getFragment();

    void showItems(List list, boolean isAdd);

    void clearItems();
}
