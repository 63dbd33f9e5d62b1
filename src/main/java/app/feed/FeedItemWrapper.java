/*
 * Wraps one FeedData record as a list item of type 103, exposing its fields with the numeric count
 * and index strings parsed to ints and an image URL that can carry a requested width.
 */
package app.feed;

import com.library.util.NumberUtil;

import feedmodel.FeedData;

import imageload.ImageUrlRules;

import listpage.BaseItem;

public class FeedItemWrapper extends BaseItem {

    public final FeedData item;

    public FeedItemWrapper(FeedData feedItem) {
        this.type = 103;
        this.item = feedItem;
    }

    public int getCount() {
        return NumberUtil.parseInt(item.getCount());
    }

    public String getObjId() {
        return item.objId;
    }

    public String getId() {
        return item.id;
    }

    public int getIndex() {
        return NumberUtil.parseInt(item.getIndex());
    }

    /**
     * A size of zero or less returns the stored URL unchanged; a positive size passes it through
     * ImageUrlRules.appendWidthUrl.
     */
    public String getUrlWithSize(int size) {
        String url = item.getUrl();
        if (size > 0) {
            url = ImageUrlRules.appendWidthUrl(url, size);
        }
        return url;
    }

    public String getTitle() {
        return item.getTitle();
    }

    public boolean isVisible() {
        return item.isVisible();
    }
}
