/*
 * Helpers shared by this package's tests. click finds views by the text of a string resource and
 * clicks the first match, and press clicks a dialog button; both then idle the main looper. prefs
 * opens the THUNDER file that tests read and seed as the app's settings. find searches a view tree
 * depth first for the first view of a type.
 */
package com.torneto.electricthunderscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What a user does on a screen: press the control that shows a word, read the settings file. Each press lets
 * the main looper run what it posted, dialogs' layout among it. */
final class Ui {

	static void click(Activity activity, int textId) {
		ArrayList<View> found = new ArrayList<View>();
		// Matching is by case-insensitive containment, and the results come in tree order.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
		// With no match, get(0) throws and fails the test; with several, the first in tree order
		// is clicked.
		found.get(0).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
	}

	static <T extends View> T find(View root, Class<T> type) {
		// The root itself is tried first, then each child depth first in order; null comes back
		// when nothing matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
