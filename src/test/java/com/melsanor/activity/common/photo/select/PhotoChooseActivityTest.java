package com.melsanor.activity.common.photo.select;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.media.pick.MediaWaySelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import start.AndroidVmRunner;
import stubserver.Screen;

/** Picking photos: the media choice offers camera or album, and the album page shows its grid with the camera cell and the send bar. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class PhotoChooseActivityTest {

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAlbumChoiceOpensThePhotoGrid() {
        // the page that asks for photos, the app's top activity
        Activity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        boolean[] chosen = new boolean[1];
        MediaWaySelectDialog.showTakeOrSelect(() -> { }, () -> chosen[0] = true, null);
        RecyclerView choices = list(Screen.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        View album = choices.getChildAt(1);
        assertEquals(page.getString(R.string.choose_photo), ((TextView) album).getText().toString());
        album.performClick();
        assertTrue(chosen[0]);

        PhotoChooseActivity grid = Robolectric.buildActivity(PhotoChooseActivity.class,
                new PhotoChooseActivity.ChooseIntentBuilder().setMaxCount(9).setShowCamera(true).buildIntent(page)).setup().get();
        Screen.layout(grid.getWindow().getDecorView());
        List<String> shown = texts(grid.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(grid.getString(R.string.Camera2)));
        assertTrue(shown.toString(), shown.contains(grid.getString(R.string.send)));
    }

    @Test
    public void oneTapOnThePreviewHidesItsBars() {
        Intent intent = new Intent(XApplication.getInstance(), PhotoChoosePreviewActivity.class)
                .putExtra("rawPath", "/sdcard/a.jpg").putExtra("cropPath", "/sdcard/a.jpg");
        PhotoChoosePreviewActivity preview = Robolectric.buildActivity(PhotoChoosePreviewActivity.class, intent).setup().get();
        preview.onViewTap(preview.photoView, 10, 10);
        assertEquals(View.GONE, preview.appBarLayout.getVisibility());
        assertEquals(View.GONE, preview.bottomBar.getVisibility());
    }
}
