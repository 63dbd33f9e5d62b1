package share;

import java.io.Serializable;

/**
 * What a plain share (RouterHelper.startShare) shares: the link, its title, and whether the
 * share-to-team link is left out of the menu.
 */
public class RawShareBean implements Serializable {
    private String shareUrl;
    private String shareTitle;
    private boolean hideShareTeamLink;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public boolean isHideShareTeamLink() {
        return hideShareTeamLink;
    }

    public void setHideShareTeamLink(boolean hideShareTeamLink) {
        this.hideShareTeamLink = hideShareTeamLink;
    }
}
