// Stands in for the Google Mobile Ads SDK interface of this name: a plain stand-in, no ad network.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
