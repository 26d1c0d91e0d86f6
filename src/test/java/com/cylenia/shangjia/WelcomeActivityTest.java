/*
 * Launches the app through its launcher intent and checks which screen the splash opens. On the
 * first run it opens login, again login when no shop is stored, and the main screen once shop 1 is
 * logged in.
 */
package com.cylenia.shangjia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cylenia.shangjia.activity.DengLuActivity;
import com.cylenia.shangjia.activity.ErJiYeActivity;
import com.cylenia.shangjia.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WelcomeActivityTest extends ShopServerTestBase {

	/** Starts the app from its launcher intent; gives the screen that the splash opens. */
	private static String launch() throws Exception {
		WelcomeActivity w = start(WelcomeActivity.class, RuntimeEnvironment.getApplication()
				.getPackageManager().getLaunchIntentForPackage("com.yzf.huilian.shangjia"));
		waitFor(w::isFinishing);
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void opensLoginOnFirstRunThenMainOrLoginByStoredShop() throws Exception {
		assertEquals(DengLuActivity.class.getName(), launch());
		// Opening the main screen clears the first-run flag, so the next launch takes the
		// stored-shop path.
		start(ErJiYeActivity.class, new Intent());
		// Drops any screen queued meanwhile, so launch reads the one the splash opened.
		nextStarted();
		assertEquals(DengLuActivity.class.getName(), launch());
		logIn();
		assertEquals(ErJiYeActivity.class.getName(), launch());
	}
}
