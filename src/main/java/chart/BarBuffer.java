package chart;

import com.github.mikephil.charting.data.BarEntry;

import dataset.BarDataProvider;

/**
 * Class that contains information about grouped bar-chart data in a buffered state.
 *
 */
public class BarBuffer extends BufferBase {

    /** space between bar groups */
    public float barSpace = 0f;

    /** space between the bars inside a group */
    public float barWidth = 0f;

    /** number of bars per group */
    public int dataSetCount = 0;

    /** x offset of this data set inside its group */
    public int groupSpace = 0;

    /** set this to true to swap top and bottom of every bar */
    public boolean inverted = false;

    /** set this to true to make this buffer calculate positions for stacked bars */
    public boolean stacked = false;

    public BarBuffer(int size, float barSpace, int dataSetCount, boolean stacked) {
        super(size);
        this.barSpace = barSpace;
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    /**
     * Writes four floats per bar in the order left, top, right, bottom; the buffer needs room for
     * four per bar and per stack segment.
     */
    public void addBar(float left, float top, float right, float bottom) {

        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /**
     * Fills the buffer with one rect per plain bar, or one rect per segment for stacked entries.
     */
    public void feed(BarDataProvider data) {

        float size = data.getEntryCount();

        int setCount = dataSetCount;

        // half of the space left free on each side of a bar
        float barWidthHalf = barWidth / 2f;

        // The loop runs while i < size, so a fractional product rounds up: 10 entries at phaseX
        // 0.55 gives 5.5 and draws 6 bars.
        size *= phaseX;
        for (int i = 0; i < size; i++) {

            BarEntry e = (BarEntry) data.getEntryForIndex(i);

            float x, y;

            // Equals xIndex * setCount + groupSpace + barSpace * xIndex + barSpace / 2; for xIndex
            // 2, setCount 3, groupSpace 1, barSpace 0.5 this is 6 + 1 + 1 + 0.25 = 8.25.
            x = e.getXIndex() + e.getXIndex() * (setCount - 1) + groupSpace + (barSpace * e.getXIndex()) + barSpace / 2f;
            // calculate the correct x-position

            y = e.getVal();
            float[] vals = e.getVals();

            // Entries without vals are drawn as plain bars even when stacked is set.
            if (!stacked || vals == null) {

                // The bar is 1 - barWidth wide and centred on x; barWidth 0.2 spans x - 0.4 to x +
                // 0.4.
                float left = x - 0.5f + barWidthHalf;
                float right = x + 0.5f - barWidthHalf;
                float top, bottom;

                // Inverted puts the value on the bottom edge and zero on top, so positive bars
                // point the other way.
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

                addBar(left, top, right, bottom);

            } else {

                float posY = 0f;
                // Negative segments start at -getNegativeSum() and move up by each absolute value;
                // with a sum of 3 and vals {-1, -2} they cover [-3, -2] and [-2, 0].
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // Zero goes to the positive stack as a zero-height segment.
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
                    // Both edges are scaled because a stacked segment need not touch zero.
                    bottom *= phaseY;

                    addBar(left, top, right, bottom);
                }
            }
        }


        reset();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setGroupSpace(int groupSpace) {
        this.groupSpace = groupSpace;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
