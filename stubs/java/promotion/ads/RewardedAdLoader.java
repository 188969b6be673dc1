package promotion.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

/** Stand-in for the in-house ad SDK's rewarded-ad loader (not in the tree). */
public class RewardedAdLoader {
    public interface LoadListener {
        void onAdLoaded(RewardedAd rewardedAd);

        void onAdFailedToLoad(LoadAdError error);
    }
}
