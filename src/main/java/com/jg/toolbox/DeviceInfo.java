/*
 * Holds screen metrics, a screen-size bucket, a bitmap sample size and a default volume in static
 * fields that other code reads. load(Context) fills them from the display metrics, the
 * configuration and the audio service. It also sets RunConfig.DENOMINATOR from the screen height.
 * Until load runs, the numeric fields stay 0 and BITMAP_SAMPLE_SIZE stays 1. logDeviceInfo writes
 * build and display details to the log, and it also refreshes SCREENLAYOUT_SIZE on its own.
 */
package com.jg.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * load only ever raises this to 2 and never sets it back to 1, so once set it stays 2 for the
     * life of the process.
     */
    public static int BITMAP_SAMPLE_SIZE = 1;
    /**
     * These stay 0 until load runs, and each call to load overwrites them.
     */
    public static float DENSITY;
    public static int DENSITY_DPI;
    public static float SCALED_DENSITY;
    public static int SCREEN_HEIGHT;
    public static int SCREENLAYOUT_SIZE;
    public static int SCREEN_WIDTH;
    /**
     * Set by load to half the music stream's maximum, rounded down.
     */
    public static int DEFAULT_VOLUME;

    /**
     * Returns true when the package manager resolves the name. The returned PackageInfo is
     * discarded, and the GET_ACTIVITIES flag only widens what the lookup returns. A
     * NameNotFoundException means not installed and yields false.
     */
    public static boolean isPackageInstalledOnDevice(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    /**
     * Every field is reassigned on each call. Rotation changes widthPixels and heightPixels, so
     * calling again after a rotation can give different values.
     */
    public static void load(Context context) {
        Logg.log(TAG, "Loading DeviceInfo");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DeviceInfo.DENSITY = displayMetrics.density;
        DeviceInfo.DENSITY_DPI = displayMetrics.densityDpi;
        DeviceInfo.SCALED_DENSITY = displayMetrics.scaledDensity;
        DeviceInfo.SCREEN_WIDTH = displayMetrics.widthPixels;
        DeviceInfo.SCREEN_HEIGHT = displayMetrics.heightPixels;
        // The mask keeps the screen-size bits, so the result is 0 to 4.
        DeviceInfo.SCREENLAYOUT_SIZE = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // A height of at least 1080 gives 1, anything lower gives 2. For example, 1920x1080 in
        // landscape gives 1, while 1280x720 gives 2. heightPixels follows the current orientation,
        // so the same device can land on either side.
        RunConfig.DENOMINATOR = SCREEN_HEIGHT >= 1080 ? 1f : 2f;

        // Both limits must hold. For example, 800 pixels tall at 160 dpi gives 2, but 800 pixels
        // at 240 dpi does not, because 240 exceeds DENSITY_TV (213).
        if (displayMetrics.heightPixels <= 800 && displayMetrics.densityDpi <= DisplayMetrics.DENSITY_TV) {
            Logg.log(TAG, "Setting BITMAP_SAMPLE_SIZE to 2");
            BITMAP_SAMPLE_SIZE = 2;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates toward zero. A maximum of 15 gives 7.5, which becomes 7.
        DEFAULT_VOLUME = (int) (maxVolume * 0.5f);
    }

    /**
     * This assigns SCREENLAYOUT_SIZE itself, so it gives a correct size line even if load has not
     * run. The other static fields are left untouched.
     */
    public static void logDeviceInfo(Context context) {
        Logg.log(TAG, "Brand = " + Build.BRAND);
        Logg.log(TAG, "Device = " + Build.DEVICE);
        Logg.log(TAG, "FingerPrint = " + Build.FINGERPRINT);
        Logg.log(TAG, "Model = " + Build.MODEL);
        Logg.log(TAG, "Product = " + Build.PRODUCT);
        Logg.log(TAG, "Serial = " + Build.SERIAL);
        Logg.log(TAG, "Type = " + Build.TYPE);
        Logg.log(TAG, "User = " + Build.USER);
        Logg.log(TAG, "Codename = " + Build.VERSION.CODENAME);
        Logg.log(TAG, "Incremental = " + Build.VERSION.INCREMENTAL);
        Logg.log(TAG, "Release = " + Build.VERSION.RELEASE);
        Logg.log(TAG, "SDK = " + Build.VERSION.SDK_INT);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DeviceInfo.SCREENLAYOUT_SIZE = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        Logg.log(TAG, "Density = " + displayMetrics.density);
        // Only the listed standard buckets get a label. Any other dpi, such as 420, logs just the
        // number through the default case.
        switch (displayMetrics.densityDpi) {
            default: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi);
                break;
            }
            case DisplayMetrics.DENSITY_XXHIGH: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi + " (XXHIGH)");
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi + " (XHIGH)");
                break;
            }
            case DisplayMetrics.DENSITY_HIGH: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi + " (HIGH)");
                break;
            }
            case DisplayMetrics.DENSITY_TV: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi + " (DENSITY_TV)");
                break;
            }
            case DisplayMetrics.DENSITY_MEDIUM: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi + " (MEDIUM)");
                break;
            }
            case DisplayMetrics.DENSITY_LOW: {
                Logg.log(TAG, "DensityDPI = " + displayMetrics.densityDpi + " (LOW)");
            }
        }
        // An undefined size of 0 matches no case and falls to the default message.
        switch (SCREENLAYOUT_SIZE) {
            default: {
                Logg.log(TAG, "SCREENSIZE=Couldn't determine screen size.");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                Logg.log(TAG, "SCREENSIZE=XLARGE");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                Logg.log(TAG, "SCREENSIZE=LARGE");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                Logg.log(TAG, "SCREENSIZE=NORMAL");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                Logg.log(TAG, "SCREENSIZE=SMALL");
            }
        }
        Logg.log(TAG, "ScaledDensity = " + displayMetrics.scaledDensity);
        Logg.log(TAG, "HeightPixels = " + displayMetrics.heightPixels);
        Logg.log(TAG, "WidthPixels = " + displayMetrics.widthPixels);
        Logg.log(TAG, "xdpi = " + displayMetrics.xdpi);
        Logg.log(TAG, "ydpi = " + displayMetrics.ydpi);

        // Same bucket as SCREENLAYOUT_SIZE above.
        int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // This switch reads the same masked value again but names the undefined case explicitly
        // and adds approximate dp minimums.
        switch (screenLayoutSize) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: {
                Logg.log(TAG, "screenLayoutSize = UNDEFINED");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                Logg.log(TAG, "screenLayout bucket = SMALL at least approximately 320x426 dp units");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                Logg.log(TAG, "screenLayout bucket = NORMAL at least approximately 320x470 dp units");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                Logg.log(TAG, "screenLayoutSize = LARGE at least approximately 480x640 dp units");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                Logg.log(TAG, "screenLayoutSize = XLARGE at least approximately 720x960 dp units");
            }
        }

        // getMemoryClass reports the per-app heap limit in megabytes.
        Logg.log(TAG, "Heap Size = "+((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass());
    }
}
