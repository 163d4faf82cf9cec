/*
 * Compile-time switches for logging, billing, ad networks, ad timing and upgrade flags. AdTool
 * returns ADS_ENABLED as its gatekeeper answer and takes its ad timing from the threshold
 * constants below. All values are in milliseconds except RATE_APP_THRESHOLD.
 */
package com.jg.toolbox;

/**
 * BuildSettings File
 *
 * This file is used to control our app's build settings
 *
 * Variables defined as static final will have the compiler replace all instances with their values
 * during compile.
 */
public class BuildSettings {

    //*************************************
    //DEVELOPER MODE
    public static final boolean DEVELOPER_MODE = false;

    //*************************************
    //LOG SWITCHES
    public static final boolean LOG_ENABLED = false;
    public static final boolean LOG_ADS = false;
    public static final boolean LOG_BILLING = false;
    public static final boolean LOG_TOUCHES = false;
    public static final boolean LOG_DEVICE_INFO = false;
    public static final boolean LOG_DELTA = false;
    public static final boolean LOG_GL_FPS = false;
    public static final boolean DEVELOPER_DIAMOND_MEMBER = false;
    public static final boolean DEVELOPER_MUSIC = false;

    //*************************************
    //START GOOGLE BILLING
    public static final boolean DEVELOPER_MODE_FULL_VERSION = true;
    public static final boolean BILLING_ENABLED = true;
    public static final boolean BILLING_APP_HAS_SUBSCRIPTIONS = false;
    public static final boolean BILLING_APP_HAS_ENTITLEMENT = true;
    public static final boolean BILLING_ACKNOWLEDGE_PURCHASES_ENTITLEMENT = true;
    public static final boolean BILLING_ACKNOWLEDGE_PURCHASES_SUBS = false;

    //*************************************
    //Paths
    public static final boolean OVERRIDE_USERDATA_LOAD = true;


    //*************************************
    // test devices
    public static final boolean ADS_TEST_IDS_ENABLED = false;
    public static final boolean ADS_TEST_DEVICES_ENABLED = false;

    //*************************************
    public static final boolean ADS_ENABLED = true;
    public static final boolean ADS_OOBE_DELAY_ENABLED = true;
    public static final boolean ADS_INTERSTITIAL_ENABLED = true;
    public static final boolean ADS_BANNER_ENABLED = false;
    //*************************************
    //Ad Network
    public static final boolean CHARTBOOST_ENABLED = false;
    public static final boolean ADCOLONY_ENABLED = false;
    public static final boolean AMAZON = false;

    public static final boolean ADMOB_ENABLED = true;
    public static final boolean ADMOB_MEDIATION_ENABLED = false;
    public static final boolean ADMOB_CHARTBOOST_MEDIATION_ENABLED = false;
    public static final boolean ADMOB_INMOBI_MEDIATION_ENABLED = false;
    public static final boolean ADMOB_ADCOLONY_MEDIATION_ENABLED = false;

    public static final boolean ADS_TOAST_ENABLED = false;
    /**
     * 12 * 60 * 1000 is 720000 ms, or 12 minutes. AdTool.isTimeForAd refuses ads until this much
     * time has passed since DataApp.APP_INSTALL_TIMESTAMP.
     */
    public static final long ADS_OOBE_DELAY_THRESHOLD = 12*60*1000;
    /**
     * This is the minimum gap AdTool.isTimeForAd requires between the checkpoint and the current
     * time before an ad may show.
     */
    public static final long AD_TIMER_THRESHOLD = 90000;   //1m 30s
    /**
     * AdTool uses this in place of AD_TIMER_THRESHOLD only when DEVELOPER_MODE is true and this
     * value is above zero. With DEVELOPER_MODE false, as it is here, it has no effect.
     */
    public static final long DEVELOPER_AD_TIMER_THRESHOLD = 30000;   //30s
    public static final int RATE_APP_THRESHOLD = 8;


    //START THE SKUs
    final static public String SKU_GOOGLE_UPGRADE = "full_version";
    static public final boolean SKU_GOOGLE_UPGRADE_PURCHASED = false;
    static public final boolean SKU_GOOGLE_UPGRADE_CANCELED = false;
    static public final boolean SKU_GOOGLE_UPGRADE_REFUNDED = false;
    static public final boolean SKU_GOOGLE_UPGRADE_UNAVAILABLE = false;
    public static final boolean OVERRIDE_QUERY_UPGRADE = false;
    public static final boolean SHOW_DEBUG_WINDOW = false;
}
