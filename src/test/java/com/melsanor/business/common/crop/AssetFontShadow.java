package com.melsanor.business.common.crop;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * Robolectric's legacy Typeface looks for an asset font in the framework's assets first and fails
 * there; the screens' fonts are in the app's assets, so a font asked for by path is the default one.
 */
@Implements(Typeface.class)
public class AssetFontShadow extends ShadowLegacyTypeface {
    @Implementation
    protected static Typeface createFromAsset(AssetManager mgr, String path) {
        return Typeface.DEFAULT;
    }
}
