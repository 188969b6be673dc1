/*
 * A single callback with no arguments; the listener gets nothing about the pull itself.
 */
package scroll;

/**
 * Told when the page was pulled down far enough to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
