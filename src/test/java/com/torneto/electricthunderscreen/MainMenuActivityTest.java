/*
 * Checks the main menu through Robolectric. Each test builds a fresh MainMenuActivity with
 * launch(), acts through Ui, and reads what it started with nextActivity() or the latest
 * AlertDialog. State that carries between launches lives in the THUNDER preferences, which tests
 * seed before launch to choose a path: first run, rating, return from thunder and ad time. Covered
 * are the info dialog, the more-games slots, Run, the rating prompt, the ad after return, more
 * apps and set wallpaper.
 */
package com.torneto.electricthunderscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.torneto.electricthunderscreen.a.MoreGamesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MainMenuActivity launch() {
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	private Intent nextActivity() {
		// getNextStartedActivity removes what it returns, so successive calls yield the started
		// intents in order, then null.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void infoDialogShowsOnFirstLaunchOnlyAndOnInfo() {
		launch();
		// With empty preferences the first launch shows the info dialog, so it is the latest one.
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		assertEquals(app.getString(R.string.info_text), shadowOf(info).getMessage());
		Ui.press(info, AlertDialog.BUTTON_POSITIVE);
		// The default true means a missing key would fail here; only OK having stored false
		// passes.
		assertFalse(Ui.prefs().getBoolean("FIRSTRUN_DIALOG", true));

		// Clearing the record means a null below proves the second launch showed no dialog, rather
		// than missing a leftover.
		ShadowAlertDialog.reset();
		MainMenuActivity menu = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The info button shows the same text on demand.
		Ui.click(menu, R.string.info);
		assertEquals(app.getString(R.string.info_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void moreGamesSkipInstalledOnesAndOpenTheirStorePage() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.torneto.xrayscanner";
		// Marks the package installed so its slot is skipped.
		shadowOf(app.getPackageManager()).installPackage(installed);

		MainMenuActivity menu = launch();
		// Drawable suffixes expected in the first four slots once the installed game is left out,
		// in slot order.
		int[] shown = {14, 21, 17, 10};
		for (int i = 0; i < shown.length; i++) {
			ImageView slot = (ImageView) menu.findViewById(MainMenuActivity.moreAppsIds[i]);
			assertEquals(View.VISIBLE, slot.getVisibility());
			assertEquals(app.getResources().getIdentifier("moregames_" + shown[i], "drawable", app.getPackageName()),
					shadowOf(slot.getDrawable()).getCreatedFromResId());
		}

		menu.findViewById(R.id.moreapps_1).performClick();
		// The first slot opens the store details page of the game it shows.
		assertEquals("market://details?id=com.torneto.firephonescreen", nextActivity().getDataString());

		// A slot id that the screen lacks is passed over; the others still fill.
		MoreGamesHelper.setViewIds(new int[] {R.id.iv_widget, R.id.moreapps_2});
		MoreGamesHelper.showMoreGames(menu);
		// The slot after the missing id still fills.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.moreapps_2).getVisibility());
	}

	@Test
	public void runThunderStartsTheServiceThatOpensTheThunderScreen() {
		MainMenuActivity menu = launch();
		Ui.click(menu, R.string.run_thunder);
		// Run closes the menu once the service is asked to start.
		assertTrue(menu.isFinishing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ThunderService.class.getName(), service.getComponent().getClassName());

		// The start has to be driven by hand; flags 0 and start id 1 stand for a first plain
		// start.
		Robolectric.buildService(ThunderService.class, service).create().startCommand(0, 1);
		Intent thunder = nextActivity();
		assertEquals(ThunderBoldActivity.class.getName(), thunder.getComponent().getClassName());
		assertTrue((thunder.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void backFromThunderAsksForRatingAndRateOpensThisAppsStorePage() {
		// Set before launch so the menu sees the return from the thunder screen.
		ThunderPrefs.setFromThunder(app, true);
		launch();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.rate_txt), shadowOf(rate).getMessage());
		// Showing the prompt clears the flag, so the next launch does not ask again.
		assertFalse(ThunderPrefs.isFromThunder(app));

		Ui.press(rate, AlertDialog.BUTTON_POSITIVE);
		// Rate records the rating and then opens this app's own store page.
		assertTrue(ThunderPrefs.isRateApp(app));
		assertEquals("market://details?id=" + app.getPackageName(), nextActivity().getDataString());
	}

	@Test
	public void backFromThunderAfterRatingShowsAnAdOnceTheMinuteIsOver() {
		// Seeds a finished rating and first run so neither dialog can appear.
		Ui.prefs().edit().putBoolean("RATE_APP", true).putBoolean("FIRSTRUN_DIALOG", false).commit();
		ThunderPrefs.setFromThunder(app, true);
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The stored ad time lies within the last 60000 ms, so this launch wrote it.
		assertTrue(System.currentTimeMillis() - ThunderPrefs.getAdTime(app) < 60000);
	}

	@Test
	public void moreAppsWithoutReadyAdOpensThePublisherSearch() {
		Ui.click(launch(), R.string.more_apps);
		// The publisher search is the page opened in this case.
		assertEquals("market://search?q=pub:SamplePublisher", nextActivity().getDataString());
	}

	@Test
	public void setWallpaperOpensThePreviewOfThisWallpaper() {
		Ui.click(launch(), R.string.set_wallpaper);
		Intent preview = nextActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		// The preview request names WallPaperService as the wallpaper to show.
		assertEquals(new ComponentName(app, WallPaperService.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}
}
