// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the status of an initialization.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
