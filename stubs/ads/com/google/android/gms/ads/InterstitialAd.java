// Stand-in for Google Mobile Ads' InterstitialAd (no ad service here): the gallery only declares one.
package com.google.android.gms.ads;

public class InterstitialAd {
}
