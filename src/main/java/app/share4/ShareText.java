/*
 * Opens the access-code group screen with its own title2 and desc2 fields instead of the inherited
 * title and desc.
 */
package app.share4;

import com.melsanor.util.NavigationUtil;

public class ShareText extends ShareAction {

    public String title2, desc2;

    @Override
    public void share() {
        NavigationUtil.goAccCodeGroup(activity, title2, desc2);
    }

    public ShareText setDesc2(String desc2) {
        this.desc2 = desc2;
        return this;
    }

    /**
     * Sets the title2 field; the inherited title is left unchanged.
     */
    public ShareText setTitle5(String title2) {
        this.title2 = title2;
        return this;
    }
}
