/*
 * Collects static helpers for the music player: time formatting, clamping, permission and
 * screen-size checks, a Base64 encoder and decoder over the CODES alphabet, and theme handling.
 * Theme ID, now-playing pair and playlist-change flag all live in one private SharedPreferences
 * file named after the app_name string, so every getter and setter here shares that store. The
 * stored theme ID drives onActivityCreateSetTheme and each drawable picker, and the pickers fall
 * back to their default resource for any other ID. A single static progress dialog is shared
 * between showLoading and hideLoading.
 */
package com.fenmero.musicplayer.mp3player.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;

import com.fenmero.musicplayer.mp3player.MainActivity;
import com.fenmero.musicplayer.mp3player.R;

import java.util.Locale;

public class Utils {
	public static final String FB_MAIL_TO = "contact@mail.example";
	public static final String FRAGMENT_CURRENT = "fragment_current";

	private static ProgressDialog mProgressDialog;

	/**
	 * Splits whole seconds into minutes and seconds, zero-padded to two digits. For example,
	 * 125000 ms is 125 s, which gives "02:05". Minutes are not wrapped into hours, so 3725000 ms
	 * gives "62:05".
	 */
	public static String msToText(long msec) {
		return String.format(Locale.getDefault(), "%02d:%02d", (msec / 1000) / 60, (msec / 1000) % 60);
	}

	/**
	 * Clamps input to [min, max]. For input 5, min 10 and max 20, max(10, 5) is 10 and min(20, 10)
	 * is 10. If min exceeds max, the result is always max.
	 */
	public static float getValueInRange(float input, float min, float max) {
		return Math.min(max, Math.max(min, input));
	}

	public static int getValueInRange(int input, int min, int max) {
		return Math.min(max, Math.max(min, input));
	}

	/**
	 * Below API 23, permissions are granted at install time, so the runtime check is skipped and
	 * true is returned.
	 */
	public static boolean checkPermission(Context ct, String permission) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| ContextCompat.checkSelfPermission(ct, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns the default display's width in pixels for the activity's current orientation.
	 */
	@SuppressLint("NewApi")
	public static int getWidthDevice(MainActivity activity) {
		Display display = activity.getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	/**
	 * Writes the theme and restarts only when it differs from the stored one, so picking the
	 * current theme does nothing.
	 */
	public static void changeToTheme(MainActivity activity, int theme) {
		if (getThemeID(activity) != theme) {
			setThemeID(activity, theme);
			restart(activity);
		}
	}

	/**
	 * Maps the stored ID to a style. THEME_BLUE selects the DeepPurple style, and any other ID
	 * leaves the manifest theme in place. The style only takes effect if this runs before the
	 * activity inflates its views.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		switch (getThemeID(activity)) {
			case Utils.THEME_BLUE:
				activity.setTheme(R.style.AppTheme_DeepPurple);
				break;
			case Utils.THEME_ORANGES:
				activity.setTheme(R.style.AppTheme_OrangesTheme);
				break;
		}
	}

	/**
	 * recreate() rebuilds the activity in place. On older versions, the activity is finished and
	 * relaunched with its own intent, using a fade between the two.
	 */
	@SuppressLint("NewApi")
	public static void restart(Activity activity) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.recreate();
		} else {
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			activity.startActivity(activity.getIntent());
		}
	}

	/**
	 * Screen and list identifiers 0 to 12, plus ABOUT. The theme IDs 13 and 14 share the same int
	 * range, so new screen IDs must not reuse them.
	 */
	public static final int SONG_LIST = 0;
	public static final int ALBUM_LIST = 1;
	public static final int ARTIS_LIST = 2;
	public static final int GENRES = 3;
	public static final int PLAY_LIST = 4;
	public static final int FAVORITE = 5;
	public static final int EQUALIZER = 6;
	public static final int SETTING = 7;
	public static final int ALBUM_LIST_INFO = 8;
	public static final int ARTIST_LIST_INFO = 9;
	public static final int GENRES_INFO = 10;
	public static final int PLAY_LIST_INFO = 11;
	public static final int NOW_PLAYING_INFO = 12;
	public static final int THEME_BLUE = 13;
	public static final int THEME_ORANGES = 14;
	public static final int PLAY_ONE_SONG = 15;
	public static final int ABOUT = 77;

