// Stands in for the Google Mobile Ads SDK interface of this name: a plain stand-in, no ad network.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
