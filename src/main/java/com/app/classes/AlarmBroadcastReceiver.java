package com.app.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * The play-later timer's alarm: plays the sound that GlavnaActivity.startAlert chose through the
 * shared player. "POZICIJA" is the zero-based sound index, so position 0 plays sound1.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra("POZICIJA", 0);
		int resId = context.getResources().getIdentifier(
				"sound" + (position + 1), "raw", context.getPackageName());

		if (MediaPlayerClass.globalniPlayer != null) {
			MediaPlayerClass.globalniPlayer.release();
			MediaPlayerClass.globalniPlayer = null;
		}
		MediaPlayerClass.lastPlayedSoundPosition = position;
		MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, resId);
		MediaPlayerClass.globalniPlayer.start();
	}
}
