package app.consumer;

import android.view.View;

import com.library.util.ProductType;

/**
 * Views only the consumer app has (Google and Apple sign-in): shown in the consumer product,
 * gone in the editions made for a customer.
 */
public class ConsumerViewUtil {
    public static void applyConsumerVisibility(View view) {
        if (view != null) {
            view.setVisibility(ProductType.isConsumer() ? View.VISIBLE : View.GONE);
        }
    }
}
