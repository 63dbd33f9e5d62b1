/*
 * Owns the home page data: LiveData for load state, the style cursor, the section list and the
 * footer state, with fetching done by HomePageSectionManager. The first getLoadState call runs
 * load(true). That creates the repository and reads the cache on a background thread, publishes
 * any cached sections and then fetches remotely; if there is no cache it goes straight to the
 * remote fetch. Later load calls fetch remotely right away, loadMore pages forward, and the entry,
 * task and recommend reloads republish. publishSections turns repository models into section view
 * models, dropping empty ones and adding a closing item at the end of the data.
 */
package com.melsanor.homepage.homepage.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.library.util.OS;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.homepage.homepage.component.footer.FooterState;
import com.melsanor.homepage.homepage.component.recommend.model.HomePageRecommendSectionModel;
import com.melsanor.homepage.homepage.model.HomePageSectionManager;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.util.LoadState;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import io.reactivex.rxjava3.core.Observable;

import fallback.DefaultBridgeHandler;

import app.homepage.section.HomePageRecommendSection;

public class HomePageViewModel extends ViewModel {
    /**
     * Null until the first getLoadState call, and getLoadState uses that null to trigger the first
     * load.
     */
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    /**
     * Receives repository.style after each successful remote load.
     */
    public final MutableLiveData pageCursor = new MutableLiveData<>();
    public final MutableLiveData<List> sections = new MutableLiveData<>();
    public final MutableLiveData<FooterState> footerState = new MutableLiveData<>();
    /**
     * Passed inverted to fetchStyle and as-is to getSectionViewModel.
     */
    public boolean recommendEnabled;
    // true when no more pages exist and the closing item was appended
    public boolean hasMore;

    /**
     * Created lazily by load; the other methods use it without a null check, so load must have run
     * first.
     */
    public HomePageSectionManager repository;
    /**
     * Shared by full loads and paging, so isLoading covers both kinds of load.
     */
    public Disposable loadDisposable;

    public void setRecommendEnabled(boolean recommendEnabled) {
        this.recommendEnabled = recommendEnabled;
    }


    public MutableLiveData<LoadState> getLoadState() {
        if (loadState.getValue() == null) {
            load(true);
        }
        return loadState;
    }

    public MutableLiveData<FooterState> getFooterState() {
        return footerState;
    }

    public MutableLiveData<List> getSections() {
        return sections;
    }

    public void load(boolean first) {
        this.loadState.setValue(LoadState.LOADING);
        // A running page load is about to be disposed by loadRemote, and its callback would never
        // reset the footer, so it is reset to NORMAL here.
        if (footerState.getValue() == FooterState.LOADING) {
            footerState.setValue(FooterState.NORMAL);
        }
        if (this.repository == null) {
            this.repository = new HomePageSectionManager();
            // Only the very first load reads the cache; that call then returns without calling
            // loadRemote here, and loadFromCache decides whether to fetch.
            if (first) {
                OS.async(this::loadFromCache);
            }
            return;
        }
        loadRemote(true);
    }

    public void loadBeforePage() {
        if (!repository.isEntryDirty()) {
            return;
        }
        Observable call = repository.loadEntry();
        // A null Observable means there is nothing to fetch.
        if (call == null) {
            return;
        }
        call.subscribe(new NoOpConsumer() {
            @Override
            public void accept(Object data) {
                publishSections();
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                return super.onInterceptHandleException(errorInfoBean);
            }
        });
    }

    public void loadAfterPage() {
        if (!repository.isTaskDirty()) {
            return;
        }

        Observable call = repository.loadTask();
        if (call == null) {
            return;
        }
        call.subscribe(new NoOpConsumer() {
            @Override
            public void accept(Object data) {
                publishSections();
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                return super.onInterceptHandleException(errorInfoBean);
            }
        });
    }

