package listpage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melsanor.i18n.R;
import com.melsanor.widget.recycle.footer.FooterState;

/**
 * The footer row of a paged list. From NORMAL a scroll to the end or a click asks the list for the
 * next page and shows LOADING; the list then sets NORMAL again (more pages) or HIDE (the last
 * page, or a failure).
 */
public class ZoneBase extends BaseItem {

    private final ListPageContract contract;
    private final MutableLiveData<FooterState> state = new MutableLiveData<>(FooterState.HIDE);

    public ZoneBase(ListPageContract contract) {
        this.contract = contract;
        type = -1;
    }

    public LiveData<FooterState> getState() {
        return state;
    }

    public void loadMore() {
        if (state.getValue() != FooterState.NORMAL) {
            return;
        }
        state.setValue(FooterState.LOADING);
        contract.loadMore();
    }

    public void onFooterClick() {
        loadMore();
    }

    /** The first page came and more follow. */
    public void complete() {
        state.setValue(FooterState.NORMAL);
    }

    /** A further page came and more follow. */
    public void showLoadMore() {
        state.setValue(FooterState.NORMAL);
    }

    /** Nothing more to load (the last page came, or loading failed). */
    public void stopLoading() {
        state.setValue(FooterState.HIDE);
    }

    public boolean isVisible() {
        return state.getValue() != FooterState.HIDE;
    }

    public boolean isLoading() {
        return state.getValue() == FooterState.LOADING;
    }

    public boolean hasMessage() {
        return getMessageRes() != 0;
    }

    public int getMessageRes() {
        FooterState s = state.getValue();
        if (s == FooterState.LOADING) {
            return R.string.footer_loading_public;
        }
        return s == FooterState.NORMAL ? R.string.footer_normal_public : 0;
    }
}
