/*
 * Tests DeviceInfo.load on screens set through Robolectric qualifiers. It checks the screen size,
 * density, RunConfig.DENOMINATOR, the bitmap sample size and the default music volume that load
 * derives. Each case sets qualifiers and loads again, so the static fields hold the result of the
 * last load.
 */
package com.jg.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DeviceInfo reads the screen and the music volume from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The field is static, so a 2 left by an earlier case is cleared before each test.
        DeviceInfo.BITMAP_SAMPLE_SIZE = 1;
    }

    void loadOn(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        DeviceInfo.BITMAP_SAMPLE_SIZE = 1;
        DeviceInfo.load(app);
    }

    @Test
    public void loadFillsTheFieldsFromTheDevice() {
        // mdpi is 160 dpi with density 1, so 1080 dp high is also 1080 px.
        loadOn("w1920dp-h1080dp-mdpi");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(1080, DeviceInfo.SCREEN_HEIGHT);
        assertEquals(metrics.widthPixels, DeviceInfo.SCREEN_WIDTH);
        assertEquals(160, DeviceInfo.DENSITY_DPI);
        assertEquals(1f, DeviceInfo.DENSITY, 0f);
        assertEquals(1f, RunConfig.DENOMINATOR, 0f);
        assertEquals(1, DeviceInfo.BITMAP_SAMPLE_SIZE);
        int max = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertTrue(max > 1);
        // Half the maximum by integer division; a maximum of 15, for example, gives 7.
        assertEquals(max / 2, DeviceInfo.DEFAULT_VOLUME);
        DeviceInfo.logDeviceInfo(app);
    }

    @Test
    public void denominatorIsTwoBelow1080() {
        // One pixel under 1080 doubles the denominator.
        loadOn("w1920dp-h1079dp-mdpi");
        assertEquals(1079, DeviceInfo.SCREEN_HEIGHT);
        assertEquals(2f, RunConfig.DENOMINATOR, 0f);
    }

    @Test
    public void sampleSizeIsTwoOnlyForSmallLowDensityScreens() {
        // 800 px high at mdpi is small enough to halve the sample size; 801 is not.
        loadOn("w1280dp-h800dp-mdpi");
        assertEquals(2, DeviceInfo.BITMAP_SAMPLE_SIZE);
        loadOn("w1280dp-h801dp-mdpi");
        assertEquals(1, DeviceInfo.BITMAP_SAMPLE_SIZE);
        // tvdpi is 213 dpi and still counts as low density, so a 400-high screen is sampled; hdpi
        // at 240 dpi is not.
        loadOn("w600dp-h400dp-tvdpi");
        assertEquals(213, DeviceInfo.DENSITY_DPI);
        assertEquals(2, DeviceInfo.BITMAP_SAMPLE_SIZE);
        loadOn("w600dp-h400dp-hdpi");
        assertEquals(1, DeviceInfo.BITMAP_SAMPLE_SIZE);
    }

    @Test
    public void onlyInstalledPackagesAreFound() {
        assertTrue(DeviceInfo.isPackageInstalledOnDevice(app.getPackageManager(), app.getPackageName()));
        // A package name the Robolectric package manager has never installed.
        assertFalse(DeviceInfo.isPackageInstalledOnDevice(app.getPackageManager(), "com.example.not.installed"));
    }
}
