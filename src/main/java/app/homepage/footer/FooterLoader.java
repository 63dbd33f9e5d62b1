/*
 * Home-page section item that loads more content: loadFooter moves state from NORMAL to LOADING,
 * asks the view model to load more, then runs the callback.
 */
package app.homepage.footer;

import androidx.annotation.NonNull;

import com.melsanor.homepage.homepage.component.footer.FooterState;
import com.melsanor.homepage.homepage.viewmodel.HomePageViewModel;

import app.callback3.VoidCallback;
import homepage.HomePageSectionItem;

public class FooterLoader extends HomePageSectionItem {

    public final @NonNull HomePageViewModel viewModel;

    public FooterState state = FooterState.HIDE;

    public FooterLoader(@NonNull HomePageViewModel viewModel) {
        super(null, -2);
        this.viewModel = viewModel;
    }

    public void loadFooter(VoidCallback callback) {
        // Only NORMAL passes, so calls while HIDE or LOADING do nothing.
        if (state != FooterState.NORMAL) return;
        state = FooterState.LOADING;
        viewModel.loadMore();
        callback.callback();
    }
}
