/*
 * Base Flutter-backed activity that answers the "viewPhoto" channel call by opening a photo
 * browser. It turns each map in "photo_list" into an ImageInfo. A local file path is preferred
 * over the remote url and thumbnail, and the file size is carried along as text. Subclasses call
 * this dispatch first and handle their own methods only when it returns false.
 */
package com.melsanor.activity.session.ojt.show;

import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MapValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.flutter4.ResultReplier;

public class PhaseEvaluationEvaluationActivity extends FlutterDefaultLifeRecycleProxyActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    public boolean dispatch(RequestData requestData, ResultReplier replier) {

        // The proxy parent gets the first chance at every call.
        if (super.dispatch(requestData, replier)) {
            return true;
        }

        switch (requestData.method) {
            // Returns true even when args is null, in which case no browser opens.
            case "viewPhoto": {
                Map<String, Object> args = requestData.args;
                if (args != null) {
                    // The "index" value is passed as the second argument of the photo browser
                    // call.
                    int mode = MapValues.getInt(args, "index");
                    List<Object> list = (List<Object>) args.get("photo_list");
                    ArrayList<ImageInfo> olist = new ArrayList<>();
                    // Entries that are not maps are skipped. For example, a list of [map, "x",
                    // map] yields two ImageInfo objects, so positions after a skipped entry shift
                    // down by one.
                    for (Object item : list) {
                        if (item instanceof Map) {
                            Map<?, ?> map = (Map<?, ?>) item;
                            ImageInfo info = new ImageInfo();

                            // When local_path is present it becomes the raw url and showRaw is
                            // set, and thumb_url and url are not read. Without it, the thumbnail
                            // and the raw url are both taken from the remote keys.
                            Object localPath = map.get("local_path");
                            if (localPath != null) {
                                info.setRawUrl(localPath.toString());
                                info.showRaw = true;
                            } else {
                                Object thumbPath = map.get("thumb_url");
                                if (thumbPath != null) {
                                    info.setThumbUrl(thumbPath.toString());
                                }
                                Object url = map.get("url");
                                if (url != null) {
                                    info.setRawUrl(url.toString());
                                }
                            }
                            // Any type is stored as text, so a number 2048 becomes "2048".
                            Object rawSize = map.get("file_size");
                            if (rawSize != null) {
                                info.rawSize = rawSize.toString();
                            }
                            olist.add(info);
                        }
                    }
                    ActivityNavigator.goPhotoBrowseWatchRaw(this, mode, olist);
                }
                return true;
            }
        }
        return false;
    }


}
