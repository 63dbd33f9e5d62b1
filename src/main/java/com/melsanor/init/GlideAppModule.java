package com.melsanor.init;

import imageloading.GlideModuleBase;

/**
 * Empty subclass, so all Glide setup is inherited unchanged from GlideModuleBase.
 */
public class GlideAppModule extends GlideModuleBase {

}
