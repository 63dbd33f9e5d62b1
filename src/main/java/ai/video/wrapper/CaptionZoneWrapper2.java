/*
 * A vertical bottom zone that adds nothing to its parent; the constructor only reorders its
 * arguments into host, activity, zone.
 */
package ai.video.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import app.zone.VerticalBottomZoneWrapper;
import app.zone.host.PluginHost;

public class CaptionZoneWrapper2 extends VerticalBottomZoneWrapper {


    public CaptionZoneWrapper2(Activity activity, ViewGroup mzone, PluginHost host) {
        super(host,activity, mzone);
    }




}
