/*
 * Fills a caller-supplied set of ImageViews with icons for promoted apps that are not installed,
 * and opens a store page when one is tapped. setViewIds must run before showMoreGames. That method
 * refreshes the installed flags in the shared static apps array, hides every slot, then hands out
 * slots to not-installed apps in array order and records those apps in items. Each app id maps to
 * a package name through getAppPackage and to a drawable named "moregames_" plus the id.
 */
package com.torneto.electricthunderscreen.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public final class MoreGamesHelper {

	/**
	 * Read by showMoreGames with no null check, so setViewIds has to be called first.
	 */
	static int[] viewIds;

	/**
	 * Array order is display order: the earliest not-installed entries get the first slots.
	 */
	public static final MoreGame[] apps = {new MoreGame(8), new MoreGame(14), new MoreGame(21), new MoreGame(17), new MoreGame(10),
			new MoreGame(11), new MoreGame(2), new MoreGame(20), new MoreGame(9), new MoreGame(18)};


	public static void setViewIds(final int[] viewIds) {
		MoreGamesHelper.viewIds = viewIds;
	}
	
	/**
	 * Rebuilt on each showMoreGames call; holds only the games that were given a slot.
	 */
	static ArrayList<MoreGame> items;
	
	public static void showMoreGames(final Activity activity) {
		// Install state is checked again on every call, so an app installed since the last call
		// drops out.
		for (int i = 0; i < apps.length; i++)
			apps[i].installed = isInstalled(getAppPackage(apps[i].appId), activity);

		items = new ArrayList<MoreGame>();
		
		// Hiding every slot first keeps unused slots hidden when fewer not-installed games than
		// slots remain.
		for (int i = 0; i < viewIds.length; i++) {
			ImageView image = (ImageView) activity.findViewById(viewIds[i]);
			if (null != image) image.setVisibility(View.INVISIBLE);
		}
		
		// fill the available views with games that are not installed yet
		int counter = 0;
		for (int i = 0; i < apps.length; i++) {
			// With 3 view ids and 10 apps, only the first three not-installed apps are shown.
			if(counter >= viewIds.length) break;
			final MoreGame game = apps[i];
			if (game.installed) continue;
			final ImageView image = (ImageView) activity.findViewById(viewIds[counter]);
			// A view id with no matching view still uses up its slot, so the next game goes to the
			// following id.
			if (null == image) {
				counter++;
				continue;
			}
			
			items.add(game);
			// The drawable is looked up by name at runtime, e.g. appId 14 gives "moregames_14";
			// getIdentifier returns 0 when no such drawable exists.
			image.setImageResource(activity.getResources().getIdentifier("moregames_" + game.appId, "drawable", activity.getPackageName()));
			image.setVisibility(View.VISIBLE);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The listener captures this iteration's final game, so each slot opens its
					// own app's page.
					openMarket(activity, getAppPackage(game.appId));
				}
			});

			game.viewId = viewIds[counter];
		counter++;
		}
	}

	public static void openMarket(final Context context, final String packageId) {
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
		goToMarket.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(goToMarket);
		} catch (final Exception e) {
			final Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
					+ packageId));

			browseIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browseIntent);
		}
	}

	private static final String getAppPackage(final int appId) {
		// Ids outside 0 to 21 fall through to the literal string "null".
		switch (appId) {
		case 0:
			return "com.torneto.addghost";
		case 1:
			return "com.torneto.facelie";
		case 2:
			return "com.torneto.crackscreen";
		case 3:
			return "com.torneto.scaryfaceswap";
		case 4:
			return "com.torneto.liedetectorprank";
		case 5:
			return "com.torneto.scarefamily";
		case 6:
			return "com.torneto.ufoinphoto";
		case 7:
			return "com.torneto.electricthunderscreen";
		case 8:
			return "com.torneto.xrayscanner";
		case 9:
			return "com.torneto.buginphone";
		case 10:
			return "com.torneto.spiderinphone";
		case 11:
			return "com.torneto.lizardinphone";
		case 12:
			return "com.torneto.flyinphone";
		case 13:
			return "com.torneto.simplevoicechanger";
		case 14:
			return "com.torneto.firephonescreen";
		case 15:
			return "com.torneto.underwaterphonescreen";
		case 16:
			return "com.torneto.snowonscreenwinter";
		case 17:
			return "com.torneto.mouseonscreen";
		case 18:
			return "com.torneto.antsonscreen";
		case 19:
			return "com.torneto.earthworminphone";
		case 20:
			return "com.torneto.ladybuginphone";
		case 21:
			return "com.torneto.butterflyinphone";
		}
		return "null";
	}

	private static boolean isInstalled(final String packageName, final Context activity) {
		final PackageManager pm = activity.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; the
			// returned info is not used, only the absence of the exception.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (final PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}
}