	/**
	 * Decodes four characters into up to three bytes. The output length is three quarters of the
	 * input length, minus the characters from the first '=' to the end. For example, a
	 * four-character block ending in one '=' yields 2 bytes. Returns null for null input and
	 * rejects lengths that are not a multiple of 4.
	 */
	public static byte[] base64Decode(String input) {
		if (input == null) {
			return null;
		}

		if (input.length() % 4 != 0) {
			throw new IllegalArgumentException("Invalid base64 input");
		}

		byte decoded[] = new byte[(input.length() * 3 / 4) - (input.indexOf('=') > 0 ? (input.length() - input.indexOf('=')) : 0)];
		char[] inChars = input.toCharArray();
		int j = 0;
		int b[] = new int[4];
		for (int i = 0; i < inChars.length; i += 4) {
			// This could be made faster (but more complicated) by precomputing these index locations.
			b[0] = CODES.indexOf(inChars[i]);
			b[1] = CODES.indexOf(inChars[i + 1]);
			b[2] = CODES.indexOf(inChars[i + 2]);
			b[3] = CODES.indexOf(inChars[i + 3]);
			// '=' sits at index 64 of CODES, so an index of 64 marks padding and the later bytes
			// of the block are skipped. For indices 19, 22, 4 and 64, the first byte is
			// (19<<2)|(22>>4) = 77. The second is (22<<4)|(4>>2) = 353, which truncates to 97, and
			// there is no third byte.
			decoded[j++] = (byte) ((b[0] << 2) | (b[1] >> 4));
			if (b[2] < 64) {
				decoded[j++] = (byte) ((b[1] << 4) | (b[2] >> 2));
				if (b[3] < 64) {
					decoded[j++] = (byte) ((b[2] << 6) | b[3]);
				}
			}
		}

		return decoded;
	}

	/**
	 * Packs each 3 bytes into four 6-bit indices into CODES, padding a short final group with '='
	 * or "==". For bytes 77 and 97, the indices are 19, 22 and 4, followed by one '='.
	 */
	public static String base64Encode(byte[] in) {
		StringBuilder out = new StringBuilder((in.length * 4) / 3);
		int b;
		for (int i = 0; i < in.length; i += 3) {
			b = (in[i] & 0xFC) >> 2;
			out.append(CODES.charAt(b));
			b = (in[i] & 0x03) << 4;
			if (i + 1 < in.length) {
				b |= (in[i + 1] & 0xF0) >> 4;
				out.append(CODES.charAt(b));
				b = (in[i + 1] & 0x0F) << 2;
				if (i + 2 < in.length) {
					b |= (in[i + 2] & 0xC0) >> 6;
					out.append(CODES.charAt(b));
					b = in[i + 2] & 0x3F;
					out.append(CODES.charAt(b));
				} else {
					out.append(CODES.charAt(b));
					out.append('=');
				}
			} else {
				out.append(CODES.charAt(b));
				out.append("==");
			}
		}
		return out.toString();
	}

	/**
	 * Keys inside the shared preferences file.
	 */
	private static final String THEME_ID = "theme_id";
	private static final String NOW_PLAYING = "now_playing";
	private static final String GENRE_NOW_PLAYING = "genre_now_playing";
	private static final String PLAYLIST_CHANGE = "playlist_change";

	/**
	 * Indices 0 to 63 are the Base64 digits, and index 64 is the padding character.
	 */
	private static final String CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	public static int getThemeID(Context context) {

		SharedPreferences prefer = context.getSharedPreferences(context
				.getString(R.string.app_name), Context.MODE_PRIVATE);

		// With nothing stored yet, the blue theme is used.
		return prefer.getInt(THEME_ID, Utils.THEME_BLUE);
	}

