/*
 * Supplies avatar drawables: either one shared default icon or an icon tinted with a background
 * color chosen by index from a nine-entry palette. Both kinds are memoized in one static
 * SparseArray, with key -1 for the default icon and keys 0 to 8 for tinted bitmaps.
 * getDefaultAvatar and getAvatarForIndex read the account setting, then getAvatarDrawable chooses
 * the branch.
 */
package app.text2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.melsanor.componentffmpeg2.R;

import account.AccountStore;

/**
 * 头像处理
 */
public abstract class AvatarUtils {

    public static final String[] colors = {"#ffffbd2a", "#ffe53685", "#ffff6666", "#ff29bebf", "#ffe55b36", "#ff0fabdf", "#ffbc4ca8", "#ff9453b6", "#ff05a78a"};

    /**
     * Within this class, tinted entries are always reduced into 0..8 before use, so they never
     * collide with the -1 default key.
     */
    public static final SparseArray cache = new SparseArray();

    public static boolean isCustomAvatarEnabled() {
        return AccountStore.isCustomAvatarEnabled();
    }

    public static Drawable createColoredAvatar(int index) {
        Context context = XApplication.getInstance();
        // Negative indexes clamp to 0 before the modulo, so -5 gives color 0 and 11 gives 11 % 9 =
        // 2.
        if (index < 0) {
            index = 0;
        }
        index %= colors.length;

        try {
            Drawable drawable = (Drawable) cache.get(index);
            if (null == drawable) {
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_avatar_c);
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                // SRC_IN turns every opaque icon pixel white. DST_OVER then paints the palette
                // color only behind it, so the transparent areas become the colored background.
                canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
                canvas.drawColor(Color.parseColor(colors[index]), PorterDuff.Mode.DST_OVER);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                cache.put(index, drawable);
            }
            return drawable;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // On any failure, including Errors such as out-of-memory, an untinted icon is returned and
        // nothing is cached, so the next call tries again.
        return ContextCompat.getDrawable(context, R.drawable.icon_avatar_c);
    }

    public static Drawable getDefaultAvatar(Context context) {
        return getAvatarForIndex(context, 0);
    }

    public static Drawable getAvatarForIndex(Context context, int nameFirstCharIndex) {
        return getAvatarDrawable(context, isCustomAvatarEnabled(), nameFirstCharIndex);
    }

    public static Drawable getAvatarDrawable(Context context, boolean customAvatarEnabled, int nameFirstCharIndex) {
        if (customAvatarEnabled) {
            Drawable drawable = (Drawable) cache.get(-1);
            if (null == drawable) {
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_avatar);
                cache.put(-1, drawable);
            }
            return drawable;
        }
        return createColoredAvatar(nameFirstCharIndex);
    }
}
