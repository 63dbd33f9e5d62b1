package app.homepage2;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.dialog3.ActivityResolver;
import app.homepage.section.HomePageRecommendSection;

import com.melsanor.constants.TeacherUtil;
import com.melsanor.homepage.homepage.viewmodel.HomePageViewModel;
import com.melsanor.homepage.recommend.detail.HomePagePreviewActivityNeo;

/**
 * 首页预览入口路由：按 {@link TeacherUtil#isEnterprise()} 在两种预览入口间二选一。
 * <p>
 * 为真时直接打开独立预览页 {@link HomePagePreviewActivityNeo}；
 * 否则交给 {@link HomePageViewModel#refreshRecommendSection}。
 *
 * @see HomePagePreviewActivityNeo
 * @see HomePageViewModel#refreshRecommendSection
 */
public abstract class HomePageRouter {

    /**
     * 打开首页段落预览。按身份路由：
     * <ul>
     *   <li>企业 → 独立预览页 {@link HomePagePreviewActivityNeo}</li>
     *   <li>非企业 → {@link HomePageViewModel#refreshRecommendSection}</li>
     * </ul>
     *
     * @param activity 触发预览的页面（需实现 ViewModelStoreOwner）
     * @param section  被预览的推荐段落
     */
    public static void openPreview(Context activity, HomePageRecommendSection section) {
        if (TeacherUtil.isEnterprise()) {
            HomePagePreviewActivityNeo.Companion.start(
                    ActivityResolver.resolve(activity),
                    section.getLayoutType(),
                    section.getObjId(),
                    section.getObjType());
            // Returning here keeps the enterprise path from touching the ViewModel.
            return;
        }

        // Non-enterprise callers must pass a ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) activity);
        // get() returns the instance already scoped to this owner, so the page's existing model is
        // refreshed.
        HomePageViewModel homePageViewModel = provider.get(HomePageViewModel.class);
        homePageViewModel.refreshRecommendSection(section);
    }
}
