package group;

import android.content.Context;
import android.widget.ImageView;

import app.common.ImageLoader;

/** Loads a course cover into its view at the list's cover size, on the placeholder image. */
public final class CoverLoader {

    private CoverLoader() {
    }

    public static void loadCover(Context context, String coverUrl, ImageView coverView, int width, int height) {
        ImageLoader.loadImageWithSize(coverView, coverUrl, width, height,
                com.melsanor.support.ui.R.drawable.image_load_placeholder,
                com.melsanor.support.ui.R.drawable.image_load_placeholder, null);
    }
}
