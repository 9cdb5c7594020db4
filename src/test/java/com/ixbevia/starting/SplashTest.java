/*
 * Drives the splash screen under Robolectric in four network and cache states. Each test checks
 * what the splash stores, what it loads into syvitro_Data and which screen it starts. Async tasks
 * run inline and the main looper is advanced by hand, so the splash's work completes before the
 * assertions. The online cases point syvitro_Data.addd at a local HTTP server, and the offline
 * cases clear the active network.
 */
package com.ixbevia.starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syvitro.photoslideshowwitheffects.animations.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start: the splash online, offline with the cache, and offline with none. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * One slide app and two round apps, so the counts and the first round link can be checked. The
	 * update value 7 is what the cache should keep.
	 */
	static final String XML = "<apps><update>7</update>"
			+ "<slide><app><appname>Slide One</appname><image>s.png</image><link>s1</link></app></slide>"
			+ "<round><app><appname>Round One</appname><image>r.png</image><link>r1</link></app>"
			+ "<app><appname>Round Two</appname><image>r2.png</image><link>r2</link></app></round></apps>";

	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Runs AsyncTask work on the calling thread, so downloads finish while the looper is
		// idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context app = RuntimeEnvironment.getApplication();
		// The preferences file named after the package, where the tests seed and read the cached
		// update, slide and round.
		prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	static void offline() {
		// With no active network, syvitro_Connection reports offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static Intent runSplash(syvitro_SplashActivity splash, boolean print) {
		TextView title = splash.findViewById(R.id.syvitro_syvitro_syvitro_syvitro_shiv_t1);
		// Idles up to 40 steps of 300 ms, 12 seconds of looper time, and stops as soon as the
		// splash finishes.
		for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			if (print)
				System.out.println("splash: " + title.getText());
		}
		// Null when the splash started nothing.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void onlineFirstRunCachesTheListsAndOpensTheMainScreen() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/applist.xml", exchange -> {
			byte[] body = XML.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		syvitro_Data.addd = "http://127.0.0.1:" + server.getAddress().getPort() + "/applist.xml";
		try {
			Intent next = runSplash(Robolectric.setupActivity(syvitro_SplashActivity.class), true);
			// The update tag's text is cached, and both lists are cached as text holding their app
			// names.
			assertEquals("7", prefs.getString("update", null));
			assertTrue(prefs.getString("slide", "").contains("Slide One"));
			assertTrue(prefs.getString("round", "").contains("Round Two"));
			// The parsed lists are also left in syvitro_Data: one slide app, and round apps in
			// document order.
			assertEquals(1, syvitro_Data.slide.size());
			assertEquals("r1", syvitro_Data.round.get(0).get("link"));
			System.out.println("app lists: slide " + syvitro_Data.slide + ", round " + syvitro_Data.round);
			assertEquals(syvitro_One_Activity.class.getName(), next.getComponent().getClassName());
			syvitro_One_Activity main = Robolectric.buildActivity(syvitro_One_Activity.class, next)
					.setup().get();
			System.out.println("main screen: " + main.getTitle() + " / "
					+ ((Button) main.findViewById(R.id.syvitro_select_btn)).getText());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void onlineWithTheListServerDownKeepsTheCacheAndOpensTheMainScreen() throws Exception {
		// A cache is already present, so the failed download should leave it as it is.
		prefs.edit().putString("update", "7").putString("slide", "[]").putString("round", "[]").commit();
		// a server with no app list answers 404
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
		syvitro_Data.addd = "http://127.0.0.1:" + server.getAddress().getPort() + "/applist.xml";
		try {
			Intent next = runSplash(Robolectric.setupActivity(syvitro_SplashActivity.class), false);
			assertEquals("7", prefs.getString("update", null));
			assertEquals(syvitro_One_Activity.class.getName(), next.getComponent().getClassName());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void offlineWithTheCacheOpensTheMainScreen() {
		prefs.edit().putString("update", "7").putString("slide", "[{\"appname\":\"S\"}]")
				.putString("round", "[]").commit();
		offline();
		Intent next = runSplash(Robolectric.setupActivity(syvitro_SplashActivity.class), false);
		// The cached slide text is read back as a list of maps.
		assertEquals("S", syvitro_Data.slide.get(0).get("appname"));
		assertEquals(syvitro_One_Activity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void offlineWithNoCacheAsksForInternetAndCancelFinishes() {
		offline();
		syvitro_SplashActivity splash = Robolectric.setupActivity(syvitro_SplashActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With neither network nor cache the splash asks for Internet. Its negative button then
		// finishes the splash.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Requires Internet"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the work queued by the click run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
