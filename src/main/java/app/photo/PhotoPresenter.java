/*
 * Drives the photo screen. It loads session data, then optionally the saved sort and show settings
 * followed by a refreshed first page; it also pages photos pageSize at a time and saves the
 * current settings. getData supplies a PhotoDataSourceImpl, and results go to the view cast to
 * PhotoView2. currentPage is the state shared across calls: it holds the next page an append will
 * request, and a non-empty refresh resets it.
 */
package app.photo;

import app.mvp.BasePresenter;
import app.mvp.SuccessCallback2;

import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;

import java.util.List;

import tracking.LoadTracker;

public class PhotoPresenter extends BasePresenter {

    public final String elementId;
    /**
     * Pages are 1-based. A refresh requests firstPage, while an append requests currentPage.
     */
    public final int firstPage = 1;
    public final int pageSize = 15;
    public int currentPage = 1;

    public PhotoPresenter(String elementId) {
        this.elementId = elementId;
    }

    @Override
    public PhotoDataSource getData() {
        return new PhotoDataSourceImpl();
    }

    /**
     * Requests currentPage with refresh false. On a fresh presenter currentPage is 1, so this
     * fetches page 1 and appends it.
     */
    public void loadFirstPage() {
        loadPhotos(false);

    }

    /**
     * With loadSetting true, the settings load and then a photo refresh follow once the session is
     * shown. With false, only the session is shown.
     */
    public void loadSessionInfo(final boolean loadSetting) {
        ((PhotoDataSource) data).loadSessionData(elementId, new SuccessCallback2() {

            @Override
            public void success(Object result) {
                onSessionLoaded((LoadTracker) result);
            }

            @Override
            public void onError(String errorCode, String msg) {
            }

            @Override
            public void end() {
            }

            private void onSessionLoaded(LoadTracker tracker) {
                // If the tracker is not both finished and ready, nothing is shown; a finished
                // tracker still ends the loading.
                if (view == null || tracker == null || !tracker.isFinished()) {
                    return;
                }
                if (!tracker.isReady()) {
                    ((PhotoView2) view).hideLoading5();
                    return;
                }
                ((PhotoView2) view).showSession(tracker.group, tracker.session, tracker.dataMap);
                ((PhotoView2) view).hideLoading5();
                if (loadSetting) {
                    ((PhotoDataSource) data).loadPhotoSetting(elementId, new SuccessCallback2() {
                        @Override
                        public void success(Object result) {
                            onSettingLoaded((String[]) result);
                        }

                        @Override
                        public void onError(String errorCode, String msg) {

                        }

                        @Override
                        public void end() {

                        }

                        private void onSettingLoaded(String[] value) {
                            if (view == null) {
                                return;
                            }
                            // A null or shorter array leaves the view's settings as they are, but
                            // the refresh below still runs.
                            if (value != null && value.length >= 2) {
                                ((PhotoView2) view).setSortType(NumberUtil.parseInt(value[0]));
                                ((PhotoView2) view).setShowType(NumberUtil.parseInt(value[1]));
                                ((PhotoView2) view).refreshSettings();
                            }
                            loadPhotos(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * The view must be attached, because its sort type is read before the request. With refresh
     * true the call asks for firstPage and replaces the list; with false it asks for currentPage
     * and appends.
     */
    public void loadPhotos(final boolean refresh) {
        ((PhotoDataSource) data).loadPhotoList(elementId, ((PhotoView2) view).getSortType(), refresh ? firstPage : currentPage, pageSize, new SuccessCallback2() {
            @Override
            public void success(Object result) {
                onPhotosLoaded((List) result);
            }

            @Override
            public void onError(String errorCode, String msg) {

            }

            @Override
            public void end() {

            }

            private void onPhotosLoaded(List list) {
                if (view == null) {
                    return;
                }
                // Append: currentPage advances only when the page had items, so an empty page is
                // asked for again next time. The view still receives the list, even when it is
                // empty or null.
                if (!refresh) {
                    if (list != null && !list.isEmpty()) {
                        currentPage++;
                    }
                    ((PhotoView2) view).showPhotos(list, false);
                    return;
                }
                // A refresh with no items leaves the shown list and currentPage alone. Example: a
                // refresh returning 15 photos sets currentPage to 2, the next append asks for page
                // 2 with size 15, and a non-empty reply moves currentPage to 3.
                if (list == null || list.isEmpty()) {
                    return;
                }
                currentPage = firstPage + 1;
                ((PhotoView2) view).showPhotos(list, true);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Saves the sort and show types the view currently holds, and shows the loading indicator
     * until the save callback's end(). savePhotoSetting calls success before end, so the toast
     * appears while loading is still shown.
     */
    public void finishCourse() {
        ((PhotoView2) view).showLoading5();
        ((PhotoDataSource) data).savePhotoSetting(elementId, ((PhotoView2) view).getSortType(), ((PhotoView2) view).getShowType(), new SuccessCallback2() {
            @Override
            public void success(Object result) {
                onSaved((Boolean) result);
            }

            @Override
            public void onError(String errorCode, String msg) {

            }

            @Override
            public void end() {
                ((PhotoView2) view).hideLoading5();
            }

            private void onSaved(Boolean isSuccess) {
                ToastUtil.showText(R.string.course_successful);
            }
        });
    }
}
