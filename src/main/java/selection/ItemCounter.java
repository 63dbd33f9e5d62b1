/*
 * Contract for anything that reports how many items it holds.
 */
package selection;

/**
 * 获取数据数量接口
 */
public interface ItemCounter {
    int getCount();
}
