/*
 * Wraps one AdColony interstitial zone: the constructor configures the SDK and requests a first
 * ad, requestAd keeps at most one unexpired ad or one pending request, and showAd displays the
 * held ad when AdTool allows. The SDK reports to the listener passed in, not to this class. That
 * listener has to forward its callbacks to onRequestFilled, onRequestNotFilled and onClosed,
 * because only these methods clear isRequesting or store the ad. Without them, requestAd does
 * nothing after its first call.
 */
package com.jg.toolbox;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyHelper {

    public static final String TAG = "AdColonyHelper";

    //set by constructor
    Activity mActivity;
    String appID;
    String zoneID;
    AdColonyInterstitialListener mListener;

    AdColonyInterstitial mInterstitial;

    /**
     * True from the moment a request is sent until a fill, no-fill or close callback arrives;
     * while it is set, requestAd returns at once.
     */
    public boolean isRequesting = false;

    public AdColonyHelper(Activity activity, AdColonyOrientation orientation, String appID, String zoneID, AdColonyInterstitialListener listener) {
        Logg.log(TAG, "Constructor: Creating new instance.");

        mActivity = activity;
        this.appID = appID;
        this.zoneID = zoneID;

        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        // LANDSCAPE maps to 1 and PORTRAIT to 0; ANY leaves the requested orientation unset.
        if (orientation == AdColonyOrientation.LANDSCAPE) {
            appOptions.setRequestedAdOrientation(1);
        }
        if (orientation == AdColonyOrientation.PORTRAIT) {
            appOptions.setRequestedAdOrientation(0);
        }
        appOptions.setKeepScreenOn(true);

        AdColony.configure(mActivity, appOptions, appID, zoneID);

        // The listener is stored before requestAd runs, since requestAd hands mListener to the
        // SDK.
        mListener = listener;

        requestAd();

    }
    public void onRequestFilled(AdColonyInterstitial ad) {
        Logg.log(TAG, "onRequestFilled");
        isRequesting = false;
        mInterstitial = ad;
    }

    public void onRequestNotFilled(AdColonyZone zone) {
        Logg.log(TAG, "onRequestNotFilled");
        Logg.log(TAG, "Zone: " + zone.getZoneID() + " Valid: " + zone.isValid());
        isRequesting = false;
    }

    public void onOpened(AdColonyInterstitial ad) {
        Logg.log(TAG, "onOpened");
    }

    public void onClosed(AdColonyInterstitial ad) {
        Logg.log(TAG, "onClosed");
        // The flag is cleared so requestAd is not skipped, but requestAd still returns early while
        // the shown ad is held and not yet expired.
        isRequesting = false;
        requestAd();
        AdTool.setCheckpoint();
    }

    public void onExpiring(AdColonyInterstitial ad) {
        Logg.log(TAG, "onExpiring");
    }

    public void requestAd() {
        if (isRequesting) {
            return;
        }
        // An expired ad is destroyed and dropped so a new request can replace it; a held ad that
        // is still valid ends the call.
        if (mInterstitial != null) {
            if (!mInterstitial.isExpired()) {
                Logg.log(TAG, "requestAd(): mInterstitial already has a good ad");
                return;
            } else {
                Logg.log(TAG, "requestAd(): mInterstitial expired");
                mInterstitial.destroy();
                mInterstitial = null;
            }
        }
        Logg.log(TAG, "requestAd(): requesting new interstitial");
        isRequesting = true;

        AdColony.requestInterstitial(zoneID, mListener);
    }


    /**
     * Returns true only when an unexpired ad is held and AdTool.isTimeForAd agrees; a missing or
     * expired ad triggers requestAd and returns false, so a later call can succeed.
     */
    public boolean showAd() {
        if (mInterstitial == null) {
            Logg.log(TAG, "showAd(): mInterstitial is null");
            requestAd();
            return false;
        }
        if (mInterstitial.isExpired()) {
            Logg.log(TAG, "showAd(): mInterstitial is expired");
            mInterstitial.destroy();
            mInterstitial = null;
            requestAd();
            return false;
        }
        if (AdTool.isTimeForAd()) {
            Logg.log(TAG, "showAd(): showing ad");
            mInterstitial.show();
            return true;
        } else {
            Logg.log(TAG, "showAd(): not time for an ad");
            return false;
        }

    }

    public enum AdColonyOrientation {
        ANY, LANDSCAPE, PORTRAIT
    }

}
