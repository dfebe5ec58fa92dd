package com.app.classes;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The sound widget. Each widget's sound is stored by AppWidgetConfigure; redrawing is done by
 * Utils.UpdateWidgets.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Utils.UpdateWidgets(context);
    }
}
