/*
 * Supplies a Glide Transition for a load, given its DataSource and a boolean flag.
 */
package image.encode;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public interface EncoderFactory {

    Transition create(DataSource dataSource, boolean decodedPreviously);
}
