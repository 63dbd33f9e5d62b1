/*
 * Shows a paged PPT preview inside a container and keeps it in step with an InteractionProvider.
 * reset builds a fresh preview view and hides the container. onLoad hands the provider to
 * bindStatus, which hides the preview and saves its state on portrait full screen, and routes
 * previewStatus keys to showPreview or controlPage. pauseContent and resumeContent stop and start
 * the view's duration refresh. Most methods use pptView, so reset must run before bindStatus,
 * setListener or a preview key.
 */
package app.zone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanor.business.common.ai.business.adapter.PhotoWithWatchRawPagerAdapter;
import com.melsanor.business.common.ai.business.view.preview.PPTFullscreenHorizontalContainer;
import com.melsanor.support.log.UMULog;

import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

import app.page.SwitchCallback;

import app.callback3.VoidCallback;

import interaction.InteractionProvider;

import app.util.screen.ScreenUtil;

/**
 * PPT类容器封装基类
 *
 */
public class PptPreviewWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    private static final String TAG = "SecondFloatLayerWrapper";

    public ViewGroup container;
    public Activity activity;
    public PluginHost status;

    /**
     * Passed to bindData each time a preview is shown; setFullscreen only stores it.
     */
    public boolean fullscreen;
    public PPTFullscreenHorizontalContainer pptView;

    public PptPreviewWrapper(ViewGroup container, Activity activity, PluginHost status)
    {
        this.container = container;
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onLoad(Object object)
    {
        bindStatus((InteractionProvider) object);
    }

    @Override
    public void onDisplay(Object object)
    {
        onChange((InteractionProvider) object);
    }

    @Override
    public void reset()
    {
        // Each reset puts a new PPT view in place of the last one. The container stays hidden
        // until a preview is shown.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        PPTFullscreenHorizontalContainer pptView = new PPTFullscreenHorizontalContainer(container.getContext());
        pptView.setLayoutParams(layoutParams);
        // Later resets remove the previous view before the new one is added, so only one preview
        // view stays in the container.
        container.removeView(this.pptView);
        container.addView(pptView);

        this.pptView = pptView;

        container.setVisibility(View.GONE);
    }

    /**
     * 模式变化事件，用于动态UI变更（按需覆写）
     *
     */
    public void onChange(InteractionProvider provider)
    {

    }

    public ViewGroup getContainer()
    {
        return this.container;
    }

    public void setListener(SwitchCallback listener)
    {
        // Unlike the other view methods, this one has no null check, so it needs a prior reset.
        pptView.setDurationSource(listener);
    }

    public void setContentBottomInset(int bottomInset)
    {
        if (pptView != null)
        {
            pptView.setContentBottomInset(bottomInset);
        }
    }

    public void setFullscreen(boolean fullscreen)
    {
        this.fullscreen = fullscreen;
    }

    public void pauseContent()
    {
        if (pptView != null)
        {
            pptView.stopDurationRefresh();
        }
    }

    public void resumeContent()
    {
        if (pptView != null)
        {
            pptView.startDurationRefresh();
        }
    }

    /**
     * 获取PageIndex相关信息
     *
     */
    public int getCurrentPage()
    {
        // Returns 0 when reset has not yet created a view.
        if (pptView == null) return 0;

        return pptView.getCurrentPage();
    }

    // 控制页码变更
    public final void controlPage(InteractionProvider p)
    {
        // While in full screen, page commands are dropped rather than queued.
        if (p.screenStatus.isFullScreen())
        {
            return;
        }

        // If both flags are set, the previous-page branch wins because it is tested first.
        if (p.previewStatus.isPreviousPage())
        {
            // 跳转上一页
            pptView.previousPage();
        }
        else if (p.previewStatus.isNextPage())
        {
            // 跳转下一页
            pptView.nextPage();
        }
    }

    // 预览PPT
    public final void showPreview(InteractionProvider p)
    {
        // A show or hide request made while in full screen is ignored, so the current visibility
        // stays.
        if (p.screenStatus.isFullScreen())
        {
            return;
        }

        if (p.previewStatus.isVisible())
        {
            UMULog.d(TAG,"handlerShowPreview VISIBLE");
            pptView.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);

            // The Intent only carries the image list under "imgInfos" and the start index under
            // "position" into bindData; it is never started.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("imgInfos", p.previewStatus.getImgInfos());
            intent.putExtra("position", p.previewStatus.getPosition());
            pptView.bindData(intent, new PhotoWithWatchRawPagerAdapter.Host()
            {
                // Taps on the preview are ignored; the host only supplies the activity.
                @Override
                public void onTap()
                {

                }

                @Override
                public Activity getActivity()
                {
                    return activity;
                }
            }, fullscreen);
        }
        else
        {
            UMULog.d(TAG,"handlerShowPreview GONE");
            // Both the view and its container are hidden, which matches the state reset leaves.
            pptView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 栏目显示隐藏，翻页效果切换
     *
     */
    public void bindStatus(InteractionProvider p)
    {
        // 屏幕状态变化，切换预览显示/隐藏
        handleActive(p.screenStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                // handleActive does not clear the screen load flag, so other handlers of the same
                // screenStatus still see the change. Only portrait full screen hides the preview.
                // Landscape full screen and any non-full-screen state instead clear the
                // need-show-page flag.
                if (p.screenStatus.isFullScreen() && ScreenUtil.isPortrait(activity))
                {
                    UMULog.d(TAG, "mPreviewImageContainer.setVisibility(View.GONE)");
                    // State is saved only when the preview was actually on screen, so hiding an
                    // already hidden preview does not overwrite a saved page.
                    if (container.getVisibility() == View.VISIBLE && pptView.getVisibility() == View.VISIBLE)
                    {
                        // 只有展示时才需要存储页数
                        saveState(p);
                    }

                    container.setVisibility(View.GONE);
                    pptView.setVisibility(View.GONE);
                }
                else
                {
                    p.verticalTopBarStatus.storeNeedShowPageFlag(false);
                    UMULog.d(TAG, "status.mVerticalTopBarStatus.storeNeedShowPageFlag(false)");
                }
            }
        });

        // 变更数据Key处理相关联动
        handleChangeKey(p.previewStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                // Keys other than the two below are ignored, though handleChangeKey still clears
                // them.
                switch (p.previewStatus.key)
                {
                    // 触发PPT文档预览
                    case "show_preview_tag":
                        UMULog.d(TAG, "handlerShowPreview");
                        showPreview(p);
                        break;

                    // 文档翻页控制
                    case "change_page_tag":
                        UMULog.d(TAG, "handlerChangePage");
                        controlPage(p);
                        break;
                }
            }
        });
    }

    /**
     * 存储PPT状态
     *
     */
    public final void saveState(InteractionProvider p)
    {
        // Called before the hide, because it reads the page from the still-bound view.
        p.verticalTopBarStatus.storeCurrentPage(pptView.getCurrentPage());
        p.verticalTopBarStatus.storeNeedShowPageFlag(true);
        p.verticalTopBarStatus.storeImgInfos(p.previewStatus.getImgInfos());
    }
}
