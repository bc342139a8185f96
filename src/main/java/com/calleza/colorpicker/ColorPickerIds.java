package com.calleza.colorpicker;

/**
 * The resources the demo screens name, kept in one place.
 */
public final class ColorPickerIds {

	public static final class Layouts {
		public static final int activityColorPicker = R.layout.activity_color_picker;
		public static final int activityMultiColorPicker = R.layout.activity_multi_color_picker;
		public static final int preferences = R.xml.preferences;
	}

	public static final class Ids {
		public static final int colorPicker = R.id.colorPicker;
		public static final int multiColorPicker = R.id.multiColorPicker;
		public static final int button = R.id.button;
	}
}
