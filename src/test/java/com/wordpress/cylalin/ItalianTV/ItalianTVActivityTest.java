/*
 * Drives the launcher activity under Robolectric and checks what it shows, and which intents,
 * toasts, dialogs and ad requests come from its list rows, buttons and back presses. Each test
 * starts through launch() and then acts through small helpers. click taps a row, press clicks a
 * dialog button and then drains the main looper, and installOnly makes unresolved intents fail so
 * that the fallbacks can be seen. Ad requests are read back from the log under the MobileCore tag.
 * Tests that count only the ads from one action therefore clear the log after launching, because
 * launching logs ads of its own.
 */
package com.wordpress.cylalin.ItalianTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItalianTVActivityTest {
	/**
	 * Must match the app's package name: the launch intent lookup, the expected store links and
	 * the share text are all built from it.
	 */
	private static final String PACKAGE = "com.wordpress.cylalin.ItalianTV";

	/** Starts the activity from the manifest's launch intent, as a launcher does. */
	private ItalianTVActivity launch() {
		// Going through the package manager checks that the manifest declares this activity as the
		// launcher entry, not just that the class can be started; setup() then runs it through
		// create, start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(ItalianTVActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(ItalianTVActivity.class, launch).setup().get();
	}

	/**
	 * Inflates the row with no view to recycle and returns its name and description texts,
	 * checking along the way that the logo has a drawable.
	 */
	private static String[] row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.singletvlogo)).getDrawable());
		return new String[] {((TextView) row.findViewById(R.id.singletvname)).getText().toString(),
				((TextView) row.findViewById(R.id.singletvdescription)).getText().toString()};
	}

	/** The ads asked for since the log was last cleared, in order: each stand-in line starts with its kind. */
	private static void assertAds(String... kinds) {
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("MobileCore");
		// Checking the count first makes an extra or missing request fail even when every prefix
		// that is checked matches.
		assertEquals(kinds.length, ads.size());
		for (int i = 0; i < kinds.length; i++) {
			assertTrue(ads.get(i).msg.startsWith(kinds[i]));
		}
	}

	private static void click(ItalianTVActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.channelList);
		// A null view is passed, so only the position and id reach the item listener, and the row
		// index is given as both.
		list.performItemClick(null, position, position);
	}

	/** Makes startActivity throw for what nothing installed resolves, and installs an app for each scheme. */
	private static void installOnly(String... schemes) {
		// With activity checking on, startActivity throws for any intent that no registered
		// activity handles, so a call with no schemes makes every external open fail.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		for (String scheme : schemes) {
			// Each scheme gets its own app that accepts ACTION_VIEW with the default category,
			// which an implicit view intent needs in order to resolve.
			ComponentName app = new ComponentName("org.example." + scheme, "org.example." + scheme + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataScheme(scheme);
			packages.addActivityIfNotPresent(app);
			packages.addIntentFilterForActivity(app, filter);
		}
	}

	/** Clicks a button of the latest dialog; the dialog hands the click on through the main looper. */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Without idling, the button's handler has not run yet when the caller's next assertion
		// looks at the dialog or the started activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertView(Intent intent, String uri) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
		// This compares with equality rather than testing a bit, so NO_HISTORY must be the only
		// flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, intent.getFlags());
	}

	@Test
	public void startShowsTheChannelsInArrayOrderAndAsksForAds() {
		ItalianTVActivity activity = launch();

		assertEquals("Italian TV", activity.getTitle().toString());
		assertEquals("More apps", ((TextView) activity.findViewById(R.id.b_moretests)).getText().toString());
		assertEquals("Share", ((TextView) activity.findViewById(R.id.b_share)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.channelList);
		assertEquals(29, list.getAdapter().getCount());
		assertEquals("R.A.I. 1|Radio Televisione Italiana - canale 1", String.join("|", row(list, 0)));
		// Row 15 has an empty description, so its joined pair ends with the separator.
		assertEquals("Radio 105 TV|", String.join("|", row(list, 15)));
		assertEquals("Justice TV|Informazione Giuridica Indipendente", String.join("|", row(list, 28)));
		// Launching asks, in this order, for the SDK init, an interstitial and a stickee.
		assertAds("init", "interstitial", "stickee");
	}

	@Test
	public void tappingAChannelOpensItsSiteThenAsksForAStickee() {
		ItalianTVActivity activity = launch();
		// Clearing after launch leaves only the ads that the tap asks for.
		ShadowLog.clear();

		click(activity, 2);

		assertView(shadowOf(activity).getNextStartedActivity(), "http://www.rai3.rai.it/");
		assertAds("stickee");
	}

	@Test
	public void aChannelThatNothingOpensNamesItselfInAnErrorToast() {
		ItalianTVActivity activity = launch();
		// With no scheme installed, opening the channel's site fails; the toast names the channel
		// and no ad is requested on this path.
		installOnly();
		ShadowLog.clear();

		click(activity, 15);

		assertEquals("Error opening channel: Radio 105 TV", ShadowToast.getTextOfLatestToast());
		assertAds();
	}

	@Test
	public void shareOffersTheStoreLinkInAChooser() {
		ItalianTVActivity activity = launch();

		activity.findViewById(R.id.b_share).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, send.getFlags());
		assertEquals("Here is a great app - Italian TV", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Here is a link to a great app: https://play.google.com/store/apps/details?id=" + PACKAGE,
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsSearchesTheStore() {
		ItalianTVActivity activity = launch();
		// Both the store and the web schemes resolve here, so the store scheme is expected to be
		// the one used.
		installOnly("market", "http");

		activity.findViewById(R.id.b_moretests).performClick();

		assertView(shadowOf(activity).getNextStartedActivity(), "market://search?q=pub%3ASample+Dev+Studio");
	}

	@Test
	public void firstBackAsksForARatingAndLaterBacksLeave() {
		ItalianTVActivity activity = launch();
		ShadowLog.clear();

		// The first back press asks for an interstitial and a stickee and shows a rating dialog
		// instead of finishing.
		activity.onBackPressed();

		assertAds("interstitial", "stickee");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you like this app? Please, take a moment to give us 5 stars!", shadowOf(dialog).getMessage().toString());
		assertEquals("No thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Rate now!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertFalse(activity.isFinishing());

		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// Declining starts nothing, and the next back press finishes the activity, so the dialog
		// appears only on the first press.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateNowOpensTheStorePage() {
		ItalianTVActivity activity = launch();
		activity.onBackPressed();

		press(AlertDialog.BUTTON_POSITIVE);

		assertView(shadowOf(activity).getNextStartedActivity(), "market://details?id=" + PACKAGE);
	}

	@Test
	public void withNoStoreAppMoreAppsAndRateNowOpenTheWeb() {
		ItalianTVActivity activity = launch();
		// Only http resolves, so both the publisher search and the rating page fall back to web
		// addresses for the same targets.
		installOnly("http");

		activity.findViewById(R.id.b_moretests).performClick();
		assertView(shadowOf(activity).getNextStartedActivity(), "http://market.android.com/search?q=pub%3ASample+Dev+Studio");

		activity.onBackPressed();
		press(AlertDialog.BUTTON_POSITIVE);
		assertView(shadowOf(activity).getNextStartedActivity(), "http://play.google.com/store/apps/details?id=" + PACKAGE);
	}
}
