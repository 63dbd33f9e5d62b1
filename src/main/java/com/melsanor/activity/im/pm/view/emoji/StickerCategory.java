package com.melsanor.activity.im.pm.view.emoji;

import app.config.StickerCatalog;

/**
 * One sticker category (an asset folder) of a StickerCatalog, sorted by its order.
 */
public class StickerCategory {
    private final String name;
    private final String title;
    private final boolean system;
    private final int order;
    private final StickerCatalog catalog;

    public StickerCategory(String name, String title, boolean system, int order, StickerCatalog catalog) {
        this.name = name;
        this.title = title;
        this.system = system;
        this.order = order;
        this.catalog = catalog;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSystem() {
        return system;
    }

    public int getOrder() {
        return order;
    }

    public StickerCatalog getCatalog() {
        return catalog;
    }
}
