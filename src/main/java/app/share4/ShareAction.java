/*
 * Holds the inputs of one share operation as public fields, set through chained setters that each
 * return this; subclasses do the sending in share(). A caller gets a subclass (ShareFactory picks
 * it from an int), fills the fields that subclass reads, and then calls share(). Each subclass
 * reads only some of the fields and ignores the rest. onAppInit is an empty hook that a subclass
 * can override to do setup with the application instance.
 */
package app.share4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.library.base.XApplication;

import share.ShareCallback;

/** 执行分享行为，之下内容为分享的参数 */
public abstract class ShareAction {

    public Activity activity;
    public ShareCallback callback;
    /**
     * Read by subclasses to choose a branch. ShareClazz, ShareWechatFriend and ShareWechatCircle
     * all treat 2 as an image share; the two WeChat classes also treat 4 as a plain-text link
     * share.
     */
    public int shareType;

    public String shareId;

    public int source;
    public String desc;
    public String bannerUrl;
    public String copyText;
    public int objType;
    public String imageUrl;
    public String coverUrl;
    public String objKey;
    public boolean fromWeb;

    public String shareUrl;
    public String title;
    public String name;
    public Bitmap bitmap;
    public String typeName;

    public ShareAction setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }


    public ShareAction setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareAction setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }


    public ShareAction setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public ShareAction setSource(int source) {
        this.source = source;
        return this;
    }

    /**
     * Text longer than 100 characters is cut to its first 99 characters; empty text, null and text
     * of up to 100 characters are stored unchanged. For example, a 150-character desc is stored as
     * 99 characters.
     */
    public ShareAction setDesc(String desc) {
        if (!TextUtils.isEmpty(desc) && desc.length() > 100) {
            desc = desc.substring(0, 99);
        }
        this.desc = desc;
        return this;
    }


    public ShareAction setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
        return this;
    }

    public ShareAction setCopyText(String copyText) {
        this.copyText = copyText;
        return this;
    }

    public ShareAction setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Does nothing here; ShareWechatFriend overrides it to register the application with WeChat.
     */
    public void onAppInit(XApplication application) {
    }

    public ShareAction setObjKey(String objKey) {
        this.objKey = objKey;
        return this;
    }

    public ShareAction setName(String name) {
        this.name = name;
        return this;
    }

    public ShareAction setObjType(int objType) {
        this.objType = objType;
        return this;
    }

    public ShareAction setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public ShareAction setFromWeb(boolean fromWeb) {
        this.fromWeb = fromWeb;
        return this;
    }

    /**
     * Uses the same limit as setDesc: text over 100 characters keeps only its first 99.
     */
    public ShareAction setTitle(String title) {
        if (!TextUtils.isEmpty(title) && title.length() > 100) {
            title = title.substring(0, 99);
        }
        this.title = title;
        return this;
    }

    public ShareAction setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ShareAction setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareAction setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    public abstract void share();
}
