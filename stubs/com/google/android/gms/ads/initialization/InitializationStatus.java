// Stand-in for the AdMob SDK's InitializationStatus: an empty value handed to the
// init listener; not the real SDK.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
