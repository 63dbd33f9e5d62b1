/*
 * Progress as a truncated whole percentage: 2 of 3 shows 66%, and a zero total shows -.
 */
package app.progress;

import app.base.BaseItem;

/**
 * Data Class: 进度
 *
 */
public class ProgressRate extends BaseItem {
    public int total;
    public int finished;

    @Override
    public String getName() {
        if (total == 0) return "-";
        return (int) ((float) finished * 100 / total) + "%";
    }
}
