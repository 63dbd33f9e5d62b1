package imageengine;

import imageload.ImageLoadRequestBuilder;
import imageload.ImageLoadWorkflow;

/**
 * The image loader as the gesture lists reach it: ImageLoad.get().load(builder) loads the
 * builder's url into its target through ImageLoadWorkflow.
 */
public final class ImageLoad {
    private static final ImageLoad INSTANCE = new ImageLoad();

    private ImageLoad() {
    }

    public static ImageLoad get() {
        return INSTANCE;
    }

    public void load(ImageLoadRequestBuilder builder) {
        ImageLoadWorkflow.loadImage(builder);
    }
}
