/*
 * Exercises the static helpers in Utils against a freshly built MainActivity: drawable lookups
 * that follow the stored theme id, stored now-playing and playlist-change state, the loading
 * dialog, the permission check, time formatting, clamping and base64. The lookups read whatever
 * setThemeID last stored, so each test stores a theme and then asserts.
 */
package com.fenmero.musicplayer.mp3player.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.view.View;

import com.fenmero.musicplayer.mp3player.MainActivity;
import com.fenmero.musicplayer.mp3player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		// Each test gets a new activity, and Robolectric resets stored state between tests. Every
		// test therefore starts on the default theme, which maps to the blue toolbar and the plain
		// drawables.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void toolbarBackgroundFollowsTheme() {
		View view = new View(activity);
		Utils.setDrawable(activity, view);
		assertEquals(R.drawable.blue_background_toolbar, shadowOf(view.getBackground()).getCreatedFromResId());
		// setThemeID stores the value that setDrawable reads on its next call, so the same view
		// gets a new background.
		Utils.setThemeID(activity, Utils.THEME_ORANGES);
		Utils.setDrawable(activity, view);
		assertEquals(R.drawable.oranges_background_toolbar, shadowOf(view.getBackground()).getCreatedFromResId());
	}

	@Test
	public void playerIconsFollowModeAndTheme() {
		assertEquals(R.drawable.ic_repeat, Utils.getDrawableRepeat(activity, 20));
		assertEquals(R.drawable.ic_repeat_all, Utils.getDrawableRepeat(activity, 21));
		assertEquals(R.drawable.ic_repeat_one, Utils.getDrawableRepeat(activity, 22));
		// Mode 23 gets the same icon as mode 20.
		assertEquals(R.drawable.ic_repeat, Utils.getDrawableRepeat(activity, 23));
		assertEquals(R.drawable.ic_shuffler_en, Utils.getDrawableShuffle(activity, true));
		assertEquals(R.drawable.ic_shuffler, Utils.getDrawableShuffle(activity, false));

		Utils.setThemeID(activity, Utils.THEME_ORANGES);
		// Under the oranges theme, only modes 21 and 22 and shuffle-on switch to the _ora
		// variants; mode 20 and shuffle-off stay plain.
		assertEquals(R.drawable.ic_repeat, Utils.getDrawableRepeat(activity, 20));
		assertEquals(R.drawable.ic_repeat_all_ora, Utils.getDrawableRepeat(activity, 21));
		assertEquals(R.drawable.ic_repeat_one_ora, Utils.getDrawableRepeat(activity, 22));
		assertEquals(R.drawable.ic_shuffler_en_ora, Utils.getDrawableShuffle(activity, true));
		assertEquals(R.drawable.ic_shuffler, Utils.getDrawableShuffle(activity, false));
	}

	@Test
	public void widgetDrawablesFollowThemeAndFallBackToBlue() {
		assertEquals(R.drawable.selector_checkbox, Utils.getIconCheckBox(activity));
		assertEquals(R.drawable.progress_seekbar, Utils.getProgressDrawableSeekbar(activity));
		assertEquals(R.drawable.thumb_seekbar, Utils.getThumbSeekbar(activity));

		Utils.setThemeID(activity, Utils.THEME_ORANGES);
		assertEquals(R.drawable.oranges_selector_checkbox, Utils.getIconCheckBox(activity));
		assertEquals(R.drawable.oranges_progress_seekbar, Utils.getProgressDrawableSeekbar(activity));
		assertEquals(R.drawable.oranges_thumb_seekbar, Utils.getThumbSeekbar(activity));

		// An id that matches no theme falls back to the blue drawables, the same as the default.
		Utils.setThemeID(activity, 99);
		assertEquals(R.drawable.selector_checkbox, Utils.getIconCheckBox(activity));
		assertEquals(R.drawable.progress_seekbar, Utils.getProgressDrawableSeekbar(activity));
		assertEquals(R.drawable.thumb_seekbar, Utils.getThumbSeekbar(activity));
	}

	@Test
	public void nowPlayingMatchesGenreAndId() {
		assertFalse(Utils.isNowPlaying(activity, Utils.ALBUM_LIST, 7));
		Utils.setNowPlaying(activity, Utils.ALBUM_LIST, 7);
		assertTrue(Utils.isNowPlaying(activity, Utils.ALBUM_LIST, 7));
		// A match needs both the list kind and the id, so the same id 7 under PLAY_LIST fails.
		assertFalse(Utils.isNowPlaying(activity, Utils.ALBUM_LIST, 8));
		assertFalse(Utils.isNowPlaying(activity, Utils.PLAY_LIST, 7));
	}

	@Test
	public void playlistChangeOnlyForPlayingList() {
		Utils.setNowPlaying(activity, Utils.PLAY_LIST, 3);
		Utils.setPlaylistChange(activity, Utils.PLAY_LIST, 3, true);
		assertTrue(Utils.isPlaylistChange(activity, Utils.PLAY_LIST, 3));
		// The flag is reported only for the list recorded as now playing.
		assertFalse(Utils.isPlaylistChange(activity, Utils.PLAY_LIST, 4));

		// Clearing the flag for list 4, which is not playing, leaves list 3's flag set.
		Utils.setPlaylistChange(activity, Utils.PLAY_LIST, 4, false);
		assertTrue(Utils.isPlaylistChange(activity, Utils.PLAY_LIST, 3));
	}

	@Test
	public void loadingDialogShowsAndHides() {
		Utils.showLoading(activity, R.string.app_name);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The title is always loading_delete, whatever message is passed; the message can come
		// from a string resource id or from a plain string.
		assertEquals(activity.getString(R.string.loading_delete), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getMessage());
		// hideLoading takes no arguments, so it closes the dialog that the last showLoading
		// opened.
		Utils.hideLoading();
		assertFalse(dialog.isShowing());

		Utils.showLoading(activity, "Deleting songs");
		dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Deleting songs", shadowOf(dialog).getMessage());
		Utils.hideLoading();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checkPermissionReportsGrant() {
		// Robolectric denies a permission until the application shadow grants it.
		assertFalse(Utils.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		assertTrue(Utils.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
	}

	@Test
	public void msToTextGivesMinutesAndSeconds() {
		// 125000 ms is 125 s, or 2 min 5 s, and each part is zero-padded to two digits.
		assertEquals("02:05", Utils.msToText(125000));
		// One hour shows as 60 minutes; minutes are not carried into hours.
		assertEquals("60:00", Utils.msToText(3600000));
	}

	@Test
	public void valueInRangeClamps() {
		assertEquals(2, Utils.getValueInRange(1, 2, 5));
		assertEquals(3, Utils.getValueInRange(3, 2, 5));
		assertEquals(5, Utils.getValueInRange(9, 2, 5));
		// When the bounds are swapped, the result is the second bound: 3 is raised to 5, then
		// capped at 2. This matches min(max(v, lo), hi).
		assertEquals(2, Utils.getValueInRange(3, 5, 2));
		assertEquals(0.5f, Utils.getValueInRange(-1f, 0.5f, 1f), 0f);
		assertEquals(0.75f, Utils.getValueInRange(0.75f, 0.5f, 1f), 0f);
		assertEquals(1f, Utils.getValueInRange(2f, 0.5f, 1f), 0f);
		assertEquals(0.5f, Utils.getValueInRange(0.75f, 1f, 0.5f), 0f);
	}

	@Test
	public void base64RoundTripsWithPadding() {
		// Two bytes make 16 bits, which gives three 6-bit characters and one '=' pad. One byte
		// gives two characters and '=='. Six bytes fill eight characters with no pad.
		String[][] cases = {{"Ma", "TWE="}, {"M", "TQ=="}, {"Music!", "TXVzaWMh"}};
		for (String[] c : cases) {
			byte[] bytes = c[0].getBytes(StandardCharsets.US_ASCII);
			assertEquals(c[1], Utils.base64Encode(bytes));
			assertArrayEquals(bytes, Utils.base64Decode(c[1]));
		}
		// These bytes have the top bit set, so the round trip checks that each byte is handled as
		// unsigned.
		byte[] high = {(byte) 0xFF, (byte) 0xFE, (byte) 0x80};
		assertArrayEquals(high, Utils.base64Decode(Utils.base64Encode(high)));
	}

	@Test
	public void base64DecodeRejectsBadLengthAndPassesNull() {
		// A length that is not a multiple of four is rejected, while null is returned as null.
		assertThrows(IllegalArgumentException.class, () -> Utils.base64Decode("TWF"));
		assertNull(Utils.base64Decode(null));
	}
}
