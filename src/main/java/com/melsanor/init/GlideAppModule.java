package com.melsanor.init;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Empty subclass, so all Glide setup is inherited unchanged from AppGlideModule.
 */
public class GlideAppModule extends AppGlideModule {

}
