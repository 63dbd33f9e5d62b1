package listpage;

/**
 * A row of a paged list (SimpleListPageAdapter): type is the row's view type, -1 being the footer.
 */
public abstract class BaseItem {

    public int type;
}
