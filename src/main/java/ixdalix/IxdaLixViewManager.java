/*
 * Builds the recording screen from a layout, wraps each zone in a layer object and registers the
 * layers as plugins of this host. The controller uses it as its Presenter. bind hands the
 * controller to the layers, getContainer gives the zone the camera preview attaches to, and the
 * countdown layer answers both isSwitchEnabled and isReady. setupLayers must run before any method
 * that reads the layer fields it fills.
 */
package ixdalix;

import android.app.Activity;
import android.view.ViewGroup;

import com.melsanor.business.common.R;

import app.view3.Presenter;
import app.view3.SessionView;
import countdown.CountDownContainer;
import app.zone.PptPreviewWrapper;
import interaction.InteractionProvider;
import app.zone.host.PluginHost;

import dornelor.GsaBarrageTextWrapper;
import dornelor.GsaBottomBusinessWrapper;
import dornelor.GsaCountDownWrapper;
import dornelor.GsaExpandContentWrapper;
import dornelor.GsaHelpImageWrapper;
import dornelor.GsaLectureWrapper;
import dornelor.GsaMediaSlotWrapper;
import dornelor.GsaMediaWrapper;
import dornelor.GsaSlotWrapper;
import dornelor.GsaTopBusinessWrapper;
import dornelor.GsaVolumeWrapper;

import java.lang.ref.WeakReference;

public class IxdaLixViewManager extends PluginHost implements Presenter {

    public GsaTopBusinessWrapper topHoleLayer;
    public GsaVolumeWrapper leftBottomLayer;
    public GsaLectureWrapper rightExpandLayer;
    public GsaMediaWrapper recordCameraLayer;
    public GsaBottomBusinessWrapper bottomHoleLayer;
    public GsaExpandContentWrapper rightBottomLayer;
    public GsaCountDownWrapper thirdFloatLayer;
    public PptPreviewWrapper secFloatLayer;
    public GsaMediaSlotWrapper expandBottomLayer;
    public GsaSlotWrapper headerLayer;

    /**
     * 界面对应的上下文
     */
    public WeakReference activityRef;

    /**
     * Sets the countdown length, which the controller passes as 3 or 5 seconds; ignored before
     * setupLayers.
     */
    @Override
    public void setProgress(int s) {
        if (thirdFloatLayer != null) {
            thirdFloatLayer.setCountDownSeconds(s);
        }
    }

    /**
     * A null activity leaves every layer null. The help-image and barrage layers are kept only in
     * locals, so they take part in setListeners and registerPlugins but are not passed to bind.
     */
    public void setupLayers(Activity act, int layoutId) {
        activityRef = new WeakReference(act);
        if (activityRef.get() == null) {
            return;
        }
        ((Activity) activityRef.get()).setContentView(layoutId);
        //初始化UI元素
        topHoleLayer = new GsaTopBusinessWrapper((Activity) activityRef.get(), ((Activity) activityRef.get()).findViewById(R.id.top_hole));
        rightExpandLayer = new GsaLectureWrapper((Activity) activityRef.get(), ((Activity) activityRef.get()).findViewById(R.id.right_expand_hole));
        leftBottomLayer = new GsaVolumeWrapper((Activity) activityRef.get(), ((Activity) activityRef.get()).findViewById(R.id.left_bottom_Hole));
        rightBottomLayer = new GsaExpandContentWrapper (((Activity) activityRef.get()).findViewById(R.id.right_bottom_zone));
        bottomHoleLayer = new GsaBottomBusinessWrapper(((Activity) activityRef.get()).findViewById(R.id.bottom_hole));
        recordCameraLayer = new GsaMediaWrapper(
                ((Activity) activityRef.get()).findViewById(R.id.record_container),
                ((Activity) activityRef.get()).findViewById(com.melsanor.business.gsa.R.id.layout_camera_preview),
                act,
                this);
        GsaHelpImageWrapper expandFrameLayer = new GsaHelpImageWrapper(((Activity) activityRef.get()).findViewById(R.id.expand_float_zone), getActivity());
        GsaBarrageTextWrapper textViewAlertLayer = new GsaBarrageTextWrapper(((Activity) activityRef.get()).findViewById(R.id.text_zone), (Activity) activityRef.get(), this);
        secFloatLayer = new PptPreviewWrapper(((Activity) activityRef.get()).findViewById(R.id.sec_float_layer_hole), (Activity) activityRef.get(), this);
        expandBottomLayer = new GsaMediaSlotWrapper((Activity) activityRef.get(), ((Activity) activityRef.get()).findViewById(R.id.expand_bottom_zone), this);
        headerLayer = new GsaSlotWrapper((Activity) activityRef.get(), ((Activity) activityRef.get()).findViewById(R.id.header_container_zone), this);
        thirdFloatLayer = new GsaCountDownWrapper(((Activity) activityRef.get()).findViewById(R.id.third_float_layer_hole), (Activity) activityRef.get(), this);
        setListeners(topHoleLayer, rightExpandLayer, leftBottomLayer, rightBottomLayer, bottomHoleLayer, recordCameraLayer, expandFrameLayer, textViewAlertLayer, secFloatLayer, expandBottomLayer, headerLayer, thirdFloatLayer);

        //注册插件
        registerPlugins(topHoleLayer, rightExpandLayer, leftBottomLayer, rightBottomLayer, bottomHoleLayer, recordCameraLayer, expandFrameLayer, textViewAlertLayer, secFloatLayer, expandBottomLayer, headerLayer, thirdFloatLayer);
    }

    @Override
    public void bind(final SessionView model) {
        // Each layer receives the controller through its own method.
        topHoleLayer.dispatchStatus(model);
        rightExpandLayer.applyStatus(model);
        leftBottomLayer.onBind(model);
        rightBottomLayer.setListener(model);
        bottomHoleLayer.handleStatus(model);
        recordCameraLayer.setPresenter(model);
        secFloatLayer.setListener(model);
        expandBottomLayer.setPresenter(model);
        headerLayer.setPresenter(model);
        thirdFloatLayer.setHelper(model);
    }

    @Override
    public void onLoadChanged(Object value) {
        // Values must be CountDownContainer instances, as created by the controller's
        // createRecordLogic; anything else fails the cast.
        applyModel((InteractionProvider) value);
    }

    @Override
    public ViewGroup getContainer() {
        // The camera layer's media zone, where the controller's initCamera attaches the preview.
        return recordCameraLayer.getMediaZone();
    }

    @Override
    public Activity getActivity() {
        return activityRef !=null?(Activity)activityRef.get():null;
    }

    @Override
    public boolean isSwitchEnabled() {
        // Same answer as isReady: whether the countdown layer is counting down. The controller
        // reads this one in training mode and isReady in lecture mode.
        return thirdFloatLayer.isCountingDown();
    }

    @Override
    public void onDisplayChanged(Object value) {
        // Same cast rule as onLoadChanged.
        refreshModel((InteractionProvider) value);
    }

    public void applyModel(InteractionProvider model) {
        notifyLoad((CountDownContainer) model);
    }

    public void refreshModel(InteractionProvider model) {
        notifyDisplay((CountDownContainer) model);
    }

    @Override
    public boolean isReady() {
        return thirdFloatLayer.isCountingDown();
    }
}
