package com.jg.toolbox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Static device metrics filled in by load(). They keep their defaults (0, and 1 for
 * BITMAP_SAMPLE_SIZE) until load() has run.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    public static int BITMAP_SAMPLE_SIZE = 1;
    public static float DENSITY;
    public static int DENSITY_DPI;
    public static float SCALED_DENSITY;
    public static int SCREEN_HEIGHT;
    public static int SCREENLAYOUT_SIZE;
    public static int SCREEN_WIDTH;
    public static int DEFAULT_VOLUME;

    /**
     * Returns false only when the package lookup throws NameNotFoundException. Any other exception
     * reaches the caller.
     */
    public static boolean isPackageInstalledOnDevice(PackageManager packageManager, String string2) {
        try {
            packageManager.getPackageInfo(string2, 1);
            return true;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    /**
     * Must run before anything reads these fields or RunConfig.DENOMINATOR.
     */
    public static void load(Context context) {
        Logg.log("DeviceInfo", "Loading DeviceInfo");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DeviceInfo.DENSITY = displayMetrics.density;
        DeviceInfo.DENSITY_DPI = displayMetrics.densityDpi;
        DeviceInfo.SCALED_DENSITY = displayMetrics.scaledDensity;
        DeviceInfo.SCREEN_WIDTH = displayMetrics.widthPixels;
        DeviceInfo.SCREEN_HEIGHT = displayMetrics.heightPixels;
        // Masking with 15 keeps the screen-size bits, so the result is 0 to 4. This is the same
        // value as the SCREENLAYOUT_SIZE_MASK form used in logDeviceInfo.
        DeviceInfo.SCREENLAYOUT_SIZE = context.getResources().getConfiguration().screenLayout & 15;
        // heightPixels follows the current orientation. For example, a 1920x1080 landscape screen
        // gives 1, and a height of 720 gives 2.
        RunConfig.DENOMINATOR = SCREEN_HEIGHT >= 1080 ? 1f : 2f;

        // Both limits must hold. For example, 800 px high at 160 dpi gives a sample size of 2,
        // while 800 px at 240 dpi keeps 1. A later call never lowers the value back to 1.
        if (displayMetrics.heightPixels <= 800 && displayMetrics.densityDpi <= 213) {
            Logg.log("DeviceInfo", "Setting BITMAP_SAMPLE_SIZE to 2");
            BITMAP_SAMPLE_SIZE = 2;
        }

        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        int n = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The fraction is truncated toward zero, so a music-stream maximum of 15 gives 7.
        DEFAULT_VOLUME = (int) (n * 0.5f);
    }

    /**
     * Logs device details only, except that it also overwrites SCREENLAYOUT_SIZE with the same
     * value load() computes.
     */
    public static void logDeviceInfo(Context context) {
        Logg.log("DeviceInfo", "Brand = " + Build.BRAND);
        Logg.log("DeviceInfo", "Device = " + Build.DEVICE);
        Logg.log("DeviceInfo", "FingerPrint = " + Build.FINGERPRINT);
        Logg.log("DeviceInfo", "Model = " + Build.MODEL);
        Logg.log("DeviceInfo", "Product = " + Build.PRODUCT);
        Logg.log("DeviceInfo", "Serial = " + Build.SERIAL);
        Logg.log("DeviceInfo", "Type = " + Build.TYPE);
        Logg.log("DeviceInfo", "User = " + Build.USER);
        Logg.log("DeviceInfo", "Codename = " + Build.VERSION.CODENAME);
        Logg.log("DeviceInfo", "Incremental = " + Build.VERSION.INCREMENTAL);
        Logg.log("DeviceInfo", "Release = " + Build.VERSION.RELEASE);
        Logg.log("DeviceInfo", "SDK = " + Build.VERSION.SDK_INT);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DeviceInfo.SCREENLAYOUT_SIZE = context.getResources().getConfiguration().screenLayout & 15;
        Logg.log("DeviceInfo", "Density = " + displayMetrics.density);
        // Only the exact listed densities get a label. Anything in between, such as 440, falls to
        // the default branch.
        switch (displayMetrics.densityDpi) {
            default: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi);
                break;
            }
            case 480: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi + " (XXHIGH)");
                break;
            }
            case 320: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi + " (XHIGH)");
                break;
            }
            case 240: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi + " (HIGH)");
                break;
            }
            case 213: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi + " (DENSITY_TV)");
                break;
            }
            case 160: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi + " (MEDIUM)");
                break;
            }
            case 120: {
                Logg.log("DeviceInfo", "DensityDPI = " + displayMetrics.densityDpi + " (LOW)");
            }
        }
        switch (SCREENLAYOUT_SIZE) {
            default: {
                Logg.log("DeviceInfo", "SCREENSIZE=Couldn't determine screen size.");
                break;
            }
            case 4: {
                Logg.log("DeviceInfo", "SCREENSIZE=XLARGE");
                break;
            }
            case 3: {
                Logg.log("DeviceInfo", "SCREENSIZE=LARGE");
                break;
            }
            case 2: {
                Logg.log("DeviceInfo", "SCREENSIZE=NORMAL");
                break;
            }
            case 1: {
                Logg.log("DeviceInfo", "SCREENSIZE=SMALL");
            }
        }
        Logg.log("DeviceInfo", "ScaledDensity = " + displayMetrics.scaledDensity);
        Logg.log("DeviceInfo", "HeightPixels = " + displayMetrics.heightPixels);
        Logg.log("DeviceInfo", "WidthPixels = " + displayMetrics.widthPixels);
        Logg.log("DeviceInfo", "xdpi = " + displayMetrics.xdpi);
        Logg.log("DeviceInfo", "ydpi = " + displayMetrics.ydpi);

        // Same bucket as SCREENLAYOUT_SIZE above. Case 4 is the extra-large bucket written as a
        // plain number.
        int n = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (n) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: {
                Logg.log("DeviceInfo", "screenLayoutSize = UNDEFINED");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                Logg.log("DeviceInfo", "screenLayout bucket = SMALL at least approximately 320x426 dp units");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                Logg.log("DeviceInfo", "screenLayout bucket = NORMAL at least approximately 320x470 dp units");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                Logg.log("DeviceInfo", "screenLayoutSize = LARGE at least approximately 480x640 dp units");
                break;
            }
            case 4: {
                Logg.log("DeviceInfo", "screenLayoutSize = XLARGE at least approximately 720x960 dp units");
            }
        }

        // getMemoryClass is the approximate per-app heap limit, in megabytes.
        Logg.log("DeviceInfo", "Heap Size = "+((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass());
    }
}
