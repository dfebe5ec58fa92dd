/*
 * Static holder for one app-wide MediaPlayer and the index of the last-played sound, where -1
 * means none yet; the private constructor blocks instances.
 */
package com.app.classes;

import android.media.MediaPlayer;

public class MediaPlayerClass {

    public static int lastPlayedSoundPosition = -1;
    public static MediaPlayer globalniPlayer = new MediaPlayer();

    private MediaPlayerClass()
    {

    }
}
