/*
 * Shows the lightning settings screen. It reads the current values through ThunderPrefs, loads
 * them into radio groups, seek bars, check boxes and two color swatches, and writes each change
 * back at once. The radio groups go through ThunderPrefs setters, while the seek bars, check boxes
 * and color pickers commit straight to the "THUNDER" preferences file under their own keys. The
 * wallpaper service registers a listener on that file, so those commits reach a running wallpaper
 * without a restart.
 */
package com.torneto.electricthunderscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.calleza.colorpicker.ColorPickerDialog;

	public class SettingsActivity extends Activity {
		CheckBox vibrationBox;
		CheckBox soundBox;
		RadioGroup colorGroup;
		RadioGroup glowGroup;
		private View colorView;
		private View glowColorView;

		SeekBar weightBar;
		SeekBar amountBar;

		int color;
		int glowColor;
		boolean randomColor;
		boolean randomGlowColor;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The fade pair is applied as the screen opens, and onPause applies it again when
			// leaving.
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			setContentView(R.layout.activity_setttings);

			randomColor = ThunderPrefs.isRandomColor(this);
			randomGlowColor = ThunderPrefs.isRandomColorGlow(this);
			color = ThunderPrefs.getColor(this);
			glowColor = ThunderPrefs.getColorGlow(this);

			colorView = findViewById(R.id.view_color);
			colorView.setBackgroundColor(color);
			glowColorView = findViewById(R.id.view_color_glow);
			glowColorView.setBackgroundColor(glowColor);

			colorGroup = (RadioGroup) findViewById(R.id.radioGroup_thunder_color);
			// The saved choice is checked before the listener is attached, so restoring it writes
			// nothing back.
			colorGroup.check(randomColor ? R.id.radio_randomColor
					: R.id.radio_one_color);
			colorGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public final void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.radio_randomColor:
								ThunderPrefs.setRandomColor(
										SettingsActivity.this, true);
								break;
							case R.id.radio_one_color:
								ThunderPrefs.setRandomColor(
										SettingsActivity.this, false);
								break;
							default:
								break;
							}
						}
					});

			glowGroup = (RadioGroup) findViewById(R.id.radioGroup_thunder_glowcolors);
			glowGroup.check(randomGlowColor ? R.id.radio_randomColor_glow
					: R.id.radio_one_color_glow);
			glowGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public final void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.radio_randomColor_glow:
								ThunderPrefs.setRandomColorGlow(
										SettingsActivity.this, true);
								break;
							case R.id.radio_one_color_glow:
								ThunderPrefs.setRandomColorGlow(
										SettingsActivity.this, false);
								break;
							default:
								break;
							}
						}
					});

			weightBar = (SeekBar) findViewById(R.id.seekBar_thunderWeight);
			// Both bars run from 0 to 8, matching the nine amount cases that the wallpaper service
			// maps to bolt counts.
			weightBar.setMax(8);
			weightBar.setProgress(ThunderPrefs
					.getThunderThickness(this));
			weightBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// setProgress ran before this listener existed, so only later changes
							// are written. Each step commits synchronously, and the wallpaper's
							// listener fires when the stored value changes.
							SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("THUNDER_THICKNESS", progress);
							editor.commit();
						}
					});

			amountBar = (SeekBar) findViewById(R.id.seekBar_thunderAmount);
			amountBar.setMax(8);
			amountBar.setProgress(ThunderPrefs
					.getThunderAmount(this));
			amountBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							// The wallpaper maps this value to how many corner bolts may double
							// and to the range of extra bolts per finger.
							editor.putInt("THUNDER_AMOUNT", progress);
							editor.commit();
						}
					});

			vibrationBox = (CheckBox) findViewById(R.id.checkBox_vibration);
			vibrationBox.setChecked(ThunderPrefs.isVibration(this));
			vibrationBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("VIBRATION", isChecked);
							editor.commit();
						}
					});

			soundBox = (CheckBox) findViewById(R.id.checkBox_sound);
			soundBox.setChecked(ThunderPrefs.isSound(this));
			soundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("SOUND", isChecked);
					editor.commit();
				}
			});
		}

		@Override
		protected void onPause() {
			super.onPause();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

		/**
		 * Opens a picker seeded with the last chosen core color. A pick updates the field, the
		 * swatch and the stored value together, so a reopened picker starts from it.
		 */
		public void onClick_PickColor(View v) {
			ColorPickerDialog colorDialog = new ColorPickerDialog(this, color,
					new ColorPickerDialog.OnColorPickedListener() {
						@Override
						public final void onColorPicked(
								int color) {
							// The parameter shadows the field, so the activity's field is named
							// through the outer instance.
							SettingsActivity.this.color = color;
							colorView.setBackgroundColor(color);

							SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("COLOR", color);
							editor.commit();
						}
					});
			colorDialog.show();
		}

		/**
		 * Works like the core color picker, but for the glow color and the COLOR_GLOW key.
		 */
		public void onClick_PickColor_Glow(View v) {
			ColorPickerDialog colorDialog = new ColorPickerDialog(this,
					glowColor,
					new ColorPickerDialog.OnColorPickedListener() {
						@Override
						public final void onColorPicked(
								int glowColor) {
							SettingsActivity.this.glowColor = glowColor;
							glowColorView.setBackgroundColor(glowColor);

							SharedPreferences prefs = getSharedPreferences("THUNDER", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("COLOR_GLOW", glowColor);
							editor.commit();
						}
					});
			colorDialog.show();
		}
	}
