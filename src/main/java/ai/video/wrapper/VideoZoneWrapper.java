/*
 * A fullscreen zone that adds nothing to its parent; the constructor only reorders arguments into
 * zone, activity, host.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import app.zone.FullscreenZoneWrapper;
import app.zone.host.PluginHost;

public class VideoZoneWrapper extends FullscreenZoneWrapper {


    public VideoZoneWrapper(Activity activity, ViewGroup mzone, PluginHost host) {
        super(mzone, activity, host);
    }


}
