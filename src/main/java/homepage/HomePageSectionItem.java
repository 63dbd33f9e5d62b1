package homepage;

import com.melsanor.homepage.homepage.model.HomePageSectionModel;

/**
 * Base item holding a home-page section and its position.
 */
public abstract class HomePageSectionItem {
    public final HomePageSectionModel section;
    /**
     * Both fields are set once in the constructor; position is stored as given, without a check.
     */
    public final int position;

    public HomePageSectionItem(HomePageSectionModel section, int position) {
        this.section = section;
        this.position = position;
    }
}
