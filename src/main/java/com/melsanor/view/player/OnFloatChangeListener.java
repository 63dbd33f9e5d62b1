/*
 * Callback contract that receives one float offset per change.
 */
package com.melsanor.view.player;

public interface OnFloatChangeListener {
    void onFloatChange(float offset);
}
