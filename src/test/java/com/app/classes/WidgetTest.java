/*
 * Tests the home-screen widget through Robolectric's shadow widget host. place creates a widget
 * for ExampleAppWidgetProvider. configure runs AppWidgetConfigure for that id and picks a list
 * row. shown reads which drawable a widget image was built from. tap clicks the widget and hands
 * the resulting broadcast to WidgetSoundPlayReceiver. The choice is stored through
 * DatabaseHandler, keyed by widget id, with the row as the position. setUp gives every sound a
 * 3000 ms length and clears the receiver's static player.
 */
package com.app.classes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/** The widget is configured, tapped to play and stop, and redrawn by its provider. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Context context;
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() {
        // MediaInfo(3000, 0) means 3000 ms long and ready with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The player lives in a static field, and clearing it starts each test with no player.
        WidgetSoundPlayReceiver.widgetMediaPlayer = null;
        context = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(context));
    }

    private int place() {
        return host.createWidget(ExampleAppWidgetProvider.class, R.layout.widget_layoute);
    }

    private Activity configure(int widgetId, int row) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() runs the activity to resumed, and the item click then picks row as the sound.
        AppWidgetConfigure activity = Robolectric.buildActivity(AppWidgetConfigure.class, intent).setup().get();
        shadowOf(activity.getListView()).performItemClick(row);
        return activity;
    }

    private int shown(int widgetId, int imageId) {
        ImageView image = host.getViewFor(widgetId).findViewById(imageId);
        // getCreatedFromResId tells which drawable resource the image was created from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private void tap(int widgetId) {
        // The host sends the click's broadcast; Robolectric delivers none to a receiver without an
        // intent filter, so it is handed to the receiver the intent names.
        host.getViewFor(widgetId).findViewById(R.id.widget_parrent).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast is the one the click sent.
        Intent click = sent.get(sent.size() - 1);
        assertEquals(WidgetSoundPlayReceiver.class.getName(), click.getComponent().getClassName());
        new WidgetSoundPlayReceiver().onReceive(context, click);
    }

    @Test
    public void configuringStoresSoundAndShowsItsImage() {
        int id = place();
        Activity activity = configure(id, 2);

        // Row 2 is stored as "2" and shows slika_3. Row n maps to slika_(n+1), so "3" gives
        // slika_4 and row 4 gives slika_5.
        assertEquals("2", new DatabaseHandler(context).getContact(id).getPozicija());
        assertEquals(R.drawable.slika_3, shown(id, R.id.ringtone_image));
        assertEquals(R.drawable.sr_item_play, shown(id, R.id.play_stop_image));
        // The configure activity must return RESULT_OK with the widget id and finish.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapPlaysAndTapAgainStops() throws Exception {
        // An empty state file, as an interrupted write leaves it, reads as no sound played yet.
        context.openFileOutput("prethodniZvuk", Context.MODE_PRIVATE).close();
        int id = place();
        configure(id, 1);
        // The first tap plays and shows stop. The second tap stops and restores play.
        tap(id);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        assertEquals(R.drawable.sr_item_stop, shown(id, R.id.play_stop_image));
        tap(id);
        assertFalse(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        assertEquals(R.drawable.sr_item_play, shown(id, R.id.play_stop_image));
    }

    @Test
    public void updateRedrawsConfiguredWidgetsAndLeavesOthers() {
        int configured = place();
        int unconfigured = place();
        // Sound "3" is stored for the first widget directly, without going through the configure
        // screen.
        new DatabaseHandler(context).addContact(new DatabaseElement(Integer.toString(configured), "3"));
        // With views always recreated, an updated widget gets a new view object. assertSame below
        // then proves the unconfigured widget was not redrawn.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        View untouched = host.getViewFor(unconfigured);

        new ExampleAppWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context),
                new int[]{configured, unconfigured});

        assertEquals(R.drawable.slika_4, shown(configured, R.id.ringtone_image));
        assertSame(untouched, host.getViewFor(unconfigured));
        // The update must not create a row for the unconfigured widget.
        assertNull(new DatabaseHandler(context).getContact(unconfigured));
    }

    @Test
    public void reconfiguredWidgetKeepsOneRowWithTheNewSound() {
        int id = place();
        configure(id, 0);
        // Configuring the same id twice must leave one row, holding the second choice.
        configure(id, 4);
        assertEquals("4", new DatabaseHandler(context).getContact(id).getPozicija());
        assertEquals(R.drawable.slika_5, shown(id, R.id.ringtone_image));
    }

    @Test
    public void tappingAnotherWidgetMovesTheStopIconAndTheEndRestoresPlay() {
        int first = place();
        int second = place();
        configure(first, 0);
        configure(second, 3);
        tap(first);
        // Tapping the second widget moves the stop icon to it and resets the first to play.
        tap(second);
        assertEquals(R.drawable.sr_item_play, shown(first, R.id.play_stop_image));
        assertEquals(R.drawable.sr_item_stop, shown(second, R.id.play_stop_image));
        // Four seconds outlasts the 3000 ms sound, so completion brings back the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.sr_item_play, shown(second, R.id.play_stop_image));
    }
}
