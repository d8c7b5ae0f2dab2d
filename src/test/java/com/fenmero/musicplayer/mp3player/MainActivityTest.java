/*
 * Runs MainActivity under Robolectric to check that the stored theme id decides the activity's
 * theme at creation, and that Utils.changeToTheme swaps it only when the id actually changes.
 * Theme ids stored through the application context are picked up by activities built afterwards.
 */
package com.fenmero.musicplayer.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmero.musicplayer.mp3player.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reads the theme resource id recorded by the shadow, so the tests see what Utils applied.
	 */
	private static int themeOf(MainActivity activity) {
		return shadowOf(activity).callGetThemeResId();
	}

	@Test
	public void startsWithSavedTheme() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no theme stored in a fresh Robolectric environment, the activity gets DeepPurple.
		assertEquals(R.style.AppTheme_DeepPurple, themeOf(activity));
	}

	@Test
	public void changeToThemeRecreatesOnlyOnChange() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity first = controller.get();
		Utils.changeToTheme(first, Utils.THEME_ORANGES);
		// Idling the main looper lets any posted recreation finish before the controller returns
		// its current activity.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity second = controller.get();
		assertNotSame(first, second);
		assertEquals(Utils.THEME_ORANGES, Utils.getThemeID(second));
		assertEquals(R.style.AppTheme_OrangesTheme, themeOf(second));

		Utils.changeToTheme(second, Utils.THEME_ORANGES);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(second, controller.get());
	}

	@Test
	public void unknownThemeIdLeavesManifestTheme() {
		// The id is stored before the activity is built because the theme is applied in onCreate;
		// 99 matches no theme.
		Utils.setThemeID(RuntimeEnvironment.getApplication(), 99);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.style.AppTheme, themeOf(activity));
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-hdpi")
	public void widthDeviceIsDisplayWidthInPixels() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 400dp wide at hdpi density (1.5) gives 400 × 1.5 = 600 pixels.
		assertEquals(600, Utils.getWidthDevice(activity));
	}
}
