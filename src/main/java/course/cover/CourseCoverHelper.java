/*
 * Gets the image cover parameters for a context from a newly created MediaConfig.
 */
package course.cover;

import android.content.Context;

import com.melsanor.business.common.course.ImageCoverParam;

import app.mediaconfig.MediaConfig;

public abstract class CourseCoverHelper {

    public static ImageCoverParam getCoverParam(Context context) {
        return MediaConfig.create().getImageCoverParam(context);
    }

}
