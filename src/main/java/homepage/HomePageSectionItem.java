package homepage;

import com.melsanor.homepage.homepage.model.HomePageSectionModel;

/**
 * Base item holding a home-page section and its view type (the adapter's row kind).
 */
public abstract class HomePageSectionItem {
    public final HomePageSectionModel model;
    /**
     * Both fields are set once in the constructor; viewType is stored as given, without a check.
     */
    public final int viewType;

    public HomePageSectionItem(HomePageSectionModel model, int viewType) {
        this.model = model;
        this.viewType = viewType;
    }
}
