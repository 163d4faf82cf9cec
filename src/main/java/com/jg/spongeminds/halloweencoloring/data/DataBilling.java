/*
 * Holds purchase, renewal and cancellation flags for the paid tiers as static booleans, mirrored
 * to shared preferences. load copies each stored flag into memory, defaulting to false, and update
 * writes them back from a new thread. downgrade picks a lower RunConfig access level from two of
 * the flags and then persists them. BILLING_FLOW_INITIATED is neither loaded nor saved, so it
 * lives only in memory. Code that sets any other flag must call update for the change to survive a
 * restart.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

public class DataBilling
{
	public static String TAG = "DataBilling";

	// Billing data
	public static boolean BILLING_FLOW_INITIATED;
	public static boolean BILLING_PURCHASED_DIAMOND_YEARLY;
	public static boolean BILLING_PURCHASED_DIAMOND_MONTHLY;
	public static boolean BILLING_PURCHASED_EMERALD;
	public static boolean BILLING_RENEWED_DIAMOND_MONTHLY;
	public static boolean BILLING_RENEWED_DIAMOND_YEARLY;
	public static boolean BILLING_CANCELLED_DIAMOND_YEARLY;
	public static boolean BILLING_CANCELLED_DIAMOND_MONTHLY;

	public static void load()
	{
		Logg.log(TAG, "Loading...");

		BILLING_PURCHASED_DIAMOND_YEARLY = RunConfig.SHARED_PREF.getBoolean("billing_purchased_diamond_yearly", false);
		BILLING_PURCHASED_DIAMOND_MONTHLY = RunConfig.SHARED_PREF.getBoolean("billing_purchased_diamond_monthly", false);
		BILLING_PURCHASED_EMERALD = RunConfig.SHARED_PREF.getBoolean("billing_purchased_emerald", false);
		BILLING_RENEWED_DIAMOND_MONTHLY = RunConfig.SHARED_PREF.getBoolean("billing_renewed_diamond_monthly", false);
		BILLING_RENEWED_DIAMOND_YEARLY = RunConfig.SHARED_PREF.getBoolean("billing_renewed_diamond_yearly", false);
		BILLING_CANCELLED_DIAMOND_MONTHLY = RunConfig.SHARED_PREF.getBoolean("billing_cancelled_diamond_monthly", false);
		BILLING_CANCELLED_DIAMOND_YEARLY = RunConfig.SHARED_PREF.getBoolean("billing_cancelled_diamond_yearly", false);
	}

	/** Stores dynamic data from memory to device */
	public static void update()
	{
		// The editor is fetched on the calling thread, so SHARED_PREF must be set. The worker
		// reads the fields only when it runs, so a flag changed in between is saved with its newer
		// value.
		final SharedPreferences.Editor editor = RunConfig.SHARED_PREF.edit();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (editor != null)
				{
					editor.putBoolean("billing_purchased_diamond_yearly", BILLING_PURCHASED_DIAMOND_YEARLY);
					editor.putBoolean("billing_purchased_diamond_monthly", BILLING_PURCHASED_DIAMOND_MONTHLY);
					editor.putBoolean("billing_purchased_emerald", BILLING_PURCHASED_EMERALD);
					editor.putBoolean("billing_renewed_diamond_monthly", BILLING_RENEWED_DIAMOND_MONTHLY);
					editor.putBoolean("billing_renewed_diamond_yearly", BILLING_RENEWED_DIAMOND_YEARLY);
					editor.putBoolean("billing_cancelled_diamond_yearly", BILLING_CANCELLED_DIAMOND_YEARLY);
					editor.putBoolean("billing_cancelled_diamond_monthly", BILLING_CANCELLED_DIAMOND_MONTHLY);
					// The keys must match those in load exactly, or a saved flag is read back as
					// false.
					editor.apply();
				}
			}
		}).start();
	}

	public static void downgrade()
	{
		// Falls back to ruby unless a monthly renewal or yearly purchase is on record
		if (!BILLING_RENEWED_DIAMOND_MONTHLY && !BILLING_PURCHASED_DIAMOND_YEARLY)
		{
			RunConfig.USER_ACCESS = RunConfig.UserAccess.RUBY;
		}
		else
		{
			RunConfig.USER_ACCESS = RunConfig.UserAccess.EMERALD;
		}
		// This resets DataUI's flag in memory only. The update below saves this class's keys, so
		// DataUI.update must also run for the reset to persist.
		DataUI.UI_DIAMOND_SUCCESS_SHOWN = false;
		Logg.log("DataUser.downgrade", "Downgrade complete.");
		update();
	}
}
