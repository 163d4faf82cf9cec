/*
 * Collects ad network app IDs, signatures, zone and unit IDs, grouped by app and store, plus
 * sample unit IDs and the test device IDs for ad requests. The getters decide which constants the
 * rest of the code actually uses. Chartboost and AdColony getters return the test pair, AdMob
 * interstitial returns the Halloween unit, the banner getters return the preschool demo banner,
 * and the puzzle getter returns the preschool puzzle interstitial. Changing which ID is served
 * means changing a getter's return, since callers pass no app or store choice.
 */
package com.jg.toolbox;

import java.util.Arrays;
import java.util.List;

public class IdVault {
    /**
     * Coloring book IDs for the Amazon build, as Chartboost pair, AdColony app and zone, and AdMob
     * interstitial.
     */
    public static final String COLORINGBOOK_AMAZON_CHARTBOOST_APP_ID = "YOUR_COLORINGBOOK_AMAZON_CHARTBOOST_APP_ID";
    public static final String COLORINGBOOK_AMAZON_CHARTBOOST_APP_SIGNATURE = "YOUR_COLORINGBOOK_AMAZON_CHARTBOOST_APP_SIGNATURE";
    public static final String COLORINGBOOK_AMAZON_ADCOLONY_APP_ID = "";
    public static final String COLORINGBOOK_AMAZON_ADCOLONY_ZONE_ID = "";
    public static final String COLORINGBOOK_AMAZON_ADMOB_INTERSTITIAL_ID = "";

    /**
     * Same five IDs for the Google build of the coloring book.
     */
    public static final String COLORINGBOOK_GOOGLE_CHARTBOOST_APP_ID = "YOUR_COLORINGBOOK_GOOGLE_CHARTBOOST_APP_ID";
    public static final String COLORINGBOOK_GOOGLE_CHARTBOOST_APP_SIGNATURE = "YOUR_COLORINGBOOK_GOOGLE_CHARTBOOST_APP_SIGNATURE";
    public static final String COLORINGBOOK_GOOGLE_ADCOLONY_APP_ID = "YOUR_COLORINGBOOK_GOOGLE_ADCOLONY_APP_ID";
    public static final String COLORINGBOOK_GOOGLE_ADCOLONY_ZONE_ID = "YOUR_COLORINGBOOK_GOOGLE_ADCOLONY_ZONE_ID";
    public static final String COLORINGBOOK_GOOGLE_ADMOB_INTERSTITIAL_ID = "YOUR_COLORINGBOOK_GOOGLE_ADMOB_INTERSTITIAL_ID";

    /**
     * Preschool demo IDs for the Amazon build.
     */
    public static final String PRESCHOOLDEMO_AMAZON_CHARTBOOST_APP_ID = "YOUR_PRESCHOOLDEMO_AMAZON_CHARTBOOST_APP_ID";
    public static final String PRESCHOOLDEMO_AMAZON_CHARTBOOST_APP_SIGNATURE = "YOUR_PRESCHOOLDEMO_AMAZON_CHARTBOOST_APP_SIGNATURE";
    public static final String PRESCHOOLDEMO_AMAZON_ADCOLONY_APP_ID = "YOUR_PRESCHOOLDEMO_AMAZON_ADCOLONY_APP_ID";
    public static final String PRESCHOOLDEMO_AMAZON_ADCOLONY_ZONE_ID = "YOUR_PRESCHOOLDEMO_AMAZON_ADCOLONY_ZONE_ID";
    public static final String PRESCHOOLDEMO_AMAZON_ADMOB_INTERSTITIAL_ID = "YOUR_PRESCHOOLDEMO_AMAZON_ADMOB_INTERSTITIAL_ID";

    /**
     * Only the Google preschool demo group adds a banner unit and an AppLovin SDK key.
     */
    public static final String PRESCHOOLDEMO_GOOGLE_CHARTBOOST_APP_ID = "YOUR_PRESCHOOLDEMO_GOOGLE_CHARTBOOST_APP_ID";
    public static final String PRESCHOOLDEMO_GOOGLE_CHARTBOOST_APP_SIGNATURE = "YOUR_PRESCHOOLDEMO_GOOGLE_CHARTBOOST_APP_SIGNATURE";
    public static final String PRESCHOOLDEMO_GOOGLE_ADCOLONY_APP_ID = "YOUR_PRESCHOOLDEMO_GOOGLE_ADCOLONY_APP_ID";
    public static final String PRESCHOOLDEMO_GOOGLE_ADCOLONY_ZONE_ID = "YOUR_PRESCHOOLDEMO_GOOGLE_ADCOLONY_ZONE_ID";
    public static final String PRESCHOOLDEMO_GOOGLE_ADMOB_INTERSTITIAL_ID = "YOUR_PRESCHOOLDEMO_GOOGLE_ADMOB_INTERSTITIAL_ID";
    public static final String PRESCHOOLDEMO_GOOGLE_ADMOB_BANNER_ID = "YOUR_PRESCHOOLDEMO_GOOGLE_ADMOB_BANNER_ID";
    public static final String PRESCHOOLDEMO_GOOGLE_APPLOVIN_SDK_KEY = "YOUR_PRESCHOOLDEMO_GOOGLE_APPLOVIN_SDK_KEY";

