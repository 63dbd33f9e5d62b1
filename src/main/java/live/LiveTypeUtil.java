/*
 * Static checks on an element type code. A code counts as live if it equals LIVE or LIVE_NEW, and
 * the NotCn variant also requires VersionTypeHelper.isCn() to be false.
 */
package live;

import com.library.constants.ElementType;
import com.library.util.VersionTypeHelper;

/**
 * 直播类型判断
 */
public abstract class LiveTypeUtil {

    /**
     * 是否直播
     */
    public static final boolean isLiveType(int elementType) {
        return elementType == ElementType.LIVE.value() || elementType == ElementType.LIVE_NEW.value();
    }

    public static final boolean isLiveTypeNotCn(int elementType) {
        return isLiveType(elementType) && !isCn();
    }

    public static final boolean isCn() {
        return VersionTypeHelper.isCn();
    }
}
