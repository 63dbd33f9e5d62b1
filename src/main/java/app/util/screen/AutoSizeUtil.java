package app.util.screen;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.List;

/** Picks the largest text size at which every given text fits a width in a number of lines. */
public final class AutoSizeUtil {

    private AutoSizeUtil() {
    }

    /**
     * Steps down from maxSize to minSize by step (px) until each text fits in maxLines lines of
     * availableWidth px; minSize when none fits, maxSize when the width is unknown (not measured).
     */
    public static float calculateTextSize(Paint paint, int availableWidth, float maxSize, float minSize,
                                          int maxLines, float step, List<String> texts) {
        if (availableWidth <= 0 || texts == null || texts.isEmpty()) {
            return maxSize;
        }
        TextPaint measure = new TextPaint(paint);
        for (float size = maxSize; size > minSize; size -= step) {
            measure.setTextSize(size);
            if (allFit(measure, availableWidth, maxLines, texts)) {
                return size;
            }
        }
        return minSize;
    }

    private static boolean allFit(TextPaint paint, int width, int maxLines, List<String> texts) {
        for (String text : texts) {
            if (text == null) {
                continue;
            }
            for (String line : text.split("\n", -1)) {
                if (Math.ceil(paint.measureText(line) / width) > maxLines) {
                    return false;
                }
            }
        }
        return true;
    }
}
