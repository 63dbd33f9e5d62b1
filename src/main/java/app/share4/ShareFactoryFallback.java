/*
 * Second lookup for ShareFactory: it handles WeChat friend (1) and WeChat Moments (2).
 */
package app.share4;

public abstract class ShareFactoryFallback {

    public static ShareAction create(int shareType) {
        switch (shareType) {
            case 1:
                return new ShareWechatFriend();
            case 2:
                return new ShareWechatCircle();
            default:
                // Unknown types return null, so callers must check for null before calling
                // share().
                return null;
        }
    }
}