    /**
     * The Halloween app has only an AdMob interstitial ID, and getAdMobIdInterstitial returns it.
     */
    public static final String HALLOWEEN_GOOGLE_ADMOB_INTERSTITIAL_ID = "YOUR_HALLOWEEN_GOOGLE_ADMOB_INTERSTITIAL_ID";

    public static final String PRESCHOOL_PUZZLE_GOOGLE_ADMOB_INTERSTITIAL_ID = "YOUR_PRESCHOOL_PUZZLE_GOOGLE_ADMOB_INTERSTITIAL_ID";

    /**
     * The Chartboost and AdColony getters return these test values for every app and store.
     */
    public static final String CHARTBOOST_TEST_APP_ID = "YOUR_CHARTBOOST_TEST_APP_ID";
    public static final String CHARTBOOST_TEST_APP_SIGNATURE = "YOUR_CHARTBOOST_TEST_APP_SIGNATURE";
    public static final String ADCOLONY_TEST_APP_ID = "YOUR_ADCOLONY_TEST_APP_ID";
    public static final String ADCOLONY_TEST_ZONE_ID = "YOUR_ADCOLONY_TEST_ZONE_ID";

    //google test id's
    public static final String ADMOB_ADAPTIVE_BANNER_TEST_ID = "ca-app-pub-3940256099942544/9214589741"; //google test id
    public static final String ADMOB_BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111"; //google test id
    public static final String ADMOB_INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712"; //google test id


    //Devices that receive test ads
    public static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID_PIXEL";
    /**
     * TEST_DEVICE_ID and TEST_DEVICE_ID_PIXEL hold the same text.
     */
    public static final String TEST_DEVICE_ID_PIXEL = "YOUR_TEST_DEVICE_ID_PIXEL";
    public static final String TEST_DEVICE_ID_LENOVO_TABLET = "YOUR_TEST_DEVICE_ID_LENOVO_TABLET";
    public static final String TEST_DEVICE_ID_KINDLE_TABLET = "YOUR_TEST_DEVICE_ID_KINDLE_TABLET";
    public static final String TEST_DEVICE_ID_SAMSUNG_TABLET = "YOUR_TEST_DEVICE_ID_SAMSUNG_TABLET";
    public static final String TEST_DEVICE_ID_FIRE_PINK = "YOUR_TEST_DEVICE_ID_FIRE_PINK";

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException. TEST_DEVICE_ID_PIXEL appears twice, giving seven entries but
     * six distinct values, which does not change a contains check. The first entry is a literal
     * with no named constant.
     */
    public static final List<String> TEST_DEVICES = Arrays.asList("YOUR_TEST_DEVICE_ID_OTHER", TEST_DEVICE_ID_LENOVO_TABLET, TEST_DEVICE_ID_KINDLE_TABLET, TEST_DEVICE_ID_PIXEL, TEST_DEVICE_ID_SAMSUNG_TABLET, TEST_DEVICE_ID_PIXEL, TEST_DEVICE_ID_FIRE_PINK);

    /**
     * Returns the test app ID, whatever app or store is being built.
     */
    public static String getChartboostAppId() {
        return CHARTBOOST_TEST_APP_ID;
    }

    /**
     * Paired with getChartboostAppId, so both must change together to keep ID and signature
     * matched.
     */
    public static String getChartboostAppSignature() {
        return CHARTBOOST_TEST_APP_SIGNATURE;
    }

    /**
     * Returns the AdColony test app ID. Its zone comes from getAdColonyZoneId and must belong to
     * the same app.
     */
    public static String getAdColonyAppId() {
        return ADCOLONY_TEST_APP_ID;
    }

    public static String getAdColonyZoneId() {
        return ADCOLONY_TEST_ZONE_ID;
    }

    /**
     * Serves the Halloween interstitial unit, not the coloring book or preschool ones.
     */
    public static String getAdMobIdInterstitial() {
        return HALLOWEEN_GOOGLE_ADMOB_INTERSTITIAL_ID;
    }

    /**
     * This and getAdMobIdBanner both return PRESCHOOLDEMO_GOOGLE_ADMOB_BANNER_ID, since an adaptive
     * banner loads from a banner unit.
     */
    public static String getAdMobIdAdaptiveBanner() {
        return PRESCHOOLDEMO_GOOGLE_ADMOB_BANNER_ID;
    }

    public static String getAdMobIdBanner() {
        return PRESCHOOLDEMO_GOOGLE_ADMOB_BANNER_ID;
    }

    /**
     * Despite its name, this returns an interstitial unit ID, not a banner.
     */
    public static String getAdMobIdPuzzle() {
        return PRESCHOOL_PUZZLE_GOOGLE_ADMOB_INTERSTITIAL_ID;
    }
}
