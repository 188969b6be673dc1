/*
 * Generic indexed source: returns the item at a position plus the count.
 */
package app.weather.list;

public interface ItemProvider<T> {
    T getItem(int position);

    int getItemsCount();
}
