package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Umeng analytics (not served): events are written to the log only. */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("MobclickAgent", eventId + " " + map);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", eventId);
    }
}
