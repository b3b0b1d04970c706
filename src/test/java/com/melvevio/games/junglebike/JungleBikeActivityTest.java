/*
 * Drives the hosting activity under Robolectric and plays the game's part through its
 * GameCallback, checking each message code, the banner and interstitial ads, sharing and
 * analytics. Ad and analytics results come from the stub SDKs: an ad load answers only when the
 * main looper is idled, and fails when the shadow connectivity has no active network. Analytics
 * hits and shown ads are read back from ShadowLog. Each test calls launch first, which builds a
 * fresh activity and takes the game's callback from it.
 */
package com.melvevio.games.junglebike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {

	/**
	 * The store page is expected both as the ACTION_VIEW data for message 5 and inside the share
	 * text for message 6.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.galtador.games.mrbeanride";

	private JungleBikeActivity activity;
	private GameCallback game;

	@Before
	public void setUp() {
		// Robolectric's paused AsyncTask work then runs inline on the calling thread, so any
		// AsyncTask the activity starts finishes without a background executor.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
	}

	private void launch() {
		activity = Robolectric.buildActivity(JungleBikeActivity.class).setup().get();
		// Drains the ad loads that launch posted to the main looper, so the banner's result is
		// known before a test looks at the container.
		idle();
		// The test acts as the game by calling the same callback that the activity handed to
		// JungleBike.
		game = ((JungleBike) activity.getApplicationListener()).callback;
	}

	private void idle() {
		// Runs everything posted to the main looper, including the stub AdRequest's answers;
		// without it no ad ever loads or fails.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void goOffline() {
		// With a null active network, each later stub ad load answers with the network error code.
		// The setting lasts across launches because the connectivity manager belongs to the
		// application.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	private ViewGroup mainView() {
		// Child 0 of the content frame is the activity's root layout, whose own children are the
		// game view and then the banner container, as the first test asserts.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private ViewGroup bannerContainer() {
		return (ViewGroup) mainView().getChildAt(1);
	}

	private static List<String> logs(String tag) {
		// Only the message text is kept, in logging order, so tests can index hits by position.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static int count(String tag, String message) {
		// Counts exact matches only, so a message that merely contains the text is not counted.
		return Collections.frequency(logs(tag), message);
	}

	private void addShareTarget(String packageName, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = name;
		// Registers the target for a text/plain ACTION_SEND, so the package manager shadow returns
		// it when that intent is resolved.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void startShowsGameUnderHiddenLoadedBanner() {
		launch();
		Window window = activity.getWindow();
		// After launch the window must have no title bar and must be full screen.
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(2, mainView().getChildCount());
		assertEquals(((AndroidGraphics) activity.getGraphics()).getView(), mainView().getChildAt(0));
		// The container stays hidden until message 1, even though the banner already loaded over
		// Robolectric's default connected network.
		assertEquals(View.GONE, bannerContainer().getVisibility());
		assertEquals(1, bannerContainer().getChildCount());
		assertTrue(bannerContainer().getChildAt(0) instanceof AdView);
		// The field is read by name through reflection, so renaming the activity's tracker field
		// breaks this test.
		assertNotNull(ReflectionHelpers.getField(activity, "tracker"));
	}

	@Test
	public void messagesOneAndTwoShowAndHideBanner() {
		launch();
		game.sendMessage(1);
		assertEquals(View.VISIBLE, bannerContainer().getVisibility());
		game.sendMessage(2);
		assertEquals(View.GONE, bannerContainer().getVisibility());
	}

	@Test
	public void bannerIsAddedOnceAndNotWhenItFails() {
		launch();
		// A second load of a banner that has already loaded must still leave exactly one child, so
		// a repeated success does not add the view twice.
		AdView banner = (AdView) bannerContainer().getChildAt(0);
		banner.loadAd(new AdRequest.Builder().build());
		idle();
		assertEquals(1, bannerContainer().getChildCount());

		// Going offline before the second launch makes the new activity's banner load answer with
		// the network error during launch's idle, and the container ends up empty.
		goOffline();
		launch();
		assertEquals(0, bannerContainer().getChildCount());
		// With the stub's error code of 2, the expected line is "banner failed : 2".
		assertTrue(logs("JungleBikeActivity").contains("banner failed : " + AdRequest.ERROR_CODE_NETWORK_ERROR));
	}

	@Test
	public void messageThreeLoadsOneInterstitialUntilFourShowsIt() {
		launch();
		// Message 4 before any message 3 shows nothing, because no interstitial exists yet.
		game.sendMessage(4);
		assertEquals(0, count("JungleBikeActivity", "show interstitials"));

		// Without idling, the load started by message 3 is still queued, so message 4 finds no
		// loaded ad.
		game.sendMessage(3);
		game.sendMessage(4);
		assertEquals(0, count("JungleBikeActivity", "show interstitials"));
		idle();
		// A second message 3 after the first load has finished starts no new load, so init and
		// loaded are each logged once.
		game.sendMessage(3);
		idle();
		assertEquals(1, count("JungleBikeActivity", "init Interstitial"));
		assertEquals(1, count("JungleBikeActivity", "interstitial loaded"));
		// Kept to prove that the later reload reuses the same InterstitialAd object.
		Object interstitial = ReflectionHelpers.getField(activity, "interstitial");

		// Showing uses up the stub ad, so the next message 3 inits and loads again, which raises
		// both counts to 2.
		game.sendMessage(4);
		assertEquals(1, count("Ads", "interstitial shown for YOUR_ADMOB_INTERSTITIAL_ID"));
		game.sendMessage(3);
		idle();
		assertEquals(2, count("JungleBikeActivity", "init Interstitial"));
		assertEquals(2, count("JungleBikeActivity", "interstitial loaded"));
		assertSame(interstitial, ReflectionHelpers.getField(activity, "interstitial"));
	}

	@Test
	public void failedInterstitialLoadsAgainWhileAdBuddizIsOff() {
		launch();
		// Saved so the test can come back online later, since goOffline replaces it with null.
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		goOffline();
		game.sendMessage(3);
		idle();
		// The failed load is logged with the stub's network error code and clears
		// interstitialHasInited, so the next message 3 inits again.
		assertEquals(1, count("JungleBikeActivity", "interstitial failed, code = " + AdRequest.ERROR_CODE_NETWORK_ERROR));
		assertFalse((Boolean) ReflectionHelpers.getField(activity, "interstitialHasInited"));
		// With nothing loaded, message 4 logs the skip line instead of showing an ad.
		game.sendMessage(4);
		idle();
		assertEquals(1, count("JungleBikeActivity", "... not loaded yet, skip it"));

		shadowOf(connectivity()).setActiveNetworkInfo(online);
		game.sendMessage(3);
		idle();
		game.sendMessage(4);
		idle();
		// Back online, the second init (the count of 2 includes the failed one) loads and the
		// Google ad is shown; AdBuddiz is never loaded by the activity or shown by its stub.
		assertEquals(0, count("JungleBikeActivity", "loadFullAds adbuddiz"));
		assertEquals(2, count("JungleBikeActivity", "init Interstitial"));
		assertEquals(1, count("Ads", "interstitial shown for YOUR_ADMOB_INTERSTITIAL_ID"));
		assertTrue(logs("AdBuddiz").isEmpty());
	}

	@Test
	public void messageFiveOpensStorePage() {
		launch();
		game.sendMessage(5);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(STORE), started.getData());
	}

	@Test
	public void sharingTargetsMatchingAppsOrFallsBack() {
		launch();
		// With no app handling ACTION_SEND, nothing is started, yet the fb_share event is still
		// sent and is the first hit.
		game.sendMessage(6);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(logs(Tracker.TAG).get(0).contains("label=fb_share"));

		// Of the three targets, the com.facebook.katana package becomes the chooser's main intent,
		// the FaceShare activity is the only extra, and the mail app is left out.
		addShareTarget("com.example.mail", "com.example.mail.Compose");
		addShareTarget("com.facebook.katana", "com.facebook.katana.Share");
		addShareTarget("com.example.social", "com.example.social.FaceShare");
		game.sendMessage(6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Select app to share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", share.getPackage());
		assertEquals("Jungle Bike", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
		Parcelable[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, more.length);
		assertEquals("com.example.social", ((Intent) more[0]).getPackage());

		// Message 7 opens a chooser with another title. Its hit is at index 2 because indexes 0
		// and 1 are the two fb_share events.
		game.sendMessage(7);
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		assertTrue(logs(Tracker.TAG).get(2).contains("label=twitter_share"));
	}

	@Test
	public void eventsAndScreensReachAnalytics() {
		launch();
		game.sendEvent("crash");
		game.trackScreen("menu");
		List<String> hits = logs(Tracker.TAG);
		assertEquals(2, hits.size());
		// The Tracker stub prints the hit as a TreeMap with sorted keys, so an event reads action,
		// category, label, then tracker and type, and one substring check covers all three.
		assertTrue(hits.get(0).contains("action=event, category=game, label=crash"));
		assertTrue(hits.get(0).contains("type=event"));
		// screen=menu comes from setScreenName, which the stub tracker keeps and adds to every
		// later hit as well.
		assertTrue(hits.get(1).contains("screen=menu"));
		assertTrue(hits.get(1).contains("type=screenview"));
	}

	@Test
	public void otherMessagesDoNothing() {
		launch();
		// Codes 0 and 8 lie just outside 1 to 7, the codes tested above, and must leave the banner
		// hidden, start nothing and send no hit.
		game.sendMessage(0);
		game.sendMessage(8);
		idle();
		assertEquals(View.GONE, bannerContainer().getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, count("JungleBikeActivity", "init Interstitial"));
		assertTrue(logs(Tracker.TAG).isEmpty());
	}
}
