package app.navigation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melsanor.support.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page's bar: its title, a button item whose click reaches the page, and back finishing the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationBarBuilderTest {

    @Test
    public void theBarShowsTheTitleForwardsItemClicksAndBackFinishes() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<MenuItem> clicked = new ArrayList<>();

        InflatedBuilder inflated = NavigationBarBuilder.Companion.inflate(activity, container);
        inflated.getBuilder().setTitle("Edit")
                .addMenuItem(new UmuTextButtonItem("Save", item -> clicked.add(item)))
                .build();

        Toolbar toolbar = inflated.getToolbar();
        assertEquals("Edit", toolbar.getTitle().toString());
        MenuItem save = toolbar.getMenu().getItem(0);
        assertEquals("Save", save.getTitle().toString());
        save.getActionView().findViewById(R.id.nav_button).performClick();
        assertEquals(List.of(save), clicked);

        assertFalse(activity.isFinishing());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
