package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Mobile Ads banner view (play-services-ads is not served): an empty view
 * that never gets an ad; its lifecycle calls only mark its state.
 */
public class AdView extends ViewGroup {
    private boolean mPaused;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
