/*
 * Single-method callback that receives an image URL as a string.
 */
package com.melsanor.hybrid.common;

public interface OnImageLongClickListener {
    void onImageLongClick(String url);
}
