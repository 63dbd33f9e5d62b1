package com.melsanor.widget.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.widget.atomic.EmptyViewType;
import com.melsanor.widget.recycle.model.PageInfo;
import com.melsanor.widget.recycle.model.PageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import listpage.BaseItem;
import listpage.PageModel;

/** The paged list page shows loading, then empty, error or the rows with a footer, as its pages come. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleListPageFragmentTest {

    static class Row extends BaseItem {
    }

    static class Pages extends PageModel {
        PublishSubject<Object> next = PublishSubject.create();

        @Override
        public Observable loadPage(int page) {
            return next;
        }
    }

    static class RowsViewModel extends SimpleListPageViewModel<String, Pages, Row> {
        RowsViewModel(Pages pages) {
            super(pages);
        }

        @Override
        public Row toItemModel(String item) {
            return new Row();
        }
    }

    public static class RowsFragment extends SimpleListPageFragment<String, Pages, Row, RowsViewModel> {
        @Override
        public SimpleListPageAdapter createAdapter(Context context) {
            return new SimpleListPageAdapter(context) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createItemViewHolder(parent, viewType);
                }
            };
        }
    }

    private static PageResult<String> page(String totalPages, List<String> rows) {
        PageInfo info = new PageInfo();
        info.totalPageNum = totalPages;
        return PageResult.mock(info, rows);
    }

    @Test
    public void switchesBetweenLoadingEmptyErrorAndRows() {
        // as the app's start does (IApplication)
        EmptyViewType.init(() -> false);
        Pages pages = new Pages();
        RowsFragment fragment = new RowsFragment();
        fragment.viewModel = new RowsViewModel(pages);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // resumed: the first page is asked for
        assertEquals(View.VISIBLE, fragment.progressLayout.getVisibility());
        assertEquals(View.GONE, fragment.refreshLayout.getVisibility());

        pages.next.onNext(page("1", List.of()));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, fragment.progressLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());

        pages.next = PublishSubject.create();
        fragment.viewModel.refresh();
        pages.next.onError(new IOException("offline"));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.errorView.getVisibility());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        pages.next = PublishSubject.create();
        fragment.viewModel.refresh();
        pages.next.onNext(page("2", List.of("a", "b")));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.refreshLayout.getVisibility());
        assertEquals(View.GONE, fragment.errorView.getVisibility());
        // two rows and the footer, which offers the second page
        assertEquals(3, fragment.adapter.getItemCount());
        assertTrue(fragment.viewModel.getFooter().isVisible());

        pages.next = PublishSubject.create();
        fragment.viewModel.getFooter().loadMore();
        pages.next.onNext(page("2", List.of("c")));
        shadowOf(getMainLooper()).idle();
        assertEquals(4, fragment.adapter.getItemCount());
        // the last page came: the footer goes
        assertFalse(fragment.viewModel.getFooter().isVisible());
    }
}
