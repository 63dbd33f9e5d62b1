/*
 * Draws one attitude icon centred on a point, picking the bitmap by a type code of 1 to 4; any
 * other code draws nothing. Each bitmap is loaded from its drawable on first use and cached in its
 * field for later draws. Subclasses supply draw and call drawAttitudeIcon, optionally adding a
 * yellow ring with a 2 dp stroke around the icon.
 */
package timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.view.timeline.BaseTimeline;
import app.util.screen.DensityUtils;

public abstract class AttitudeIconLayer extends TimelineRenderer {

    public final Paint strokePaint;
    public Bitmap upvoteIcon;
    public Bitmap downvoteIcon;
    public Bitmap textIcon;
    public Bitmap voiceIcon;


    public AttitudeIconLayer(BaseTimeline timeline) {
        super(timeline);

        Context context = timeline.getContext();

        // The ring paint is built once here and reused for every stroked icon.
        strokePaint = new Paint();
        strokePaint.setColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.yellow));
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(context, 2.0F));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void drawAttitudeIcon(
            Canvas canvas, int type,
            float x, float y, boolean stroke) {

        Context context = timeline.getContext();
        Bitmap bitmap = null;
        switch (type) {
            case 1:
                if (upvoteIcon == null) {
                    // The cast needs the resource to be a BitmapDrawable. A null drawable leaves
                    // the field null, so loading is retried on the next draw.
                    BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(
                            context, R.drawable.ic_timeline_graph_upvote);
                    if (drawable != null) {
                        upvoteIcon = drawable.getBitmap();
                    }
                }
                bitmap = upvoteIcon;
                break;
            case 2:
                if (downvoteIcon == null) {
                    BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(
                            context, R.drawable.ic_timeline_graph_downvote);
                    if (drawable != null) {
                        downvoteIcon = drawable.getBitmap();
                    }
                }
                bitmap = downvoteIcon;
                break;
            case 3:
                if (textIcon == null) {
                    BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(
                            context, R.drawable.ic_timeline_graph_comment_text);
                    if (drawable != null) {
                        textIcon = drawable.getBitmap();
                    }
                }
                bitmap = textIcon;
                break;
            case 4:
                if (voiceIcon == null) {
                    BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(
                            context, R.drawable.ic_timeline_graph_comment_voice);
                    if (drawable != null) {
                        voiceIcon = drawable.getBitmap();
                    }
                }
                bitmap = voiceIcon;
                break;
        }

        if (bitmap != null) {
            // Subtracting half the size centres the icon: a 48 px bitmap at x=100 is drawn from
            // left 76.
            float targetX = x - bitmap.getWidth() / 2.0f;
            float targetY = y - bitmap.getHeight() / 2.0f;
            canvas.drawBitmap(bitmap, targetX, targetY, null);
            if (stroke) {
                // The radius is half the larger side minus 2 dp. With 2 dp = 4 px and a 48 px
                // icon, the radius is 20 and the centred 4 px stroke spans 18 to 22, inside the
                // icon's 24 px half-width.
                int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
                float radius = maxSide / 2.0f - DensityUtils.dpToPx(context, 2.0F);
                canvas.drawCircle(x, y, radius, strokePaint);
            }
        }
    }
}
