/*
 * Returns the region string and a fixed version name.
 */
package app.product;

import com.library.util.ProductType;

public abstract class ProductUtils {

    /**
     * 地区：非消费者版本取产品类型的地区，否则为CN
     * @return String
     */
    public static String getRegion() {
        // Non-consumer builds take the region from the product type; consumer builds always report
        // CN.
        if (!ProductType.isConsumer()) {
            return ProductType.get().up;
        }
        return "CN";
    }

    public static final String getVersionName() {
        return "7.7.33";
    }
}
