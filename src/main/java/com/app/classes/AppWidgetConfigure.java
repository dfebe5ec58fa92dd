/*
 * Configuration screen for a new home-screen widget, with one row per ringtone: names come from
 * the sound_names array and images from the drawables slika_1 to slika_N. Tapping a row binds the
 * widget to that sound. Its click is set to broadcast to WidgetSoundPlayReceiver with the row
 * position, and its image is set. The widget id and position are stored in the database, RESULT_OK
 * is returned, all widgets are refreshed and the screen closes.
 */
package com.app.classes;

import android.app.ListActivity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

public class AppWidgetConfigure extends ListActivity {

    /**
     * If the launching intent has no extras, this keeps Java's default of 0; if the extras lack
     * the key, it becomes INVALID_APPWIDGET_ID.
     */
    private int mAppWidgetId;
    private AccessoriesAdapter mAdapter;
    private String[] ImenaZvukova;
    private int[] pozadinskeSlike;
    /**
     * The number of ringtones reported by Utils. It sizes the image array and is the adapter's row
     * count.
     */
    private int br_widgeta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get the rint sound names
        ImenaZvukova = getResources().getStringArray(R.array.sound_names);

        Bundle extras = getIntent().getExtras();
        br_widgeta = Utils.ReturnNumberOfRingtones(this);

        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Drawable names are 1-based, so index 0 looks up slika_1 and index 2 looks up slika_3;
        // getIdentifier gives 0 when no such drawable exists.
        pozadinskeSlike = new int[br_widgeta];
        for(int i =0;i<br_widgeta;i++)
        {
            String slika_ime = "slika_"+(i+1);
            int resID = getResources().getIdentifier(slika_ime,"drawable",getPackageName());
            pozadinskeSlike[i]=resID;
        }
        mAdapter = new AccessoriesAdapter();
        setListAdapter(mAdapter);

        ListView l = getListView();
        l.setBackgroundColor(ContextCompat.getColor(this,R.color.app_background));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(getApplicationContext());

        // Using the widget id as the request code gives each widget its own PendingIntent, and
        // FLAG_CANCEL_CURRENT replaces any earlier one for that id. BR_ZVUKA carries the 0-based
        // row position.
        RemoteViews widgetViews = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.widget_layoute);

        Intent intent = new Intent(getApplicationContext(), WidgetSoundPlayReceiver.class);
        intent.putExtra("BR_ZVUKA",position);

        // configure pending intent
        widgetViews.setOnClickPendingIntent(R.id.widget_parrent,
                PendingIntent.getBroadcast(getApplicationContext(),
                        mAppWidgetId, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT));

        widgetViews.setImageViewResource(R.id.ringtone_image,pozadinskeSlike[position]);

        mgr.updateAppWidget(mAppWidgetId, widgetViews);
        Log.i("UP", "Widget id u configuration activit-iju= "+ Integer.toString(mAppWidgetId));


        // Returning RESULT_OK with the widget id tells the host the configuration succeeded, so it
        // keeps the widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                mAppWidgetId);
        setResult(RESULT_OK, resultValue);

        //dodavanje u bazu podataka
        {
            // The widget id and row position are saved as strings, for example widget 42 with the
            // third row becomes ("42", "2").
            DatabaseHandler db = new DatabaseHandler(AppWidgetConfigure.this);
            db.addContact(new DatabaseElement(Integer.toString(mAppWidgetId),Integer.toString(position)));
            db.close();
            Log.i("WidgetAction","Widget created with id: "+Integer.toString(mAppWidgetId));
        }

        //update all widgets
        Utils.UpdateWidgets(this);
        //finishing activity
        finish();

    }

    /**
     * The row count comes from br_widgeta while getItem and getView index ImenaZvukova by
     * position, so the string array must hold at least br_widgeta entries.
     */
    private class AccessoriesAdapter extends BaseAdapter {
        @Override
        public String getItem(int position) {
            return ImenaZvukova[position];
        }

        @Override
        public int getCount() {
            return br_widgeta;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccessoriesViewHolder holder;

            // New views get a holder stored in their tag; recycled views reuse it, which avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ringtone_item, parent, false);
                holder = new AccessoriesViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.ringtone_name);
                holder.pozadinskaSlika = (ImageView) convertView.findViewById(R.id.ringtone_image);
                convertView.setTag(holder);
            } else {
                holder = (AccessoriesViewHolder) convertView.getTag();
            }
            holder.content.setText(ImenaZvukova[position]);
            holder.pozadinskaSlika.setImageResource(pozadinskeSlike[position]);
            return convertView;
        }
    }
    private static class AccessoriesViewHolder {

        public TextView content;
        public ImageView pozadinskaSlika;
        public ImageView slika;
    }
}
