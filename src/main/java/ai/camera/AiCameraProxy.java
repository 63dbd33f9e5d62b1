/*
 * Wraps a live-stream camera view for an activity. The constructor creates the view, makes it fill
 * its parent, gives it a mirrored camera configuration and an optional face-detect listener, and
 * then attaches a fixed filter pipeline to it. The other methods pass recording, preview,
 * face-recognition, layout and release calls on to that view. Each of them first checks that the
 * view exists, so a proxy built after its activity is gone does nothing. Several lifecycle calls
 * also send a report log that includes the view's string form.
 */
package ai.camera;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import camera.CameraConfig;

import com.melsanor.support.log.UMULog;

import effects.DirectionalFilter;
import effects.FinalEffectFilter;
import effects.LeadingEffectFilter;
import effects.TrailingEffectFilter;

import app.face.detect.FaceDetectListener;

import filteradapter.FilterAdapter;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import me.lake.librestreaming.ws.StreamLiveCameraView;

import pipeline.FilterPipeline;
import pipeline.MixedFilterGroup;
import pipeline.OutputFilter;
import pipeline.SingleFilter;

import record.RecordListener;

import app.report.ReportLogger;

import source.SourceFilter;

import xx.FilterGroup;

/*
 * 摄像头代理类。封装获取、初始化、参数配置、录制等细节
 * */
public class AiCameraProxy {
    /**
     * 摄像头初始化参数:设置
     */
    public static class CameraOptions {
        /**
         * Only when this is true does the constructor pass the filter listener to the camera view;
         * a listener set while this is false is ignored.
         */
        public boolean filterEnabled;//filter开关
        public FaceDetectListener filter;
        public boolean enabled = true;  // camera enable
        /**
         * These static readers take the options object as an argument and read its fields directly
         * without a null check, so the caller guards first, as the constructor does.
         */
        public static boolean isFilterEnabled(CameraOptions options) {
            return options.filterEnabled;
        }
        public static FaceDetectListener getFilter(CameraOptions options) {
            return options.filter;
        }
        /**
         * Every setter returns this same instance, and build returns it unchanged, so a chain of
         * calls edits one object.
         */
        public CameraOptions build() {
            return this;
        }
        public CameraOptions setFilter(FaceDetectListener filter) {
            this.filter = filter;
            return this;
        }
        public CameraOptions setFilterEnabled(boolean enabled) {
            this.filterEnabled = enabled;
            return this;
        }
    }//end of CameraOptions

    /**
     * The raw type makes get() return Object, which is why each use casts the result.
     */
    public final WeakReference activityRef;
    /**
     * Stays null when the activity was gone at construction; the methods that use it test for that
     * first.
     */
    public StreamLiveCameraView camera;
    /**
     * Built once in the constructor; setFilterEnabled switches it on or off without rebuilding it.
     */
    public FilterPipeline filterChain;

    public AiCameraProxy(Activity activity, CameraOptions options,boolean isStudent) {
        activityRef = new WeakReference<>(activity);
        Activity topAct = (Activity) activityRef.get();
        // With the activity gone the constructor stops here, so camera and filterChain stay null.
        if(topAct == null) {//只可校验activity是否存在
            return ;
        }
        camera = new StreamLiveCameraView((Context) activityRef.get());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // getLayoutParams later casts these params to MarginLayoutParams, which works because
        // FrameLayout.LayoutParams extends that class.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        camera.setLayoutParams(layoutParams);

        CameraConfig cfg = new CameraConfig();
        cfg.mirror = true;

        FaceDetectListener filter = null;
        // The face-detect listener is passed only when options exist and have the filter switch
        // on; in every other case the view receives null.
        if(options != null && CameraOptions.isFilterEnabled(options)) {
            filter = CameraOptions.getFilter(options);
        }

        camera.m((Context) activityRef.get(), cfg, filter,isStudent);

        // The filters are built with the activity's base context, while the view itself was
        // created with the activity.
        Context ctx = activity.getBaseContext();

        // group0 is the outer stage list in the order FilterPipeline receives it: the source, a
        // two-filter FilterGroup, a four-filter MixedFilterGroup, then the output stage.
        LinkedList group0 = new LinkedList<>();
        LinkedList group21 = new LinkedList<>();
        LinkedList group22 = new LinkedList<>();

        group0.add(new SingleFilter(new SourceFilter()));

        // These two directional filters share their first three arguments and swap the two floats
        // (3.0/0.0, then 0.0/3.0); group22 repeats that pattern with 2.0.
        group21.add(new FilterAdapter(new DirectionalFilter(ctx, 2, 17, 3.0F, 0.0F)));
        group21.add(new FilterAdapter(new DirectionalFilter(ctx, 2, 17, 0.0F, 3.0F)));
        group0.add(new FilterGroup(group21));

        group22.add(new FilterAdapter(new LeadingEffectFilter(ctx)));
        group22.add(new FilterAdapter(new DirectionalFilter(ctx, 2, 5, 2.0F, 0.0F)));
        group22.add(new FilterAdapter(new DirectionalFilter(ctx, 2, 5, 0.0F, 2.0F)));
        group22.add(new FilterAdapter(new TrailingEffectFilter(ctx)));
        group0.add(new MixedFilterGroup(group22));

        group0.add(new OutputFilter(new FinalEffectFilter(ctx)));

        filterChain = new FilterPipeline(group0, ctx);
        // The pipeline is installed only after the whole stage list has been built.
        camera.setHardVideoFilter(filterChain);
    }//end of constructor

