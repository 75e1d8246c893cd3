// Stands in for the Google Mobile Ads SDK interface of this name: a plain stand-in, no ad network.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants; the app reads nothing from it. */
public interface RewardItem {
}
