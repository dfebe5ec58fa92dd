/*
 * Base for activity tests: it resets the static player state before each test and
 * EntryData.custom_app after it, and gives helpers to start GlavnaActivity past its loader, step
 * the main looper, read list rows, touch views through the window and register apps. start must
 * run before row, since it sets the list. Times advance only through idle, so every timed step a
 * test needs is stepped explicitly.
 */
package com.app.classes;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.entrydata.EntryData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** Starts GlavnaActivity as the launcher does; sounds last one second. */
abstract class GlavnaHarness {

    GlavnaActivity activity;
    ListView list;

    @Before
    public void resetStatics() {
        // Every sound lasts 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerClass.globalniPlayer = null;
        // Both statics outlive an activity, so they are reset before each test.
        MediaPlayerClass.lastPlayedSoundPosition = -1;
    }

    @After
    public void resetMode() {
        // Reset after each test, so a test that turns the mode on can't leak it into the next.
        EntryData.custom_app = false;
    }

    void start() {
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        activity.findViewById(R.id.continu_button).performClick();
        // 600 ms covers the loader's hide after continue.
        idle(600);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View row(int position) {
        // Runs pending layout first; getChildAt counts only the shown children, so the position is
        // offset by the first visible one, and a row off screen gives null.
        idle(0);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps as a user does: a touch sent to the window at the view's place, down its height by yFraction. */
    static void tap(View v, float yFraction) {
        // Runs pending layout so the view's place and size are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() * yFraction;
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 10 ms apart, sent to the root view, so whatever view lies on
        // top at that point gets the touch.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click runs here, since a view posts it after the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int image(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The host's part: an installed app with a launcher activity. */
    static void install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is named pkg + ".Main" and gets a MAIN/LAUNCHER filter, e.g. install("a.b")
        // registers a.b.Main, so a lookup for the package's launcher activity finds it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }
}
