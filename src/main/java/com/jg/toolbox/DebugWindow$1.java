/*
 * Keeps a TextView filled with a live snapshot of run flags, billing, ad, connectivity and UI
 * state while RunConfig.SHOW_DEBUG_WINDOW is true, then removes it. The run method loops on a
 * background thread, only checking the flag and sleeping. Each pass posts a task to the activity's
 * UI thread that builds the text and sets it. Once the flag is false, one last posted task
 * detaches the view from its parent.
 */
package com.jg.toolbox;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jg.spongeminds.halloweencoloring.data.DataBilling;
import com.jg.spongeminds.halloweencoloring.data.DataUI;
import com.jg.spongeminds.halloweencoloring.data.DataUser;

class DebugWindow$1
implements Runnable {
    final Activity activity;
    final TextView debugWindow;
    final ViewGroup parent;

    /**
     * The three references are captured once and are both refreshed and removed by the posted
     * tasks, so parent must be the view's actual container.
     */
    DebugWindow$1(Activity activity, TextView textView, ViewGroup viewGroup) {
        this.activity = activity;
        this.debugWindow = textView;
        this.parent = viewGroup;
    }

    public void run() {
        // The flag is checked before each refresh, so clearing it ends the loop after at most one
        // more half-second sleep.
        while (RunConfig.SHOW_DEBUG_WINDOW) {
            try {
                // The text is built inside the posted task, so the ad and billing getters are
                // called on the UI thread, not on this worker thread.
                activity.runOnUiThread(new Runnable(){

                    public void run() {
                        // Some lines are fixed literals rather than values read from any field.
                        String text = "DEVELOPER_MODE = false\n" + "\n" + "FULL_VERSION = " + RunConfig.FULL_VERSION + "\n" + "USER_ACCESS = " + RunConfig.USER_ACCESS + "\n" + "USER_RENEWED_DIAMOND_MON = " + DataBilling.BILLING_RENEWED_DIAMOND_MONTHLY + "\n" + "\n" + "BILLING_ENABLED = true\n" + "BILLING_ACKNOWLEDGE_ENT = true\n" + "BILLING_ACKNOWLEDGE_SUBS = false\n" + "BILLING_HAS_SUBS = false\n" + "BILLING_HAS_ENT = true\n" + "BILLING_HAS_VALID_SKU = " + RunConfig.BILLING_HAS_VALID_SKU + "\n" + "BILLING_CONNECTED = " + RunConfig.BILLING_CONNECTED + "\n" + "\n" + "ADS_ENABLED = true\n" + "ADS_INITIALIZING = " + RunConfig.ADS_INITIALIZING + "\n" + "ADS_INITIALIZED = " + RunConfig.ADS_INITIALIZED + "\n" + "ADS_TEST_DEVICES_ENABLED = false" + "\n" + "ADS_INTERSTITIAL_LOADED = " + AdInterstitialGlobal.getInstance().isLoaded() + "\n" + "ADS_TIME_FOR_AD = " + AdTool.isTimeForAd() + "\n" + "\n" + "CONNECTED = " + InternetConnectionObserver.CONNECTED + "\n" + "DENOMINATOR = " + RunConfig.DENOMINATOR + "\n" + "FIRST_RUN = " + DataUser.FIRST_RUN + "\n" + "UI_DIAMOND_SHOWN = " + DataUI.UI_DIAMOND_SUCCESS_SHOWN + "\n" + "UI_EMERALD_SHOWN = " + DataUI.UI_EMERALD_SUCCESS_SHOWN + "\n" + "UI_DIAMOND_DG_SHOWN = " + DataUI.UI_DIAMOND_DOWNGRADE_TO_EMERALD_SHOWN;
                        debugWindow.setText(text);
                    }
                });
                // Posting does not wait for the UI task, so tasks queue up if the UI thread falls
                // behind. An interrupt is caught and ignored, and the loop simply checks the flag
                // again.
                Thread.sleep(500);
                continue;
            }
            catch (InterruptedException interruptedException) {
            }
        }
        // This runs only after the loop exits, so removal always follows the last queued refresh.
        activity.runOnUiThread(new Runnable(){

            public void run() {
                parent.removeView(debugWindow);
            }
        });
    }
}
