/*
 * StickerCatalog subclass whose static initAll hook has an empty body.
 */
package app.config;

public abstract class DefaultStickerCatalog extends StickerCatalog {
    public static void initAll() {
    }
}
