/*
 * Creates one instance of the app's widget through Robolectric's AppWidgetManager shadow with the
 * appwidget layout, clicks its image and checks that the menu activity was started.
 */
package com.torneto.electricthunderscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	@Test
	public void tapOnWidgetOpensTheMenu() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(WidgetProvider.class, R.layout.appwidget);

		// getViewFor builds the widget's views, so the click runs whatever the provider attached
		// to iv_widget.
		widgets.getViewFor(id).findViewById(R.id.iv_widget).performClick();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
