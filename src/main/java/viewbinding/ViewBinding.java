/*
 * getRoot returns the top view of the inflated layout that the binding wraps.
 */
package viewbinding;

import android.view.View;

/** A hand-made binding of an inflated layout: the views a screen looks up, and its root. */
public interface ViewBinding {
    View getRoot();
}
