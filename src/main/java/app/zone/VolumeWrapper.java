/*
 * Positions and shows a volume indicator from an InteractionProvider. bindVolumeView sets its
 * starting margins. onLoad goes through onStatus to applyStatus, which toggles visibility on a
 * volumeStatus load change and calls adjustMargin on a screenStatus load change. onDisplay's
 * onChange, on a display change, shows the indicator with the current volume or hides it.
 * adjustMargin keeps orientation and marginApplied between calls, so it writes the start margin
 * only once per orientation.
 */
package app.zone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanor.support.ui.R;
import com.melsanor.support.ui.media.volume.VolumeShowContainer;

import app.page.SwitchCallback;

import app.callback3.VoidCallback;

import interaction.InteractionProvider;

import app.util.screen.NotchUtils;
import app.util.screen.ScreenUtil;

import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * 音量类容器封装基类
 *
 */
public abstract class VolumeWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    public Activity activity;
    public ViewGroup container;
    public VolumeShowContainer volumeView;

    /**
     * Holds "p" or "h" for the orientation adjustMargin last saw; it is null before the first
     * call.
     */
    public String orientation;
    /**
     * Set to 1 once the margin is written, and back to 0 when the orientation flips, so
     * adjustMargin writes the start margin once per orientation change.
     */
    public int marginApplied = 0;

    public VolumeWrapper(Activity activity, ViewGroup container)
    {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onLoad(Object object)
    {
        onStatus((InteractionProvider) object);
    }

    @Override
    public void onDisplay(Object object)
    {
        onChange((InteractionProvider) object);
    }

    /**
     * 相关Behavior绑定
     *
     */
    public void onBind(SwitchCallback listener)
    {

    }

    public View getVolumeView()
    {
        return volumeView;
    }

    public void setVolume(int volume)
    {
        // Needs bindVolumeView first, because volumeView is not null-checked here.
        volumeView.setVolume(volume);
    }

    /**
     * 绑定volume视图
     *
     */
    public void bindVolumeView(View mRootView, VolumeShowContainer volumeView)
    {
        // 绑定音量显示
        this.volumeView = volumeView;
        // The cast requires a RelativeLayout parent. The margins are written onto the existing
        // params object without calling setLayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) volumeView.getLayoutParams();
        layoutParams.bottomMargin = mRootView.getResources().getDimensionPixelSize(R.dimen.dimen_12_dp);
        layoutParams.setMarginStart(mRootView.getResources().getDimensionPixelSize(R.dimen.dimen_8_dp));
    }

    /**
     * 页面横竖屏关联相关View
     *
     */
    public final void adjustMargin()
    {
        // On devices without a notch, the margin never changes after bindVolumeView, and
        // orientation is not tracked.
        if (!NotchUtils.hasNotch(activity))
        {
            return;
        }

        // 刘海屏检测
        int notchHeight = NotchUtils.getCutoutTopHeight(activity);

        // 如果是横屏，增加起始间距，避免遮挡音量显示
        if (!ScreenUtil.isPortrait(activity))
        {
            // A flip from portrait clears the flag, so the margin for the new orientation is
            // written.
            if ("p".equals(orientation))
            {
                marginApplied = 0;
            }

            orientation = "h";

            // 记录参数是否已经设置过
            if (marginApplied == 0)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) volumeView.getLayoutParams();
                // The start margin moves past the cutout. With an 80 px cutout and 8 dp as 24 px,
                // the margin is 104. On the first landscape call, orientation is null and the flag
                // is 0, so 104 is written and the flag is set. Later landscape calls skip this.
                // The first portrait call sees "h", clears the flag and writes 24.
                layoutParams.setMarginStart(notchHeight + volumeView.getResources().getDimensionPixelSize(R.dimen.dimen_8_dp));
                volumeView.setLayoutParams(layoutParams);
                marginApplied = 1;
            }
        }
        else
        {
            if ("h".equals(orientation))
            {
                marginApplied = 0;
            }

            orientation = "p";

            if (marginApplied == 0)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) volumeView.getLayoutParams();
                layoutParams.setMarginStart(volumeView.getResources().getDimensionPixelSize(R.dimen.dimen_8_dp));
                volumeView.setLayoutParams(layoutParams);
                marginApplied = 1;
            }
        }
    }

    /**
     * 音量条展示监听行为
     *
     */
    public final void updateVisibility(InteractionProvider provider)
    {
        // The volume level is set only when showing; hiding leaves the last level in the view.
        if (provider.volumeStatus.isVisible())
        {
            volumeView.setVisibility(View.VISIBLE);
            setVolume(provider.volumeStatus.getVolume());
        }
        else
        {
            volumeView.setVisibility(View.GONE);
        }
    }

    public void onStatus(InteractionProvider provider)
    {
        applyStatus(provider);
    }

    public void onChange(InteractionProvider provider)
    {
        if (provider.volumeStatus == null)
        {
            return;
        }

        // Uses the display flag, which handleEnabled clears after the update.
        handleEnabled(provider.volumeStatus, () -> updateVisibility(provider));
    }

    /**
     * 模式切换变换布局
     *
     */
    public void applyStatus(InteractionProvider provider)
    {
        if (provider == null)
        {
            return;
        }

        // Before bindVolumeView, no flag is consumed and nothing changes.
        if (volumeView == null)
        {
            return;
        }

        // A null screenStatus skips both steps below; a null volumeStatus skips the first.
        if (provider.screenStatus == null)
        {
            return;
        }

        // 音量图标展示切换
        if (provider.volumeStatus != null)
        {
            // handleActive leaves the load flag set, and this only updates visibility. The level
            // is set by updateVisibility on a display change.
            handleActive(provider.volumeStatus, new VoidCallback()
            {
                @Override
                public void callback()
                {
                    if (provider.volumeStatus.isVisible())
                    {
                        volumeView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        volumeView.setVisibility(View.GONE);
                    }
                }
            });
        }

        // 关联横竖屏FullScreen变化
        handleActive(provider.screenStatus, () -> adjustMargin());
    }

    public ViewGroup getContainer()
    {
        return this.container;
    }
}
