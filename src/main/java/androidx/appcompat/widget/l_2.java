package androidx.appcompat.widget;

import android.util.Log;
import android.view.View;

/**
 * The app's view and log helper, which the other version's screens call under this library
 * name: v0 finds a view of an inflated layout by id (null when the layout lacks it), f1 logs.
 */
public final class l_2 {
    public static View v0(View root, int id) {
        return root.findViewById(id);
    }

    public static void f1(String tag, String message) {
        Log.d(tag, message);
    }
}
