package assembly;

/**
 * Makes one kind of row of an assembled RecyclerView list (AssemblyLoadMoreRecyclerItemFactory is
 * the load-more kind).
 */
public abstract class RecyclerItemFactory {

    /** A row of this factory's kind, bound to the data at its position. */
    public abstract class AssemblyRecyclerItem<T> {

        public abstract void onBindItem(int position, Object data);
    }
}
