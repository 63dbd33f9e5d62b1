/*
 * Declares an item factory meant to support loading more rows, with a nested abstract holder whose
 * bind step either calls onLoadMore or, otherwise, calls onLoadComplete and then
 * getLoadMoreFooter, depending on the static canLoadMore check.
 */
package com.melsanor.widget.multi;

import assembly.LoadMoreFooter;
import assembly.RecyclerItemFactory;

/**
 * 具备加载更多功能的{@link RecyclerItemFactory}
 */
public abstract class AssemblyLoadMoreRecyclerItemFactory extends RecyclerItemFactory {

    public static boolean canLoadMore(AssemblyLoadMoreRecyclerItemFactory factory) {
        throw null;
    }

    public static LoadMoreFooter getLoadMoreFooter(AssemblyLoadMoreRecyclerItemFactory factory) {
        throw null;
    }

    /**
     * 具备加载更多功能的 {@link AssemblyRecyclerItem}
     */
    public abstract class AssemblyLoadMoreRecyclerItem<T> extends AssemblyRecyclerItem<T> {

        /**
         * Subclasses supply onLoadMore and onLoadComplete, and bind in AssemblyRecyclerItem stores
         * the data before this runs. The holder class is non-static, so each instance needs an
         * enclosing factory.
         */
        @Override
        public void onBindItem(int position, Object data) {
            // 处理加载更多状态
            if (canLoadMore(null)) {
                onLoadMore();
            } else {
                onLoadComplete();
                getLoadMoreFooter(null);
            }
        }

        /**
         * 当加载更多被触发
         */
        public abstract void onLoadMore();

        /**
         * 当加载完成
         */
        public abstract void onLoadComplete();
    }
}
