/*
 * Adds a two-state toggle image to a container and keeps its visibility and top margin in step
 * with an InteractionProvider. addToggleView creates the view and sends each click, with the
 * current toggle state, to the SwitchCallback. applyStatus is reached through onLoad. It shows or
 * hides the view on a "visible_change_key" key and recomputes its top margin whenever the screen
 * status reports a load change. addToggleView must run before any status is applied, because the
 * update methods use toggleView without a null check.
 */
package app.zone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.media.toggle.ToggleImageView;

import app.page.SwitchCallback;

import interaction.InteractionProvider;

import app.util.screen.NotchUtils;
import app.util.screen.ScreenUtil;

import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * 引用类容器封装基类
 *
 */
public abstract class ToggleWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    public ViewGroup container;
    public Activity activity;
    public ToggleImageView toggleView;

    public SwitchCallback switchCallback;

    public ToggleWrapper(ViewGroup container, Activity activity)
    {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onLoad(Object data)
    {
        applyStatus((InteractionProvider) data);
    }

    @Override
    public void onDisplay(Object data)
    {
        onChange((InteractionProvider) data);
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
        this.switchCallback = listener;
    }

    public void addToggleView()
    {
        toggleView = new ToggleImageView(container.getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTop = container.getResources().getDimensionPixelSize(com.melsanor.business.common.R.dimen.gsa_dimen_toggle_top_margin);
        params.topMargin = marginTop;

        toggleView.setLayoutParams(params);
        // Width and height are written onto the params object just set, which makes a square of
        // gsa_dimen_toggle_size on each side.
        toggleView.getLayoutParams().width = container.getResources().getDimensionPixelSize(com.melsanor.business.common.R.dimen.gsa_dimen_toggle_size);
        toggleView.getLayoutParams().height = container.getResources().getDimensionPixelSize(com.melsanor.business.common.R.dimen.gsa_dimen_toggle_size);
        toggleView.switchTo(R.drawable.icon_reference_bt_on, R.drawable.icon_reference_bt_off);

        container.addView(toggleView);

        toggleView.setSimpleCallback(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks before setListener are dropped. Otherwise the callback gets the toggle
                // state read at click time.
                if (switchCallback != null)
                {
                    switchCallback.onLoadingChanged(toggleView.getToggleStatus());
                }
            }
        });
    }

    private void updateToggleVisibility(InteractionProvider provider)
    {
        // Any other key on toggleStatus is ignored here, though handleChangeKey still clears it.
        if (!"visible_change_key".equals(provider.toggleStatus.key))
        {
            return;
        }

        if (provider.toggleStatus.isToggleVisible())
        {
            UMULog.d("mToggleImage.setVisibility(View.VISIBLE)");
            toggleView.setVisibility(View.VISIBLE);
        }
        else
        {
            UMULog.d("mToggleImage.setVisibility(View.GONE)");
            toggleView.setVisibility(View.GONE);
        }
    }

    public final void updateToggleMargin()
    {
        // 刘海屏检测
        int notchHeight = 0;
        // Without a notch, the extra height stays 0.
        if (NotchUtils.hasNotch(activity))
        {
            notchHeight = NotchUtils.getCutoutTopHeight(activity);
        }

        if (ScreenUtil.isPortrait(activity))
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In portrait, the notch height is added to the portrait margin, so a 40 px margin
            // with an 80 px cutout gives a top margin of 120. Landscape uses the plain top margin
            // and ignores the notch.
            int marginTop = container.getResources().getDimensionPixelSize(com.melsanor.business.common.R.dimen.gsa_dimen_toggle_portrait_top_margin) + notchHeight;
            params.topMargin = marginTop;
            toggleView.setLayoutParams(params);
        }
        else
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginTop = container.getResources().getDimensionPixelSize(com.melsanor.business.common.R.dimen.gsa_dimen_toggle_top_margin);
            params.topMargin = marginTop;
            toggleView.setLayoutParams(params);
        }
    }

    public void applyStatus(InteractionProvider provider)
    {
        // The screen handler uses handleActive, which leaves the load flag set, so other handlers
        // of the same screenStatus still see the change.
        handleChangeKey(provider.toggleStatus, () -> updateToggleVisibility(provider));
        handleActive(provider.screenStatus, () -> updateToggleMargin());
    }
}
