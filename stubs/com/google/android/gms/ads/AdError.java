/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the error type that
 * FullScreenContentCallback names. The stand-in never fails, so nothing makes one.
 */
package com.google.android.gms.ads;

public class AdError {
}
