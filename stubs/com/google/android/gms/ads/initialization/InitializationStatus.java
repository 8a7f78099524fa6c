// Stand-in for Google Mobile Ads' initialisation status (not served).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
