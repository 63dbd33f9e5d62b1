package app.comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A sheet's row holds its title: the row is as tall as the title's text needs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ActionSheetTest {

    @Test
    public void aRowShowsItsWholeTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheet sheet = new ActionSheet(activity);
        sheet.addIconItem(0, "Share session results");
        sheet.container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup row = (ViewGroup) sheet.container.getChildAt(0);
        TextView title = (TextView) row.getChildAt(0);
        assertTrue(row.getMeasuredHeight() >= title.getMeasuredHeight() + 2 * sheet.paddingVertical);
    }
}
