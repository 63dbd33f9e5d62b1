package image;

import imageload.ImageLoadRequestBuilder;
import imageload.ImageLoadWorkflow;

/**
 * The image loader under the name some views use: asyncLoadImage loads the builder's url into its
 * target through ImageLoadWorkflow.
 */
public final class ImageLoad {
    private static final ImageLoad INSTANCE = new ImageLoad();

    private ImageLoad() {
    }

    public static ImageLoad getInstance() {
        return INSTANCE;
    }

    public void asyncLoadImage(ImageLoadRequestBuilder builder) {
        ImageLoadWorkflow.loadImage(builder);
    }
}