    /**
     * 停止录播流
     */
    public String stopRecord() {
        // Logs before the null check, so a missing view shows up as null in the message.
        ReportLogger.reportLog("Homework_Video_LOG", "record_brace", "AICameraProxy stopRecord " + camera, "info");
        if(camera == null) {
            // An empty string means no camera view exists.
            return "";
        }
        return camera.v();
    }
    public void stopFaceRecognition() {
        if(camera == null) {
            return;
        } else {
            UMULog.d("AICameraProxy","stopRecognizeFace");
        }
        camera.u();
    }
    public void release() {
        if(camera == null) {
            return;
        }

        camera.w();
    }

    /**
     * 恢复摄像头,重新预览
     */
    public void resumeCamera() {
        if(camera == null) {return;}
        camera.r();
    }

    /**
     * 暂停预览
     */
    public void pausePreview() {
        if (camera != null) {
            camera.g();
        }
    }

    public void cleanCamera() {
        if (camera != null) {
            camera.h();
        }
        // Logs after the call, whether or not a view exists.
        ReportLogger.reportLog("Homework_Video_LOG", "record_brace", "AICameraProxy cleanCamera " + camera, "info");
    }

    public void clearCamera() {
        if (camera != null) {
            camera.k();
        }
        ReportLogger.reportLog("Homework_Video_LOG", "record_brace", "AICameraProxy clearCamera " + camera, "info");
    }

    /**
     * 启动录制
     */
    public void startRecord(final String rtmpUrl, final String roomId, boolean isTimer, RecordListener listener) {
        if(camera != null) {
            // The fourth argument is always true here; callers supply only the address, room,
            // timer flag and listener.
            camera.s(rtmpUrl, roomId, isTimer, true, listener);
        }

        ReportLogger.reportLog("Homework_Video_LOG", "record_brace", "AICameraProxy startRecord " + camera, "info");
    }

    public void setFilterEnabled(boolean enabled) {
        filterChain.setEnabled(enabled);
    }
    public boolean isStreaming() {
        if(null == camera) {return false;}
        // Reports false when there is no view.
        return camera.o();
    }

    public void setRectVisible(boolean isVisible) {
        UMULog.d("AICameraProxy","setShowRect: "+isVisible);
        if(camera != null) {
            camera.setShowRect(isVisible);
        }
    }

    public void setLayoutParams(ViewGroup.MarginLayoutParams param) {
        if(camera == null) {return;}
        camera.setLayoutParams(param);
    }

    public ViewGroup.MarginLayoutParams getLayoutParams() {
        if(camera != null) { return (ViewGroup.MarginLayoutParams)camera.getLayoutParams();}
        // With no view, this returns new wrap-content params that are attached to nothing, so
        // changing them has no effect.
        return new ViewGroup.MarginLayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPreviewEnabled(boolean isShow) {
        if(camera != null) {
            camera.q(isShow);
        }
    }
    public ViewGroup getView() {
        // May be null when the activity was gone at construction.
        return camera;
    }
}//end of class
