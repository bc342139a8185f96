/*
 * Full-screen activity that hosts the layout's lightning view; Back returns to the main menu
 * instead of only closing.
 */
package com.torneto.electricthunderscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ThunderBoldActivity extends Activity {
	CanvasView canvasView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		canvasView = (CanvasView) findViewById(R.id.lightView);
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainMenuActivity.class);
		// REORDER_TO_FRONT brings an existing menu instance forward rather than stacking a new
		// one, and finish then removes this screen.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}
}
