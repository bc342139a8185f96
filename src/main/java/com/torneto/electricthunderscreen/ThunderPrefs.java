/*
 * Static accessors over one private SharedPreferences file named "THUNDER". Each method opens that
 * file afresh and reads or writes a single key. Getters return a fixed default when the key was
 * never stored. Setters write one boolean or long and commit it. Several keys, such as the colors,
 * thickness, amount, vibration, sound and rate flag, have getters but no setter in this class.
 */
package com.torneto.electricthunderscreen;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThunderPrefs {

	/**
	 * Returned by getColor until a COLOR value has been stored.
	 */
	private static final int DEFAULT_COLOR = 0xFFF8F0FC;
	/**
	 * Returned by getColorGlow until a COLOR_GLOW value has been stored.
	 */
	private static final int DEFAULT_COLOR_GLOW = 0xFF0382BA;

	public static final int getColor(final Context context) {
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getInt("COLOR", DEFAULT_COLOR);
	}

	public static final void setRandomColor(final Context context, final boolean enable) {
		final SharedPreferences.Editor editor = context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).edit();
		editor.putBoolean("RANDOM_COLOR", enable);
		// commit writes synchronously on the calling thread, unlike apply, so the value is on disk
		// before the method returns.
		editor.commit();
	}

	public static final boolean isRandomColor(final Context context) {
		// Random color is off unless setRandomColor(context, true) has been called.
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getBoolean("RANDOM_COLOR", false);
	}

	public static final int getColorGlow(final Context context) {
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getInt("COLOR_GLOW", DEFAULT_COLOR_GLOW);
	}

	public static final void setRandomColorGlow(final Context context, final boolean enable) {
		final SharedPreferences.Editor editor = context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).edit();
		editor.putBoolean("RANDOM_COLOR_GLOW", enable);
		editor.commit();
	}

	public static final boolean isRandomColorGlow(final Context context) {
		// Random glow color is off by default, independent of the RANDOM_COLOR flag.
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getBoolean("RANDOM_COLOR_GLOW", false);
	}

	public static final int getThunderThickness(final Context context) {
		// Defaults to 2 when the key is absent.
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getInt("THUNDER_THICKNESS", 2);
	}

	public static final int getThunderAmount(final Context context) {
		// Defaults to 4 when the key is absent.
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getInt("THUNDER_AMOUNT", 4);
	}

	public static final boolean isVibration(final Context context) {
		// Vibration and sound both default to enabled, unlike the other flags here.
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getBoolean("VIBRATION", true);
	}

	public static final boolean isSound(final Context context) {
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getBoolean("SOUND", true);
	}

	public static final boolean isRateApp(final Context context) {
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getBoolean("RATE_APP", false);
	}
	
	/**
	 * Paired with isFromThunder, which reads false until this stores true.
	 */
	public static final void setFromThunder(final Context context, final boolean fromThunder){
		final SharedPreferences.Editor editor = context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).edit();
		editor.putBoolean("FROM_THUNDER", fromThunder);
		editor.commit();
	}
	
	public static final boolean isFromThunder(final Context context){
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getBoolean("FROM_THUNDER", false);
	}
	
	/**
	 * FROM_SETTINGS is written here but has no reader in this class.
	 */
	public static final void setFromSettings(final Context context, final boolean fromSettings){
		final SharedPreferences.Editor editor = context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).edit();
		editor.putBoolean("FROM_SETTINGS", fromSettings);
		editor.commit();
	}
	
	/**
	 * The time is stored as a long; getAdTime returns 0 until this has been called once.
	 */
	public static final void setAdTime(final Context context, final long time){
		final SharedPreferences.Editor editor = context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).edit();
		editor.putLong("AD_TIME", time);
		editor.commit();
	}

	public static final long getAdTime(final Context context){
		return context.getSharedPreferences("THUNDER", Context.MODE_PRIVATE).getLong("AD_TIME", 0);
	}
}
