/*
 * Holds the shared constants the game's activities use: preference file and key names, values for
 * the sound setting, request codes for starting activities, result codes each screen returns,
 * intent extra names and score-service identifiers. The result codes reuse the values 1 to 3 on
 * every screen, so a returned code only has meaning alongside the request code that started that
 * screen.
 */
package com.almero.app.ZombieGate;

public class ZDConfig {
	
	// Purpose of preference
	public static final String PREFERENCE_FILENAME 		= "ZDPrefs";
	public static final String PREFERENCE_COPY_TO_SDCARD = "CopyToSDCard";
	public static final String PREFERENCE_SOUND 		= "Sound";
	public static final String PREFERENCE_AGREEMENT		= "Agreement";
	public static final String PREFERENCE_PACKAGE_NAME	= "PackageName";
	
	// Sound On / OFF
	public static final boolean ZD_SOUND_ON = true;
	public static final boolean ZD_SOUND_OFF = false;

	
	// Request code
	public static final int ZD_ZOMBIEDEFENSE_REQUEST = 1;
	/**
	 * Request codes differ from one another, so one onActivityResult can tell which screen has
	 * returned.
	 */
	public static final int ZD_ZDSCORE_REQUEST = 2;
	public static final int ZD_ZDEXIT_REQUEST = 3;
	public static final int ZD_ZDMAIN_REQUEST = 4;
	
	// Activity result code on ZombieDefense
	public static final int ZD_RESULT_ZOMBIEDEFENSE_SCORE = 1;
	public static final int ZD_RESULT_ZOMBIEDEFENSE_FAIL = 2;
	public static final int ZD_RESULT_ZOMBIEDEFENSE_CANCEL = 3;
	
	// Activity result code on ZDScore
	public static final int ZD_RESULT_ZDSCORE_MAIN = 1;
	public static final int ZD_RESULT_ZDSCORE_REPLAY = 2;
	public static final int ZD_RESULT_ZDSCORE_CANCEL = 3;
	
	// Activity result code on ZDFail
	public static final int ZD_RESULT_ZDFAIL_MAIN = 1;
	public static final int ZD_RESULT_ZDFAIL_REPLAY = 2;
	public static final int ZD_RESULT_ZDFAIL_CANCEL = 3;
	
	// Activity result code on ZDMain
	public static final int ZD_RESULT_MAIN = 1;
	public static final int ZD_RESULT_REPLAY = 2;
	public static final int ZD_RESULT_CANCEL = 3;
	
	// Extra Name
	public static final String ZDEND_SCORE = "ZDendScore";
	public static final String ZD_ACHIEVEMENT_SCORE = "achievement";
	public static final String ZD_ITEM_SCORE = "item";
	
	// OpenFeint ID
	public static final String ZD_LEADERBOARD_ID	= "782246";
	/**
	 * ZD_ACHIEVEMENT_NUM matches the twelve achievement ID constants below.
	 */
	public static final int ZD_ACHIEVEMENT_NUM	= 12;
	public static final int ZD_ITEM_NUM	= 8;
	public static final int ZD_ACHIEVE_ID_INCREMENT	= 10;
	/**
	 * Each achievement ID is the previous one plus ZD_ACHIEVE_ID_INCREMENT, so ID n equals
	 * ZD_ACHIEVE_ID_1 + (n - 1) * 10; for n = 3 that gives 1034742.
	 */
	public static final int ZD_ACHIEVE_ID_1		= 1034722;
	public static final int ZD_ACHIEVE_ID_2		= 1034732;
	public static final int ZD_ACHIEVE_ID_3		= 1034742;
	public static final int ZD_ACHIEVE_ID_4		= 1034752;
	public static final int ZD_ACHIEVE_ID_5		= 1034762;
	public static final int ZD_ACHIEVE_ID_6		= 1034772;
	public static final int ZD_ACHIEVE_ID_7		= 1034782;
	public static final int ZD_ACHIEVE_ID_8		= 1034792;
	public static final int ZD_ACHIEVE_ID_9		= 1034802;
	public static final int ZD_ACHIEVE_ID_10	= 1034812;
	public static final int ZD_ACHIEVE_ID_11	= 1034822;
	public static final int ZD_ACHIEVE_ID_12	= 1034832;
	
	// Path of marker
	public static final String ZD_MARKER_FILE = "/mnt/sdcard/marker/windows.jpg";
}
