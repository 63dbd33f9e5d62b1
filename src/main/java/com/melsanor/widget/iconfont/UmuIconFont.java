package com.melsanor.widget.iconfont;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

/**
 * The app's icon font: each icon is one glyph of the font in assets/fonts/UmuIconFont.ttf, drawn as a
 * drawable or set as text. Without that asset the default typeface draws the glyph.
 */
public enum UmuIconFont {
    Accessibility("\u267F"),
    AndroidBack("\u2190"),
    Assign("\u21E5"),
    Audition("\u266B"),
    Back("\u2039"),
    Clear("\u232B"),
    Close("\u2715"),
    Collaborate("\u2687"),
    Complete2("\u2714"),
    Copy("\u2398"),
    Create("\u002B"),
    Delete("\u2327"),
    Edit("\u270E"),
    Export("\u21EA"),
    Favorite("\u2606"),
    Image("\u25A3"),
    ItemAIBelbeLor("\u25C9"),
    ItemArticle("\u00B6"),
    ItemAttendance("\u2713"),
    ItemBelbeLor("\u25CE"),
    ItemDiscussion("\u2637"),
    ItemDocument("\u2399"),
    ItemDraft("\u270D"),
    ItemEnterprise("\u2302"),
    ItemEsignature("\u2712"),
    ItemExercise("\u270F"),
    ItemFlipchartSlides("\u25A4"),
    ItemGameBreak("\u2680"),
    ItemInfographic("\u25A7"),
    ItemLiveStream("\u25CF"),
    ItemMeeting("\u260F"),
    ItemMine("\u263A"),
    ItemOTJ("\u2692"),
    ItemQA("\u003F"),
    ItemQuiz("\u2611"),
    ItemRaffleDrawing("\u2618"),
    ItemRegistration("\u270D"),
    ItemSurvey("\u2630"),
    ItemUMU("\u24CA"),
    ItemVideo("\u25B6"),
    Link("\u221E"),
    More("\u22EF"),
    MuteNotifications("\u2716"),
    NavClose("\u2715"),
    NavCollect("\u2606"),
    NavCollected("\u2605"),
    NavCreate("\u002B"),
    NavMore("\u22EE"),
    NavRegistration("\u270D"),
    NavScan("\u2316"),
    NavSearch("\u2315"),
    NavShare("\u2197"),
    Next("\u203A"),
    Notifications("\u266A"),
    Pin("\u2191"),
    QRCode("\u25A6"),
    RemoveFromFavorite("\u2605"),
    ScanToDisplay("\u2316"),
    Settings("\u2699"),
    Share("\u2197"),
    Submit("\u2713"),
    Templates("\u25A5"),
    Time("\u231A"),
    Union("\u222A"),
    Unpin("\u2193"),
    ViewDetails("\u203A"),
    Visible("\u25C9"),
    Warning("\u26A0");

    public static final String FONT_PATH = "fonts/UmuIconFont.ttf";

    private static Typeface typeface;

    private final String glyph;

    UmuIconFont(String glyph) {
        this.glyph = glyph;
    }

    public String getGlyph() {
        return glyph;
    }

    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /** The icon named name (its constant's name), or def when there is none. */
    @Nullable
    public static UmuIconFont getForName(@Nullable String name, @Nullable UmuIconFont def) {
        if (name != null) {
            for (UmuIconFont icon : values()) {
                if (icon.name().equalsIgnoreCase(name)) {
                    return icon;
                }
            }
        }
        return def;
    }

    /** A square drawable of sizePx in the primary text colour. */
    public Drawable asDrawable(Context context, int sizePx) {
        return asDrawable(context, sizePx, ContextCompat.getColor(context, R.color.Text1));
    }

    public Drawable asDrawable(Context context, int sizePx, int color) {
        return new GlyphDrawable(getTypeface(context), glyph, sizePx, color);
    }

    /** The glyph drawn into a square bitmap of sizePx, in the primary text colour. */
    public android.graphics.Bitmap asBitmap(Context context, int sizePx) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(sizePx, sizePx, android.graphics.Bitmap.Config.ARGB_8888);
        Drawable drawable = asDrawable(context, sizePx);
        drawable.setBounds(0, 0, sizePx, sizePx);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public CharSequence asCharSequence(Context context) {
        SpannableString text = new SpannableString(glyph);
        text.setSpan(new TypefaceSpan(getTypeface(context)), 0, glyph.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public CharSequence asCharSequence(Context context, int color) {
        SpannableString text = (SpannableString) asCharSequence(context);
        text.setSpan(new ForegroundColorSpan(color), 0, glyph.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Draws one glyph centred in its bounds. */
    static final class GlyphDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String glyph;
        private final int size;

        GlyphDrawable(Typeface typeface, String glyph, int size, int color) {
            this.glyph = glyph;
            this.size = size;
            paint.setTypeface(typeface);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size);
            setBounds(0, 0, size, size);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = getBounds().exactCenterY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(glyph, getBounds().exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
