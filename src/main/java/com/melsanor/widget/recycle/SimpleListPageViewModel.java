/*
 * Keeps a paged list for one screen: refresh loads the first page through the page model and
 * loadMore loads the next, and after each success updateList rebuilds dataList by passing every
 * entry of model.data through toItemModel. loadState tracks only the first-page load (LOADING,
 * then SUCCESS or FAILURE). The footer zone, built with this view model, is stopped once
 * model.isEnd() reports the last page and otherwise is left ready for more. Subclasses supply only
 * the conversion from a raw entry to an item view model.
 */
package com.melsanor.widget.recycle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.library.util.NumberUtil;
import com.melsanor.util.LoadState;

import java.util.ArrayList;
import java.util.List;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import listpage.BaseItem;
import listpage.PageModel;

import listpage.ListPageContract;
import listpage.ZoneBase;

public abstract class SimpleListPageViewModel<CD, PM extends PageModel, CVM extends BaseItem> extends ViewModel implements ListPageContract {

    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    public final MutableLiveData<List<BaseItem>> dataList = new MutableLiveData<>();

    public final PM model;

    public final ZoneBase footer;

    public SimpleListPageViewModel(PM model) {
        this.model = model;
        footer = new ZoneBase(this);
    }

    public MutableLiveData<List<BaseItem>> getDataList() {
        return dataList;
    }

    public ZoneBase getFooter() {
        return footer;
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }

    /**
     * LOADING is published before subscribing so observers see it at once; SUCCESS is set only
     * after the list and footer are updated, and a failure reaches onLoadFailed instead.
     */
    public void refresh() {
        loadState.setValue(LoadState.LOADING);
        model.loadFirstPage().subscribe(new NoOpConsumer() {
            @Override
            public void accept(Object o) {
                updateList();
                // On the last page the footer is stopped; otherwise finishLoading marks it
                // complete so the next page can be requested.
                if (model.isEnd()) {
                    footer.stopLoading();
                } else {
                    finishLoading();
                }
                loadState.setValue(LoadState.SUCCESS);
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean dc) {
                onLoadFailed(dc.getThrowable());
                return super.onInterceptHandleException(dc);
            }
        });
    }

    @Override
    public void loadMore() {
        model.loadNextPage().subscribe(new NoOpConsumer() {
            @Override
            public void accept(Object o) {
                updateList();
                if (model.isEnd()) {
                    footer.stopLoading();
                } else {
                    footer.showLoadMore();
                }
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean dc) {
                // A failed next page only stops the footer; loadState and the list already shown
                // stay as they were.
                footer.stopLoading();
                return super.onInterceptHandleException(dc);
            }
        });
    }

    public void onLoadFailed(Throwable e) {
        loadState.setValue(LoadState.FAILURE);
    }

    public int getPageSize() {
        // The size param is parsed, raised to at least 20 and divided by 5 with integer division:
        // "50" gives 10, while "10" gives max(20, 10) / 5 = 4.
        return Math.max(20, NumberUtil.parseInt(this.model.params.size)) / 5;
    }


    public void finishLoading() {
        footer.complete();
    }

    /**
     * The whole list is rebuilt from model.data on every call rather than appended to, so what is
     * shown is exactly model.data after each load.
     */
    public void updateList() {
        List<CD> data = this.model.data;
        if (data != null && !data.isEmpty()) {
            final List<BaseItem> list = new ArrayList<>();
            for (CD item : data) {
                list.add(toItemModel(item));
            }
            dataList.setValue(list);
        } else {
            // A null or empty model.data publishes null, not an empty list.
            dataList.setValue(null);
        }
    }

    public abstract CVM toItemModel(CD item);
}
