/*
 * Home-screen widget whose image opens the main menu. Each update gives every widget instance the
 * same layout and tap intent.
 */
package com.torneto.electricthunderscreen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetProvider extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context ctxt, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            // With request code 0 and no extras, every widget shares one PendingIntent for the
            // menu activity.
            PendingIntent i = PendingIntent.getActivity(ctxt, 0, new Intent(ctxt, MainMenuActivity.class), 0);

            RemoteViews updateViews = new RemoteViews(ctxt.getPackageName(), R.layout.appwidget);
            updateViews.setOnClickPendingIntent(R.id.iv_widget, i);

            appWidgetManager.updateAppWidget(widgetId, updateViews);
        }
    }
}
