/*
 * Keeps a first-launch flag in a private SharedPreferences file, opened with one editor in the
 * constructor and reused by each write.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	// Shared preferences mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences file name
	private static final String PREF_NAME = "hisabiRateIntro";

	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";


	public PrefManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void setFirstTimeLaunch(boolean isFirstTime) {
		editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
		// commit writes synchronously, so the flag is stored before this method returns.
		editor.commit();
	}

	public boolean isFirstTimeLaunch() {
		// Returns true until setFirstTimeLaunch has stored a value.
		return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
	}
}
