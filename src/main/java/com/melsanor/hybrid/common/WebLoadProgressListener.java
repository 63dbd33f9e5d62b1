/*
 * Single callback that reports the page's loading progress as an int.
 */
package com.melsanor.hybrid.common;

public interface WebLoadProgressListener {

    void onProgressChanged(int progress);

}
