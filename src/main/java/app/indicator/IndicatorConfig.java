/*
 * Default settings for a row of indicator dots: per-dot drawables for the selected and unselected
 * states, an animator resource, spacing, padding and gravity.
 */
package app.indicator;

import android.view.Gravity;

import com.melsanor.support.ui.R;

public class IndicatorConfig {
    /**
     * 宽度 px
     */
    public int width = -1;
    /**
     * 高度 px
     */
    public int height = -1;
    /**
     * 与底部距离
     */
    public int margin = -1;
    /**
     * 进入or退出动画
     */
    public int enterAnimRes = R.animator.indicator_anim;
    /**
     * 内边距 px
     */
    public int padding = 0;
    /**
     * 选中指示器颜色
     */
    public int selectedDrawableRes = R.drawable.indicator_circle_selected;
    /**
     * 非选中指示器颜色
     */
    public int normalDrawableRes = R.drawable.indicator_circle_normal;
    /**
     * 每个点间距 px
     */
    public int space = 0;

    /*居内显示*/
    public int gravity = Gravity.CENTER;
}
