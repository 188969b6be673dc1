/*
 * Inflates a toolbar gift item and drives its GiftSwitchView from the window lifecycle. On attach
 * it asks the application to prepare ads. Then, if the host activity is alive and the switch
 * view's scheduling handles are missing or stopped, it sets the current promotion gift, restarts
 * the repeating task and installs a click listener. On detach it hands cleanup to the switch view.
 */
package com.fenvaro.weather.base.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import gift.GiftClickListener;

import com.fenvaro.weather.base.R;
import com.fenvaro.weather.base.application.BaseApplication;

import java.util.concurrent.TimeUnit;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promotion.PromotionState;

public class GifAdView extends LinearLayout {
    public GiftSwitchView giftView;

    public GifAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with a null parent, so its root is attached only by the addView
        // call below.
        View inflate = inflater.inflate(R.layout.layout_toolbar_gift_app_item, null);
        giftView = (GiftSwitchView) inflate.findViewById(R.id.iv_gift_cover);
        addView(inflate);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor preview, no ad or scheduling work runs.
        if (isInEditMode()) return;
        BaseApplication.instance.prepareAds();
        Activity activity = ((Activity) getContext());
        if (activity == null || activity.isFinishing() || giftView == null) {
            return;
        }
        // The reset runs only when a handle is null, cancelled or shut down, so a repeated attach
        // leaves a live task alone.
        if (giftView.c == null || giftView.d == null || giftView.d.isCancelled() || giftView.c.isShutdown()) {
            giftView.setGift(PromotionState.gift);
            // Any failure while rescheduling is printed and swallowed, so the click listener is
            // still installed.
            try {
                if (!giftView.c.isShutdown())
                    giftView.d = giftView.c.scheduleAtFixedRate(giftView.e, 0, giftView.j, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            giftView.setOnClickListener(new GiftClickListener(giftView, activity, 3));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (giftView != null) giftView.a();
    }

}
