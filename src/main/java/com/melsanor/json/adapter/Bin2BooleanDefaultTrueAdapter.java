package com.melsanor.json.adapter;

/**
 * Like Bin2BooleanAdapter, but null or text that is no number reads as true.
 */
public class Bin2BooleanDefaultTrueAdapter extends Bin2BooleanAdapter {
    public Bin2BooleanDefaultTrueAdapter() {
        super(true, false);
    }
}
