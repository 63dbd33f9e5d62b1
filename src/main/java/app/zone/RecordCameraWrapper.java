/*
 * Wires a record button and a camera button to an InteractionProvider's recordStatus and to a
 * SwitchCallback. onLoad goes through onStatusChanged to applyStatus. On a load change,
 * applyStatus refreshes the record icon and text; on a "camera_switch_visible_tag" key, it sets
 * the camera button's visibility. Clicks pass a throttle check before reaching the listener.
 * bindSwitches must run before a status is applied, because the update methods use both switch
 * views without null checks.
 */
package app.zone;

import android.view.View;
import android.view.ViewGroup;

import com.library.base.XApplication;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.media.camera.CameraSwitchContainer;
import com.melsanor.support.ui.media.camera.RecordSwitchContainer;

import app.page.SwitchCallback;

import app.dialog3.ClickThrottle;

import app.zone.host.Resettable;
import app.zone.host.StatusListener;

import interaction.InteractionProvider;

/**
 * 录屏、摄像头高阶容器封装
 *
 */
public abstract class RecordCameraWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    public ViewGroup container;
    public RecordSwitchContainer recordSwitch;
    public CameraSwitchContainer cameraSwitch;

    public SwitchCallback listener;

    public RecordCameraWrapper(ViewGroup container)
    {
        this.container = container;
    }

    @Override
    public void onLoad(Object object)
    {
        onStatusChanged((InteractionProvider) object);
    }

    public void onStatusChanged(InteractionProvider p)
    {
        applyStatus(p);
    }

    @Override
    public void onDisplay(Object object)
    {
        onChangeEvent((InteractionProvider) object);
    }

    /**
     * 默认实现初始化时装填模式状态表行为
     *
     */
    public void applyStatus(InteractionProvider provider)
    {
        // A provider without recordStatus is skipped entirely, so neither its load flag nor its
        // key is consumed.
        if (provider == null || provider.recordStatus == null)
        {
            return;
        }

        // handleReady clears the load flag after the update; handleChangeKey then checks the key
        // on its own.
        handleReady(provider.recordStatus, () -> updateRecordStatus(provider));
        handleChangeKey(provider.recordStatus, () -> updateCameraVisibility(provider));
    }

    /**
     * 模式变化事件，用于动态UI变更（按需覆写）
     *
     */
    public void onChangeEvent(InteractionProvider provider)
    {

    }

    public ViewGroup getContainer()
    {
        return this.container;
    }

    public void setListener(SwitchCallback listener)
    {
        this.listener = listener;
    }

    public void bindSwitches(CameraSwitchContainer cameraSwitch, RecordSwitchContainer recordSwitch)
    {
        this.recordSwitch = recordSwitch;
        this.cameraSwitch = cameraSwitch;

        // 录屏入口
        recordSwitch.setRecordStatus(RecordSwitchContainer.RecordStatus.of(R.drawable.icon_ai_video_start, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_hint_video_start)));
        // The record button starts in the idle look, with the start icon and start hint.
        // updateRecordStatus uses the same look for states 0 and -1.
        recordSwitch.setRecordSwitchCallback(v -> onRecordClick(v));

        // 摄像头入口
        cameraSwitch.setCameraSwitchCallback(v -> onCameraClick(v));
    }

    /**
     * 更新录屏按钮状态
     */
    public final void updateRecordStatus(InteractionProvider provider)
    {
        // States 0 and -1 both show the start icon, and 1 shows the stop icon. Any other value
        // leaves the button as it was.
        if (provider.recordStatus.getRecordState() == 0 ||
                provider.recordStatus.getRecordState() == -1)
        {
            UMULog.d("icon_ai_video_start");
            recordSwitch.setRecordStatus(RecordSwitchContainer.RecordStatus.of(R.drawable.icon_ai_video_start, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_hint_video_start)));
        }
        else if (provider.recordStatus.getRecordState() == 1)
        {
            UMULog.d("icon_ai_video_stop");
            recordSwitch.setRecordStatus(RecordSwitchContainer.RecordStatus.of(R.drawable.icon_ai_video_stop, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_hint_video_end)));
        }
    }

    /**
     * 更新摄像头按钮可见性
     */
    public final void updateCameraVisibility(InteractionProvider provider)
    {
        if (!"camera_switch_visible_tag".equals(provider.recordStatus.key))
        {
            return;
        }

        // INVISIBLE rather than GONE keeps the camera button's space in the layout while it is
        // hidden.
        int visibility = provider.recordStatus.isVisible() ? View.VISIBLE : View.INVISIBLE;
        cameraSwitch.setVisibility(visibility);
    }

    /**
     * 录屏按钮点击事件
     */
    public final void onRecordClick(View v)
    {
        // Both click handlers pass this wrapper and 1000 to the same throttle check. A rejected
        // click does nothing.
        if (!ClickThrottle.isClickAllowed(this, 1000))
        {
            return;
        }

        // With no listener set, an allowed click has no effect.
        if (listener != null)
        {
            listener.onViewDetached(v);
        }
    }

    /**
     * 摄像头按钮点击事件
     */
    public final void onCameraClick(View v)
    {
        if (!ClickThrottle.isClickAllowed(this, 1000))
        {
            return;
        }

        if (listener != null)
        {
            listener.onViewAttached(v);
        }
    }
}