	public static void setThemeID(Context context, int themeID) {
		SharedPreferences prefer = context.getSharedPreferences(context
				.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefer.edit();

		edit.putInt(THEME_ID, themeID);
		// commit() writes synchronously, so the new theme is on disk before restart recreates the
		// activity.
		edit.commit();
	}

	/**
	 * Stores genre and ID as a pair, and isNowPlaying matches only when both agree.
	 */
	public static void setNowPlaying(Context context, int genre, long idNowPlaying) {

		SharedPreferences prefer = context.getSharedPreferences(context
				.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefer.edit();

		edit.putLong(NOW_PLAYING, idNowPlaying);
		edit.putInt(GENRE_NOW_PLAYING, genre);

		edit.commit();
	}

	public static boolean isNowPlaying(Context context, int genrePlaying, long idNowPlaying) {

		SharedPreferences prefer = context.getSharedPreferences(context
				.getString(R.string.app_name), Context.MODE_PRIVATE);
		// The -1 defaults mean that before any setNowPlaying call, only the pair (-1, -1) counts
		// as playing.
		long id = prefer.getLong(NOW_PLAYING, -1);
		int genre = prefer.getInt(GENRE_NOW_PLAYING, -1);

		if (genre == genrePlaying && id == idNowPlaying) {
			return true;
		}
		return false;
	}

	/**
	 * The flag is written only when the given genre and playlist are the ones now playing. There
	 * is one flag for the whole app, not one per playlist.
	 */
	@SuppressLint("CommitPrefEdits")
	public static void setPlaylistChange(Context context, int genrePlaying, long playlistID, boolean isChange) {

		if (isNowPlaying(context, genrePlaying, playlistID)) {

			SharedPreferences prefer = context.getSharedPreferences(context
					.getString(R.string.app_name), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefer.edit();

			edit.putBoolean(PLAYLIST_CHANGE, isChange);

			edit.commit();
		}
	}

	/**
	 * Any playlist that is not the one now playing always reports false, whatever the stored flag
	 * says.
	 */
	public static boolean isPlaylistChange(Context context, int genrePlaying, long playlistID) {

		if (!isNowPlaying(context, genrePlaying, playlistID)) {
			return false;
		}
		SharedPreferences prefer = context.getSharedPreferences(context
				.getString(R.string.app_name), Context.MODE_PRIVATE);

		return prefer.getBoolean(PLAYLIST_CHANGE, false);
	}

	@SuppressLint("NewApi")
	public static final void setDrawable(Context context, View view) {
		int themeID = Utils.getThemeID(context);
		int idDrawble = R.drawable.blue_background_toolbar;

		switch (themeID) {
			case Utils.THEME_BLUE:
				idDrawble = R.drawable.blue_background_toolbar;
				break;
			case Utils.THEME_ORANGES:
				idDrawble = R.drawable.oranges_background_toolbar;
				break;
		}
		// setBackground exists only from API 16, so older devices use the older
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(ContextCompat.getDrawable(context, idDrawble));
		} else {
			view.setBackground(ContextCompat.getDrawable(context, idDrawble));
		}
	}

	/**
	 * Returns the repeat icon for the mode under the current theme. Mode 20 uses the same icon in
	 * both themes. Any unknown mode or theme gets ic_repeat.
	 */
	public static final int getDrawableRepeat(Context context, int mode) {

		int themeID = Utils.getThemeID(context);
		int idRepeat = R.drawable.ic_repeat;

		// mode: 20 = no repeat, 21 = repeat all, 22 = repeat one
		switch (themeID) {
			case Utils.THEME_BLUE:
				switch (mode) {
					case 20:
						idRepeat = R.drawable.ic_repeat;
						break;
					case 21:
						idRepeat = R.drawable.ic_repeat_all;
						break;
					case 22:
						idRepeat = R.drawable.ic_repeat_one;
						break;
				}

				break;

			case Utils.THEME_ORANGES:

				switch (mode) {
					case 20:
						idRepeat = R.drawable.ic_repeat;
						break;
					case 21:
						idRepeat = R.drawable.ic_repeat_all_ora;
						break;
					case 22:
						idRepeat = R.drawable.ic_repeat_one_ora;
						break;
				}

				break;
		}
		return idRepeat;

	}

	/**
	 * When shuffle is off, the plain icon is returned whatever the theme. When it is on, the
	 * themed enabled icon is returned.
	 */
	public static final int getDrawableShuffle(Context context, boolean mode) {

		int themeID = Utils.getThemeID(context);
		int shuffle = R.drawable.ic_shuffler;

		if (mode) {
			switch (themeID) {
				case Utils.THEME_BLUE:

					shuffle = R.drawable.ic_shuffler_en;
					break;

				case Utils.THEME_ORANGES:

					shuffle = R.drawable.ic_shuffler_en_ora;
					break;
			}

		}
		return shuffle;

	}

	public static final int getIconCheckBox(Context context) {

		int themeID = Utils.getThemeID(context);
		int idDrawble = R.drawable.selector_checkbox;

		switch (themeID) {
			case Utils.THEME_BLUE:
				idDrawble = R.drawable.selector_checkbox;
				break;
			case Utils.THEME_ORANGES:
				idDrawble = R.drawable.oranges_selector_checkbox;
				break;
		}

		return idDrawble;
	}

	public static final int getProgressDrawableSeekbar(Context context) {

		int themeID = Utils.getThemeID(context);
		int idDrawble = R.drawable.progress_seekbar;

		switch (themeID) {
			case Utils.THEME_BLUE:
				idDrawble = R.drawable.progress_seekbar;
				break;
			case Utils.THEME_ORANGES:
				idDrawble = R.drawable.oranges_progress_seekbar;
				break;
		}

		return idDrawble;
	}

	public static final int getThumbSeekbar(Context context) {

		int themeID = Utils.getThemeID(context);
		int idDrawble = R.drawable.thumb_seekbar;

		switch (themeID) {
			case Utils.THEME_BLUE:
				idDrawble = R.drawable.thumb_seekbar;
				break;
			case Utils.THEME_ORANGES:
				idDrawble = R.drawable.oranges_thumb_seekbar;
				break;
		}

		return idDrawble;
	}


	/**
	 * Shows an indeterminate dialog whose title is always the loading_delete string, and stores it
	 * in the static field. A second call replaces the reference, so hideLoading dismisses only the
	 * latest dialog.
	 */
	public static void showLoading(Context context, int idString) {
		mProgressDialog = ProgressDialog.show(context,
				context.getString(R.string.loading_delete),
				context.getString(idString), true);
	}

	public static void showLoading(Context context, String str) {
		mProgressDialog = ProgressDialog.show(context,
				context.getString(R.string.loading_delete),
				str, true);
	}

	/**
	 * Call only after showLoading has set the dialog.
	 */
	public static void hideLoading() {
		mProgressDialog.dismiss();
	}
}
