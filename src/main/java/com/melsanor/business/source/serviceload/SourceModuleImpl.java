/*
 * A class that implements DownloadCallbacks and declares no members of its own.
 */
package com.melsanor.business.source.serviceload;

import app.callbacks.DownloadCallbacks;

public class SourceModuleImpl implements DownloadCallbacks {
}
