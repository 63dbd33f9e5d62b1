/*
 * Maps a share type number to the ShareAction subclass that handles it.
 */
package app.share4;

public abstract class ShareFactory {

    public static ShareAction create(int shareType) {

        switch (shareType) {

            case 6:
                return new ShareCodewordWechat();
            case 5:
                return new ShareImage();
            case 3:
                return new ShareCopyUrl();
            case 4:
                return new ShareQrCode();
            case 7:
                return new ShareText();
            case 8:
                return new ShareClazz();
            case 9:
                return new ShareGroup();
            default:
                // Types 1 and 2 are handled by ShareFactoryFallback. Any other unlisted number
                // returns null.
                return ShareFactoryFallback.create(shareType);
        }
    }
}
