/*
 * Handles widget taps: it plays the bundled raw sound chosen by the BR_ZVUKA extra, stops it when
 * the same sound is tapped again, or switches to another. The index of the last started sound is
 * kept as text in the private file prethodniZvuk, which Utils.UpdateWidgets also reads to choose
 * play or stop icons. Playback lives in the static widgetMediaPlayer, shared by every receiver
 * instance, and its completion listener redraws the widgets so icons return to play. Each tap ends
 * with a widget refresh.
 */
package com.app.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class WidgetSoundPlayReceiver extends BroadcastReceiver {

        /**
         * The single player shared by all taps and read by Utils.UpdateWidgets. Every path
         * releases the previous player before creating a new one.
         */
        public static MediaPlayer widgetMediaPlayer;
        int prethodnoPusteni=0;
        public WidgetSoundPlayReceiver() {
        }
        /**
         * read and write use this field, so they work only after onReceive has set it.
         */
        Context appContext;
        @Override
        public void onReceive(final Context context, Intent intent) {
                appContext=context;
                // Zero-based index with a default of 0: index 0 plays sound1.
                int brZvuka=intent.getIntExtra("BR_ZVUKA",0);
                String prethodnoPustenS=read("prethodniZvuk");
                // The prethodniZvuk file holds the index of the last started sound as text.
                // Seeding it with "-1" lets the parse below succeed on first use; should the write
                // fail, the parse takes the empty text as -1 too.
                if(prethodnoPustenS.equals("")){
                        write("-1","prethodniZvuk");
                }
                int brojZvukova=Utils.ReturnNumberOfRingtones(context);
                // Built fresh on every tap from the cached count; an index at or past the count
                // throws ArrayIndexOutOfBoundsException.
                final int [] distinctRingtones=new int[brojZvukova];
                for(int i=0;i<brojZvukova;i++){
                        String zvuku="sound"+Integer.toString(i+1);
                        int ID_zvuka=context.getResources().getIdentifier(zvuku, "raw", context.getPackageName());
                        distinctRingtones[i]=ID_zvuka;
                }
                prethodnoPustenS=read("prethodniZvuk");
                prethodnoPusteni=prethodnoPustenS.equals("")?-1:Integer.valueOf(prethodnoPustenS);
                Log.i("widgetplayer","brZvuka= "+ Integer.toString(brZvuka));
                Log.i("widgetplayer","prethodnoPusten= "+ Integer.toString(prethodnoPusteni));
                // This branch runs only while the file holds -1 (or stays empty), which is written
                // only when the file was empty. Every later tap goes to the else branch.
                if(prethodnoPusteni==-1){
                        if(widgetMediaPlayer!=null){
                                widgetMediaPlayer.release();
                                widgetMediaPlayer=null;
                        }
                        widgetMediaPlayer=MediaPlayer.create(context, distinctRingtones[brZvuka]);
                        widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                        Utils.UpdateWidgets(context);
                                }
                        });
                        widgetMediaPlayer.start();
                        write(Integer.toString(brZvuka),"prethodniZvuk");
                        Log.i("widgetplayer","pusti trenutni");
                }
                else{
                        // Creates a player first so the isPlaying check below cannot hit null. A
                        // fresh player is not playing, so control then goes to the else branch.
                        if(widgetMediaPlayer==null){
                                widgetMediaPlayer=MediaPlayer.create(context, distinctRingtones[brZvuka]);
                        }
                        // Tapping the sound that is still playing releases it and leaves a new,
                        // unstarted player. That stops the sound, and the refresh below shows the
                        // play icon.
                        if(widgetMediaPlayer.isPlaying() && brZvuka==prethodnoPusteni){
                                widgetMediaPlayer.release();
                                widgetMediaPlayer=null;
                                widgetMediaPlayer=MediaPlayer.create(context, distinctRingtones[brZvuka]);
                                write(Integer.toString(brZvuka),"prethodniZvuk");
                                Log.i("widgetplayer","prekini trenutni");
                        }
                        else{
                                // A different sound, or a sound that has finished, replaces the
                                // player and starts playback, recording the new index.
                                widgetMediaPlayer.release();
                                widgetMediaPlayer=null;
                                widgetMediaPlayer=MediaPlayer.create(context, distinctRingtones[brZvuka]);
                                write(Integer.toString(brZvuka),"prethodniZvuk");
                                widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                                Utils.UpdateWidgets(context);
                                        }
                                });
                                widgetMediaPlayer.start();
                                Log.i("widgetplayer","prekini trenutni pusti sledeci");
                        }
                }

                // Runs after every tap, so the icons reflect the player state just set.
                Utils.UpdateWidgets(context);
        }

        /**
         * Same behavior as Utils.read, but through appContext: on any failure it returns "".
         */
        public String read(String filename) {
                String result = "";

                try {
                        FileInputStream fis = appContext.openFileInput(filename);
                        int size = fis.available();
                        byte[] buffer = new byte[size];
                        while ((fis.read(buffer)) > 0) {
                        }
                        fis.close();
                        result += new String(buffer);
                } catch (Exception e) {
                }

                return result;
        }

        /**
         * MODE_PRIVATE replaces the file's previous contents. Failures are swallowed, so a lost
         * write leaves the old index in place.
         */
        public void write(String data, String filename) {
                try {
                        FileOutputStream fos = appContext.openFileOutput(filename, Context.MODE_PRIVATE);
                        fos.write(data.getBytes());
                        fos.close();
                } catch (Exception e) {
                }
        }
}
