package promotion;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the in-house ad SDK's listener (not in the tree, served by no registry): every
 * event is optional.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
