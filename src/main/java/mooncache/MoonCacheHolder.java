/*
 * Keeps up to five preloaded seven-column grids in the fields first through fifth. take hands them
 * out in order and builds a fresh grid once they run out. MoonSettingsHolder holds one shared
 * instance.
 */
package mooncache;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Month grids of the moon calendar made ahead of time, so that paging the calendar need not build
 * them; a grid is handed out once, later pages get new ones.
 */
public class MoonCacheHolder {
    public RecyclerView first, second, third, fourth, fifth;
    public boolean preloaded;

    public static final class MoonSettingsHolder {
        public static final MoonCacheHolder INSTANCE = new MoonCacheHolder();
    }

    /** A seven-column grid of days. */
    public RecyclerView create(Context context) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setLayoutManager(new GridLayoutManager(context, 7));
        return grid;
    }

    /** A preloaded grid while one is left, else a new one. */
    public RecyclerView take(Context context) {
        RecyclerView grid;
        // The five fields act as a queue. For example, with first through third set, take returns
        // first, moves second and third up, and leaves the rest null. After three takes, first is
        // null and each call creates a new grid.
        if (first != null) {
            grid = first;
            first = second;
            second = third;
            third = fourth;
            fourth = fifth;
            fifth = null;
        } else {
            grid = create(context);
        }
        return grid;
    }
}
