/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the error type that
 * FullScreenContentCallback names. The stand-in never fails to show, so it makes none.
 */
package com.google.android.gms.ads;

public class AdError {
}
