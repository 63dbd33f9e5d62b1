/*
 * Hosts a single help image view that reset adds to the container at full size, centred
 * horizontally, with a localized tip text. onDisplay forwards the provider to the overridable
 * onChange hook.
 */
package app.zone;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.library.base.XApplication;
import com.melsanor.support.ui.image.HelpImageView;

import interaction.InteractionProvider;

import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * 帮助类容器封装基类
 *
 */
public abstract class HelpWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    public final ViewGroup container;
    public HelpImageView helpView;

    public HelpWrapper(ViewGroup container, Activity activity)
    {
        this.container = container;
    }

    @Override
    public void onDisplay(Object object)
    {
        onChange((InteractionProvider) object);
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

    @Override
    public void reset()
    {
        // Once the view exists, later resets return here, so the container never gets a second
        // copy.
        if (helpView != null)
        {
            return;
        }

        HelpImageView view = helpView = new HelpImageView(container.getContext());
        // The tip text comes from the top context of XApplication, not from the container's
        // context.
        view.setTipText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.text_ai_video_help));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        container.addView(view, layoutParams);
    }

    /**
     * Null until the first reset.
     */
    public HelpImageView getHelpView()
    {
        return helpView;
    }
}
