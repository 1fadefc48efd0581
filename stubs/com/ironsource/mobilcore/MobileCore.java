// Stand-in for the MobileCore ad SDK, which can't be had here: it shows no ad and uses no network, it
// only logs which ad the app asked for.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { INTERSTITIAL, STICKEEZ }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.i(TAG, "init " + devHash + " " + logType + " " + Arrays.toString(adUnits));
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		Log.i(TAG, "interstitial asked for by " + activity.getClass().getSimpleName());
	}

	public static void showStickee(Activity activity) {
		Log.i(TAG, "stickee asked for by " + activity.getClass().getSimpleName());
	}
}
