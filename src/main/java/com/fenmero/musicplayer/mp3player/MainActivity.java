package com.fenmero.musicplayer.mp3player;

import android.app.Activity;
import android.os.Bundle;

import com.fenmero.musicplayer.mp3player.utils.Utils;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved theme is set before any view is inflated.
		Utils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
	}
}
