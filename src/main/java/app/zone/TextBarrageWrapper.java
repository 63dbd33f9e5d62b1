/*
 * Lays out and fills a text barrage view from an InteractionProvider's textBarrageStatus. On a key
 * change, applyStatus resizes the barrage. With a non-portrait status it is centred at a fixed
 * width. On an "orientation" key with a portrait status it is either stretched between the volume
 * and right views or centred at nearly full width. On a load change the text is set while the
 * status is visible. bindBarrageView must run first, and the barrage's parent must be a
 * RelativeLayout because its params are cast to that type.
 */
package app.zone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.OS;
import com.library.util.StringUtil;
import com.melsanor.support.log.UMULog;

import interaction.InteractionProvider;

import app.callback3.VoidCallback;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import app.zone.host.PluginHost;
import app.zone.host.Resettable;
import app.zone.host.StatusListener;

public abstract class TextBarrageWrapper extends ZoneWrapper implements Resettable, StatusListener
{
    private static final String TAG = "TextZoneWrapper";

    public ViewGroup container;
    public Activity activity;
    public PluginHost status;
    public TextView barrageView;

    public TextBarrageWrapper(ViewGroup container, Activity activity, PluginHost status)
    {
        this.container = container;
        this.activity = activity;
        this.status = status;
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

    /**
     * This is the screen width less 166 dp on each side. If dpToPx gives 498 for 166 dp, a 1080 px
     * wide screen yields 1080 - 996 = 84 px.
     */
    public int getBarrageWidth()
    {
        return ScreenUtil.getScreenWidth(activity)
                - DensityUtils.dpToPx(activity, 166.0F) * 2;
    }

    public void bindBarrageView(TextView textView)
    {
        this.barrageView = textView;
    }

    public abstract View getVolumeView();

    public abstract View getRightView();

    public abstract boolean isLandscapeMode();

    /**
     * 弹幕文本及布局随状态切换
     *
     */
    public void applyStatus(InteractionProvider status)
    {
        // When the status is missing, this logs and returns without touching either flag.
        if (status == null || status.textBarrageStatus == null)
        {
            UMULog.d(TAG, "status==null||status.textBarrageStatus==null");
            return;
        }

        UMULog.d(TAG, "status.textBarrageStatus: " + status.textBarrageStatus.key);
        handleChangeKey(status.textBarrageStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                // Any key change with a non-portrait status takes this branch, whatever the key.
                // The "orientation" key is only examined in portrait.
                if (!status.textBarrageStatus.isPortrait())
                {
                    OS.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barrageView.getLayoutParams();
                            //居中并使用固定宽度
                            layoutParams.width = getBarrageWidth();
                            layoutParams.setMarginStart(0);
                            // Passing 0 removes the start alignment so the centre rule below takes
                            // effect. The start margin is cleared as well.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            barrageView.setLayoutParams(layoutParams);
                            UMULog.d(TAG, "!status.textBarrageStatus.isPortrait()");
                        }
                    });
                }
                else if ("orientation".equals(status.textBarrageStatus.key))
                {
                    OS.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Positions come from getLocationOnScreen and getMeasuredWidth at the
                            // moment the runnable runs. Both views should already be laid out by
                            // then, because before layout they read as 0.
                            View mRightView = getRightView();
                            View mVolumeView = getVolumeView();
                            if (isLandscapeMode())
                            {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barrageView.getLayoutParams();
                                //获取音量栏的位置
                                int[] locationVolume = new int[2];
                                mVolumeView.getLocationOnScreen(locationVolume);
                                UMULog.d(TAG, "locationVolume[0]: " + locationVolume[0]);
                                UMULog.d(TAG, "rl_volume getMeasuredWidth: " + mVolumeView.getMeasuredWidth());
                                // The barrage starts just past the volume view's right edge. For
                                // example, a volume view at x 40 that is 120 px wide gives a start
                                // margin of 160.
                                layoutParams.setMarginStart(locationVolume[0] + mVolumeView.getMeasuredWidth());
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

                                int[] locationRight = new int[2];
                                mRightView.getLocationOnScreen(locationRight);
                                int rightX = locationRight[0] + mRightView.getMeasuredWidth();
                                UMULog.d(TAG, "rightX: " + rightX);
                                // The width reaches the right view's right edge less 16 dp.
                                // Continuing the example, a right view at x 900 that is 100 px
                                // wide gives rightX 1000. With 16 dp as 48 px, the width is 1000 -
                                // 160 - 48 = 792.
                                layoutParams.width = rightX - layoutParams.getMarginStart() - DensityUtils.dpToPx(activity, 16.0F);
                                barrageView.setLayoutParams(layoutParams);
                                UMULog.d(TAG, "wrapper.isShown()");
                            }
                            else
                            {
                                //居中，有边距+固定宽度
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barrageView.getLayoutParams();
                                //获取音量栏的位置
                                int[] locationVolume = new int[2];
                                mVolumeView.getLocationOnScreen(locationVolume);
                                UMULog.d(TAG, "locationVolume[0]: " + locationVolume[0]);
                                UMULog.d(TAG, "getMeasuredWidth: " + mVolumeView.getMeasuredWidth());
                                // The start margin is still set here, even though the view is then
                                // centred rather than start-aligned.
                                layoutParams.setMarginStart(locationVolume[0] + mVolumeView.getMeasuredWidth());
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                // This is nearly full width, with 16 dp clear on each side. With
                                // 16 dp as 48 px, a 1080 px screen gives 984.
                                layoutParams.width = ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 16.0F) * 2;
                                UMULog.d(TAG, "layoutParams.width: " + layoutParams.width);
                                barrageView.setLayoutParams(layoutParams);
                                UMULog.d(TAG, "!wrapper.isShown()");
                            }
                        }
                    });
                }
            }
        });
        // This runs after the key handler and clears the load flag. The text changes only while
        // the status is visible, so updates made while hidden keep the old text.
        handleReady(status.textBarrageStatus, new VoidCallback()
        {
            @Override
            public void callback()
            {
                UMULog.d(TAG, "barrageText : " + status.textBarrageStatus.text);
                if (status.textBarrageStatus.isVisible())
                {
                    barrageView.setText(StringUtil.parseNonNullString(status.textBarrageStatus.text));
                }
            }
        });
    }

}
