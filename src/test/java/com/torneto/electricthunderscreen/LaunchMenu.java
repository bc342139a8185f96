/*
 * Prints rather than asserts. It asks the package manager for the app's launch intent and builds
 * the activity that intent names, with that intent. It then walks the window's view tree, printing
 * each visible TextView's text and each identified ImageView's id and image resource name. If a
 * dialog is still showing after setup, its title, message and positive button text follow.
 */
package com.torneto.electricthunderscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does, in Robolectric, and prints what the menu screen shows:
 * mvn -q test -Dtest=LaunchMenu
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMenu {

	@Test
	public void launch() throws Exception {
		// The launch intent comes from the app's launcher entry, so the test follows whichever
		// activity that names.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the named component is not an Activity, failing
		// the run.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest AlertDialog stays recorded after dismissal, so isShowing decides whether it
		// is on screen.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + Shadows.shadowOf(dialog).getTitle() + " - " + Shadows.shadowOf(dialog).getMessage()
					+ " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextView is tested first, so buttons, which are TextViews, print their labels.
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			// getCreatedFromResId gives the resource the drawable was loaded from, whose entry
			// name is printed beside the view's.
			int image = Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			System.out.println("  Image " + view.getResources().getResourceEntryName(view.getId()) + ": "
					+ view.getResources().getResourceEntryName(image));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
