package com.appnext.base;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Appnext SDK (not served by the registries here): it only logs that it ran. */
public class Appnext {
    public static void init(Context context) {
        Log.d("Appnext", "init");
    }
}
