package com.cylenia.shangjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.cylenia.shangjia.pullrefresh.ILoadingLayout;
import com.cylenia.shangjia.pullrefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/** Starts the shop server of stubs/ on free ports for each test, the proxy settings pointing at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ShopServerTestBase {

	protected ShopServer server;

	@Before
	public void startServer() {
		// Port 0 lets the server take free ports.
		server = ShopServer.start(0);
		// These properties are JVM-wide. All of the app's HTTP and HTTPS traffic goes through the
		// stub server, HTTPS to its TLS port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
	}

	@After
	public void stopServer() {
		// Runs after every test so the next test gets fresh ports and data.
		server.stop();
	}

	/** Logs shop 1 in, as a successful login stores it. */
	protected static void logIn() {
		MyApplication.getInstance().setShopID("1");
		MyApplication.getInstance().setTitle("街角便利店");
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the screen through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen that the app started, or null. */
	protected static Intent nextStarted() {
		// Each call takes the intent off the queue, so a second call gives the screen started
		// after it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Pulls the list down from its top and lets go. */
	protected static void pullDown(PullToRefreshListView ptr) {
		ptr.getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The list is pressed at y 100, dragged 240 px down and released there.
		int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}, y = {100, 340, 340};
		for (int i = 0; i < 3; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action[i], 10, y[i], 0));
		}
	}

	/** Whether the list's header is back at rest, its refresh over. */
	protected static boolean refreshed(PullToRefreshListView ptr) {
		return ((ILoadingLayout) ptr.getChildAt(0)).getState() == ILoadingLayout.State.RESET;
	}

	/** Runs the main looper while background work goes on, until done holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round idles 50 ms of looper time and sleeps 50 ms of real time so background
		// threads can finish. 200 rounds give about 10 s.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
