/*
 * Fills the buffer with rectangles for horizontal bars. feed repeats BarBuffer's grouping, phase
 * and stacking math unchanged and differs only in how each rectangle is stored: the value extent
 * goes into the left/right slots and the category extent into the top/bottom slots. Each plain bar
 * or stack segment adds four floats, and feed ends with reset().
 */
package chart;

import com.github.mikephil.charting.data.BarEntry;

import dataset.BarDataProvider;

/**
 * Horizontal bar buffer.
 *
 */
public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, float barSpace, int dataSetCount, boolean stacked) {
        super(size, barSpace, dataSetCount, stacked);
    }

    @Override
    public void feed(BarDataProvider data) {

        float size = data.getEntryCount();

        int setCount = dataSetCount;

        // half of the space left free on each side of a bar
        float barWidthHalf = barWidth / 2f;

        size *= phaseX;
        // The bound is a float, so with 10 entries and phaseX 0.35 the limit is 3.5 and entries 0
        // to 3 are drawn.
        for (int i = 0; i < size; i++) {

            BarEntry e = (BarEntry) data.getEntryForIndex(i);

            float x, y;

            // Example: xIndex 2, three data sets, groupSpace 0, barSpace 0.5 gives 2 + 4 + 0 + 1.0
            // + 0.25 = 7.25.
            x = e.getXIndex() + e.getXIndex() * (setCount - 1) + groupSpace + (barSpace * e.getXIndex()) + barSpace / 2f;
            // calculate the correct x-position

            y = e.getVal();
            float[] vals = e.getVals();

            // Entries without stack values use the single-bar path even when stacking is on.
            if (!stacked || vals == null) {

                // The bar is centred on x with thickness 1 - barWidth; barWidth 0.2 gives x - 0.4
                // to x + 0.4.
                float left = x - 0.5f + barWidthHalf;
                float right = x + 0.5f - barWidthHalf;
                float top, bottom;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top != 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // Arguments are swapped so that the value range fills the horizontal slots and the
                // category range fills the vertical ones.
                addBar(bottom, right, top, left);

            } else {

                float posY = 0f;
                // Positive segments stack upward from 0. Negative segments start at -negativeSum
                // and fill upward toward 0. With vals {3, 2} the segments span 0 to 3 and 3 to 5.
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    if (value >= 0) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - 0.5f + barWidthHalf;
                    float right = x + 0.5f - barWidthHalf;
                    float top, bottom;

                    if (inverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    bottom *= phaseY;

                    addBar(bottom, right, top, left);
                }
            }
        }


        reset();
    }
}
