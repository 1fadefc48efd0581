// Stand-in for the MobileCore ad SDK, which can't be had here: only the members that the app calls.
package com.ironsource.mobilcore;

/** Told when an interstitial closes. */
public interface CallbackResponse {
	enum TYPE { CLOSED }

	void onConfirmation(TYPE type);
}
