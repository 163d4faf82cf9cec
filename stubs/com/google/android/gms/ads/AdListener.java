// Stand-in for the AdMob SDK's AdListener: an empty base type (callers only
// declare fields of it); not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
}
