package portal;

import java.io.Serializable;

/** What every portal entry (a course entry of the portal, GroupPortalConfigInfo) shows: a title and a picture. */
public abstract class PortalConfigBase implements Serializable {

    public abstract String getTitle();

    public abstract String getPicUrl();
}
