// Stands in for the Google Mobile Ads SDK interface of this name: a plain stand-in, no ad network.
package com.google.android.gms.ads.initialization;

/** What MobileAds.initialize hands its listener; the app reads nothing from it. */
public interface InitializationStatus {
}
