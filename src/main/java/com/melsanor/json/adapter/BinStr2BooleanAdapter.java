package com.melsanor.json.adapter;

/**
 * Reads "1"/"0" (text, number or boolean) as a boolean and writes it back as the text "1" or "0". Null or text that is no number reads as false.
 */
public class BinStr2BooleanAdapter extends Bin2BooleanAdapter {
    public BinStr2BooleanAdapter() {
        super(false, true);
    }
}
