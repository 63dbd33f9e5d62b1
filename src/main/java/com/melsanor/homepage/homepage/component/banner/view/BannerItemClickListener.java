/*
 * Defines the callback that reports which banner item was clicked, by its index.
 */
package com.melsanor.homepage.homepage.component.banner.view;

public interface BannerItemClickListener {
    void onItemClick(int index);
}
