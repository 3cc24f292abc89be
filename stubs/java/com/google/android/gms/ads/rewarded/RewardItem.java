// Stands in for AdMob's RewardItem (ad service): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
