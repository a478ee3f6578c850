package com.raldario.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Brought up by MainActivity.InstallApk with FLAG_ACTIVITY_CLEAR_TOP and the extra "EXIT": it
 * finishes at once, so the game closes while the installer opens.
 */
public class MogoMainActivityParent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}
	}
}
