/*
 * Drives a floating expand-content view from an InteractionProvider's expandStatus and
 * bottomTextStatus. onLoad passes the provider to applyStatus. On a load change, applyStatus shows
 * or hides the view. On a "BOTTOM_TEXT_CHANGE_KEY" key it updates the view's hint texts, and on a
 * "set_adapter" key it installs an adapter. onDisplay only forwards to the overridable onChange
 * hook. bindExpandView has to run before any status is applied, because the callbacks use
 * expandView.
 */
package app.zone;

import android.view.View;
import android.view.ViewGroup;

import com.melsanor.support.ui.media.dialog.ExpandContentFloatContainer;

import app.page.SwitchCallback;

import app.callback3.VoidCallback;

import interaction.InteractionProvider;

import app.zone.host.Resettable;
import app.zone.host.StatusListener;

/**
 * 扩展容器封装基类
 *
 */
public abstract class ExpandContentWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    public ViewGroup container;
    public ExpandContentFloatContainer expandView;

    public ExpandContentWrapper(ViewGroup container)
    {
        this.container = container;
    }

    @Override
    public void onLoad(Object object)
    {
        applyStatus((InteractionProvider) object);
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

    public void setListener(SwitchCallback listener)
    {

    }

    public void bindExpandView(View mRootView, ExpandContentFloatContainer expandView)
    {
        // 初始化扩展容器
        this.expandView = expandView;
        // The view starts hidden, so nothing appears until a status change makes it visible.
        expandView.setVisibility(View.GONE);
    }

    // 展开视图是否显示
    public boolean isExpandShown()
    {
        // isShown is true only when the content view and every ancestor are visible, so a hidden
        // expandView or container also gives false.
        return expandView.getExpandContentView().isShown();
    }

    public void applyStatus(InteractionProvider p)
    {
        // This runs first and clears the load flag. With no adapter yet, the view is left as it is
        // rather than shown empty.
        handleReady(p.expandStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                if (p.expandStatus.adapter == null)
                {
                    return;
                }

                if (p.expandStatus.isVisible())
                {
                    expandView.setVisibility(View.VISIBLE);
                }
                else
                {
                    expandView.setVisibility(View.GONE);
                }
            }
        });

        handleChangeKey(p.bottomTextStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                if ("BOTTOM_TEXT_CHANGE_KEY".equals(p.bottomTextStatus.key))
                {
                    expandView.setHintCloseText(p.bottomTextStatus.hintCloseText);
                    expandView.setHitExpandTitle(p.bottomTextStatus.expandTitle);
                }
            }
        });

        // Both change-key handlers clear their holder's key after running, so each key change is
        // acted on once.
        handleChangeKey(p.expandStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                if ("set_adapter".equals(p.expandStatus.key))
                {
                    if (expandView == null)
                    {
                        return;
                    }

                    // A null adapter hides the view. A non-null one is installed before the view
                    // is made visible.
                    if (p.expandStatus.adapter == null)
                    {
                        expandView.setVisibility(View.GONE);
                    }
                    else
                    {
                        expandView.setAdapter(p.expandStatus.adapter);
                        expandView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
