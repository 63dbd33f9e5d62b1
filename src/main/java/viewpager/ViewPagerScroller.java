/*
 * Gives a ViewPager a fixed 300 ms page animation by replacing its private scroller with this
 * instance through reflection.
 */
package viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {

    public final int duration = 300;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Swaps the pager's private mScroller field for this object. If the field cannot be found or
     * set, the error is printed and the pager keeps its own scroller.
     */
    public void attachToPager(ViewPager viewPager){
        Class<?> cls = ViewPager.class;

        try {
            Field declaredField = cls.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(viewPager,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int sx, int sy, int dx, int dy, int duration) {
        super.startScroll(sx, sy, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int sx, int sy, int dx, int dy) {
        super.startScroll(sx, sy, dx, dy, this.duration);
    }
}
