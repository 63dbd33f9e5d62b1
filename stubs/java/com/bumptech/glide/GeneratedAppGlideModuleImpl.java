// Stand-in for the class that Glide's annotation processor generates from the app's Glide modules.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import app.svg.SvgGlideModule;
import com.melsanor.init.GlideAppModule;

/**
 * Stands in for the class that Glide's annotation processor generates from the app's Glide modules
 * (com.melsanor.init.GlideAppModule, and app.svg.SvgGlideModule with the SVG decoder and
 * transcoder); the processor is not part of the build. Glide looks this class up by name when it
 * starts and lets it apply the modules.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideAppModule appGlideModule;
    private final SvgGlideModule svgModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideAppModule();
        svgModule = new SvgGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        svgModule.registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
