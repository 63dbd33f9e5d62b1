/*
 * Home-page section that loads banners for a module style, keeps them in banners and prunes them
 * on request. load fetches the first page of up to 50 banners on the io scheduler and handles the
 * result on the main thread. In a CN build under an audit account or during review, it drops one
 * banner whose URL mentions AI tools before storing the list. block later removes a banner that
 * links to a blocked course group.
 */
package com.melsanor.homepage.homepage.component.banner.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.util.VersionTypeHelper;
import com.melsanor.business.common.ugc.block.UGCBlockType;
import com.melsanor.business.common.util.AppReviewManager;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.homepage.homepage.model.HomePageModuleType;
import com.melsanor.homepage.homepage.model.HomePageSectionModel;
import com.melsanor.homepage.homepage.model.HomePageStyle;
import com.melsanor.widget.recycle.model.PageResult;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import schedulers.UiSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class HomePageBannerSectionModel extends HomePageSectionModel {

    /**
     * Null until load's result is handled; isEmpty treats null and an empty list alike.
     */
    public List<HomePageBanner> banners;

    public HomePageBannerSectionModel(@NonNull HomePageStyle.HomePageModuleStyle style) {
        super(style);
    }

    @NonNull
    @Override
    public HomePageModuleType getModuleType() {
        return HomePageModuleType.BANNER;
    }


    @Override
    public boolean isEmpty() {
        return banners == null || banners.isEmpty();
    }

    @Nullable
    @Override
    public Observable<?> load(@NonNull HomePageStyle.HomePageModuleStyle style) {
        // observeOn comes before map, so the filtering and the assignment to banners run on the
        // main thread.
        return HomePageBanner.getHomePageBanner(style.type, 1, 50).subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .map(result -> {
                    List<HomePageBanner> list = result.getList();
                    if (VersionTypeHelper.isCn()) {
                        AppReviewManager instance = AppReviewManager.getInstance();
                        if ((instance.isAuditAccount() || instance.isReviewing()) && list != null) {
                            Iterator<HomePageBanner> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                HomePageBanner banner = iterator.next();
                                String shareUrl = banner.shareUrl;
                                if (shareUrl != null && shareUrl.contains("ai-tools")) {
                                    iterator.remove();
                                    // The break means at most one matching banner is removed per
                                    // load.
                                    break;
                                }
                            }
                        }
                    }

                    // The stored list is the one inside result, so the returned result also lacks
                    // any removed banner.
                    this.banners = list;
                    return result;
                });
    }

    @Override
    public void block(UGCBlockType type, String entityId) {
        if (type == UGCBlockType.COURSE) {
            // Needs a non-empty id and loaded banners; otherwise nothing changes.
            if (entityId != null && !entityId.isEmpty() && banners != null) {
                try {
                    for (HomePageBanner banner : banners) {
                        final String shareUrl = banner.shareUrl;
                        // Only URLs that pass the CDN check are inspected further.
                        if (!com.melsanor.constants.UserConfig.isUmuCdnUrl(shareUrl)) {
                            continue;
                        }
                        final Uri uri = Uri.parse(shareUrl);
                        final String path = uri.getPath();
                        if (path == null) {
                            continue;
                        }
                        // count ends at 1 only if the path's non-empty segments are exactly one
                        // "course". For example, "/course/" gives 1, while "/course/course" and
                        // "/course/x" give 0.
                        int count = 0;
                        for (String s : path.split("/")) {
                            if (s.isEmpty()) {
                                continue;
                            }
                            if (s.equals("course")) {
                                count++;
                                if (count > 1) {
                                    count = 0;
                                    break;
                                }
                            } else {
                                count = 0;
                                break;
                            }
                        }
                        if (count == 1) {
                            // The course group is read from the groupId query parameter and
                            // compared with the blocked id.
                            String groupId = uri.getQueryParameter("groupId");
                            if (entityId.equals(groupId)) {
                                // The break right after the removal keeps the for-each iterator
                                // from advancing over a list that was changed under it; only the
                                // first match is removed.
                                this.banners.remove(banner);
                                break;
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
