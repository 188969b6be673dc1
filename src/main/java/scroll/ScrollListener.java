/*
 * tranY is a float offset and pullDistance an int; both come together in each event.
 */
package scroll;

/**
 * Follows the page's header: how far it is moved and the pull distance that triggers a refresh.
 */
public interface ScrollListener {
    void onEvent(float tranY, int pullDistance);
}
