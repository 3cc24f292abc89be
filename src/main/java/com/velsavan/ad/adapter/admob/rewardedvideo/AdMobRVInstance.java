/*
 * Wraps one AdMob rewarded adunit for AdInstance. cacheImpl starts an asynchronous load; its
 * callback keeps the ad and reports success or failure. showImpl resets the reward flag, attaches
 * the full-screen callbacks and shows the ad with a reward listener. isComplete returns that flag,
 * so the close AdManager reports says whether the reward was earned. The ad is dropped on
 * dismissal and must be cached again.
 */
package com.velsavan.ad.adapter.admob.rewardedvideo;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.common.LogTool;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

public class AdMobRVInstance extends AdInstance {

    private RewardedAd rewardedAd;
    private boolean rewarded;

    public AdMobRVInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener);
    }

    @Override
    public boolean cacheImpl() {
        // Uses the application of the init activity; true means the load started, and the outcome
        // comes through loadCallback.
        RewardedAd.load(AdManager.getInstance().getActivity().getApplication(), adunit.id, new AdRequest.Builder().build(), loadCallback);
        return true;
    }

    @Override
    public boolean isReady() {
        // Ready means an ad is held and the base class also reports ready.
        return rewardedAd != null && super.isReady();
    }

    @Override
    public boolean isComplete() {
        return rewarded;
    }

    @Override
    protected boolean showImpl() {
        // Reset for each show, so a reward from an earlier show does not carry over.
        rewarded = false;
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before onAdClosed, so the reload started on close does not see the shown
                // ad as ready.
                rewardedAd = null;
                onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The ad is kept after a failed show.
                onAdOpenFailed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                onAdOpened();
            }
        });
        rewardedAd.show(AdManager.getInstance().getCurrentActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The only place the flag is set, so a close without this callback reports
                // isComplete false.
                rewarded = true;
            }
        });
        return true;
    }

    @Override
    public void releaseAd() {
        rewardedAd = null;
    }

    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            rewardedAd = ad;
            onAdLoadSucceed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogTool.e("ZAD:", "loadRewardedAd for " + adunit.id + " failed with error, message: " + loadAdError.getMessage());
            onAdLoadFailed(loadAdError.getMessage());
        }
    };
}