    public void loadMore() {
        // Also returns early during a full refresh, so paging waits until that refresh ends.
        if (isLoading()) {
            return;
        }
        this.footerState.setValue(FooterState.LOADING);
        // count() collapses the page stream into one value emitted on completion, so accept runs
        // once per page load.
        this.loadDisposable = this.repository.loadNextPage().count().toObservable()
                .subscribe(new NoOpConsumer<Long>() {
                    @Override
                    public void accept(Long o) {
                        publishSections();
                        // More pages give NORMAL. Otherwise the footer is HIDE when the closing
                        // item was appended and NO_MORE when a recommend module prevented it.
                        footerState.setValue(repository.hasMorePages() ? FooterState.NORMAL : hasMore ? FooterState.HIDE : FooterState.NO_MORE);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        // Resets the footer to NORMAL so that scrolling down can try again.
                        footerState.setValue(FooterState.NORMAL);
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    public void onUgcBlocked(UGCBlockType type, String key){
        repository.blockSections(type, key);
        publishSections();
    }

    public void refreshRecommendSection(HomePageRecommendSection recommendSection) {
        // The section's model must be a HomePageRecommendSectionModel, or this cast throws.
        HomePageRecommendSectionModel newModel = (HomePageRecommendSectionModel) recommendSection.model;
        Observable call = repository.replaceWithRecommend(newModel);
        if (call == null) {
            return;
        }
        call.subscribe(new NoOpConsumer() {
            @Override
            public void accept(Object data) {
                publishSections();
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                return super.onInterceptHandleException(errorInfoBean);
            }
        });
    }

    public final boolean isLoading() {
        return this.loadDisposable != null && !this.loadDisposable.isDisposed();
    }

    public final void loadFromCache() {
        // Runs on a background thread through OS.async, so the apply step is posted to the UI
        // thread for the LiveData writes.
        List<HomePageSectionModel> sections = repository.getCachedSections();
        if (sections != null && !sections.isEmpty()) {
            OS.runOnUiThread(() -> applySections(sections));
        } else {
            // Without a cache, the remote load runs with showFailure false.
            loadRemote(false);
        }
    }

    public final void applySections(List<HomePageSectionModel> sections) {
        // Cached models take the place of the repository's list before they are shown.
        repository.sectionModels = sections;
        publishSections();
        this.loadState.setValue(LoadState.SUCCESS);
        // The footer stays hidden while cached content is on screen, until the remote result
        // decides its state.
        this.footerState.setValue(FooterState.HIDE);
        // The remote refresh follows the cache, and its failures skip the default error handling
        // because content is already shown.
        loadRemote(false);
    }

    public final void loadRemote(boolean showFailure) {
        cancelLoading();
        loadDisposable = repository.fetchStyle(!recommendEnabled).count().toObservable()
                .subscribe(new NoOpConsumer<Long>() {
                    @Override
                    public void accept(Long o) {
                        onLoaded(o);
                    }

                    public void onLoaded(Long o) {
                        pageCursor.setValue(repository.style);
                        publishSections();
                        OS.async(this::cacheSections);
                        // The footer is hidden when the closing item was appended or no pages
                        // remain; otherwise paging stays available with NORMAL.
                        footerState.setValue(hasMore || !repository.hasMorePages() ? FooterState.HIDE : FooterState.NORMAL);
                        loadState.setValue(LoadState.SUCCESS);
                    }

                    public final void cacheSections() {
                        // Saves a copy of the list on a background thread, so the cache gets a
                        // snapshot of the list at that moment.
                        repository.saveCache(new ArrayList<>(repository.sectionModels));
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                        loadState.setValue(LoadState.FAILURE);
                        // When showFailure is false, returns true without calling the default
                        // handler.
                        if (!showFailure) {
                            return true;
                        }
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes any running load when the view model is cleared.
        this.cancelLoading();
    }

    public final void publishSections() {
        List<HomePageSectionModel> models = repository.sectionModels;
        // Null before any cache or remote result has been applied, and then nothing is published.
        if (models == null) {
            return;
        }
        // The loop walks the original list and removes from the copy, which avoids changing the
        // list being iterated.
        List<HomePageSectionModel> copy = new ArrayList<>(models);
        // remove empty
        for (HomePageSectionModel m : models) {
            if (m.isEmpty()) {
                copy.remove(m);
            }
        }
        final List sections = new ArrayList<>();
        for (HomePageSectionModel model : copy) {
            sections.add(model.getModuleType().getSectionViewModel(model, recommendEnabled));
        }

        boolean appendMore = false;
        // The closing item is added only when no pages remain and no recommend module is present:
        // for example, [banner, text] on the last page gets it, while [banner, recommend] does
        // not.
        if (!repository.hasMorePages()) {
            appendMore = true;
            for (HomePageSectionModel model : copy) {
                if (model.getModuleType().isRecommend) {
                    appendMore = false;
                    break;
                }
            }
        }
        if (appendMore) {
            sections.add(new DefaultBridgeHandler());
        }
        // set hasMore
        hasMore = appendMore;

        // LiveData.setValue must be called on the main thread, so every caller of publishSections
        // has to run there.
        this.sections.setValue(sections);
    }

    public final void cancelLoading() {
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
            // Set to null so that isLoading reports false afterwards.
            this.loadDisposable = null;
        }
    }
}
